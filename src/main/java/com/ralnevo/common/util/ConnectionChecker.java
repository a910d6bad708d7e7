package com.ralnevo.common.util;

/**
 * 连接检查: remembers whether a network was connected at the last refresh().
 */
public class ConnectionChecker {
    private static final ConnectionChecker instance = new ConnectionChecker();
    private boolean connected;

    public static ConnectionChecker getInstance() {
        return instance;
    }

    public ConnectionChecker refresh() {
        connected = NetworkManager.getInstance().isConnected();
        return this;
    }

    public boolean isConnected() {
        return connected;
    }
}
