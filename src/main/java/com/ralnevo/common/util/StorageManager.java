package com.ralnevo.common.util;

/**
 * 存储管理: only its instance is held.
 */
public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }
}
