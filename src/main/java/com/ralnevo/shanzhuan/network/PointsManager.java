/*
 * Single entry point for submitting points. When AuthManager reports a grant, submitPoints trims
 * tid, type, points and account and starts an ExchangeTask with this manager and those four
 * values; without a grant the call does nothing. setListener stores its callback in a
 * package-private field of the shared manager.
 */
package com.ralnevo.shanzhuan.network;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.Logger;

public class PointsManager {
    private static PointsManager instance;

    ResultCallback listener = null;

    static final String TAG = PointsManager.class.getSimpleName();

    private static final AuthManager authManager = AuthManager.getInstance();

    private PointsManager() {
    
    }

    public static PointsManager getInstance() {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void submitPoints(String tid, String type, String points, String account) {
        if (authManager.isGranted()) {

            Logger.debug(TAG, "Start Set Points with datas {" + "\r\n  tid: " + tid + "\r\n  type: " + type
                    + "\r\n  points: " + points + "\r\n  account: " + account + "\r\n}");
            // The values are logged before trimming, so the log shows them as received; a null
            // argument throws NullPointerException here.
            tid = tid.trim();
            type = type.trim();
            points = points.trim();
            account = account.trim();

            new ExchangeTask(this).execute(tid, type, points, account);
        }
    }
}
