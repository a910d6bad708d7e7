/*
 * Holds the ConnectivityManager obtained by init(context) and answers from its active network.
 * init must run first, because both checks dereference cm.
 */
package com.ralnevo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: answers from the active network of ConnectivityManager.
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();
    private ConnectivityManager cm;

    public static NetworkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * A network can be available but not yet connected, so this can be true while isConnected is
     * false.
     */
    public boolean isAvailable() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
