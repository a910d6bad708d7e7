package com.ralnevo.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 网络权限: granted when the app holds INTERNET and a network is connected.
 * init(context) also initialises NetworkManager.
 */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();
    private boolean internet;

    public static AuthManager getInstance() {
        return instance;
    }

    public AuthManager init(Context context) {
        internet = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        NetworkManager.getInstance().init(context);
        return this;
    }

    public boolean isGranted() {
        return internet && NetworkManager.getInstance().isConnected();
    }
}
