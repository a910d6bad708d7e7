/*
 * Wraps one SharedPreferences file. create(name) sets the file name on the single instance,
 * init(context) opens the file in private mode, and every put commits immediately. Calls must come
 * in the order create, then init, then reads or writes, because prefs is null until init runs.
 */
package com.ralnevo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置: the app's SharedPreferences, named by create(name) and opened by init(context).
 * The one instance exists from the start, so it may be held before the application opens it.
 */
public class PreferenceManager {
    private static final PreferenceManager instance = new PreferenceManager();
    private String name;
    private SharedPreferences prefs;

    /**
     * Renames the one shared instance. Every holder sees the new name, but it takes effect only
     * when init runs again.
     */
    public static PreferenceManager create(String name) {
        instance.name = name;
        return instance;
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * int values are written directly, while the String and Long overloads go through putString
     * and putLong.
     */
    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void put(String key, Long value) {
        putLong(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putLong(String key, Long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Checking contains first means a missing key returns def, which may be null, instead of 0. A
     * stored 0 still returns 0.
     */
    public Long getLong(String key, Long def) {
        return prefs.contains(key) ? Long.valueOf(prefs.getLong(key, 0L)) : def;
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
