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

    public void submitPoints(String tid, String adType, String points, String desrption) {
        if (authManager.isGranted()) {

            Logger.debug(TAG, "Start Set Points with datas {" + "\r\n  tid: " + tid + "\r\n  type: " + adType
                    + "\r\n  points: " + points + "\r\n  account: " + desrption + "\r\n}");
            tid = tid.trim();
            adType = adType.trim();
            points = points.trim();
            desrption = desrption.trim();

            new ExchangeTask(this).execute(tid, adType, points, desrption);
        }
    }
}
