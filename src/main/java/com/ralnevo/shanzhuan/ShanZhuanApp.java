/*
 * Sets up process-wide helpers when the application starts, all bound to the application context:
 * logging, then local preferences keyed by this package's name, then device parameters and
 * authentication. It then checks the authentication grant and network connectivity and shows a
 * toast for each check that fails, without stopping startup. The other lifecycle callbacks only
 * write debug logs.
 */
package com.ralnevo.shanzhuan;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.ConnectionChecker;
import com.ralnevo.common.util.DeviceInfo;
import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.PreferenceManager;

/**
 * 应用程序顶级类
 */
public class ShanZhuanApp extends Application {

    /**
     * 应用程序的包名，用于初始化本地配置
     */
    private static final String pkgName = ShanZhuanApp.class.getPackage().getName();

    Context appContext = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.init();

        appContext = getApplicationContext();

        // 初始化本地配置
        PreferenceManager.create(pkgName).init(appContext);

        // 初始化设备参数
        DeviceInfo.getInstance().init(appContext);

        // 初始化认证
        AuthManager am = AuthManager.getInstance().init(appContext);

        // A missing grant only produces a long toast, and the connectivity check below still runs.
        if (!am.isGranted()) {
            Toast.makeText(appContext, R.string.network_is_not_available, Toast.LENGTH_LONG).show();
        }

        ConnectionChecker cc = ConnectionChecker.getInstance().refresh();

        if (!cc.isConnected()) {
            Toast.makeText(appContext, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug("tag", "");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.debug("tag", "onTerminate中断");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // level is the trim level passed in by the system and is logged unchanged.
        Logger.debug("tag", "onTerminateMemory中断,level:" + level);
    }
}
