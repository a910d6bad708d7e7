/*
 * Initializes several offer-wall SDKs with one activity and user id, on whatever thread runs this
 * task. getInstance with arguments creates the single instance once and replaces the activity,
 * user id and Handler on each call; the no-argument getInstance returns that instance, or null
 * before the first such call. run sends 800004 when AuthManager reports no grant. Otherwise it
 * initializes each SDK, applies the user id and sends message 3. release frees the SDK objects
 * this task created.
 */
package com.ralnevo.shanzhuan.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.waps.AppConnect;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.Logger;
import com.zkmm.appoffer.ZkmmAppOffer;

import net.miidiwall.SDK.AdWall;
import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersManager;

public class AdInitTask implements Runnable {
    private static AdInitTask instance;

    private static final String tag = AdInitTask.class.getSimpleName();

    private static final AuthManager authManager = AuthManager.getInstance();

    private OffersManager offersManager        = null; // 有米SDK
    private AppConnect appConnect              = null; // 万普SDK
    private com.dlnetwork.a dlNetwork          = null;
    private AdWall adWall                      = null; // 米迪SDK
    private ZkmmAppOffer zkmmOffer             = null;

    private Activity activity;
    private String userId;
    private Handler handler;

    private AdInitTask(Activity activity, final String userId, Handler handler){
        this.activity = activity;
        this.userId = userId;
        this.handler = handler;
    }

    public static AdInitTask getInstance(){
        return instance;
    }

    public static AdInitTask getInstance(Activity activity, final String userId, Handler handler){
        if (instance == null){
            instance = new AdInitTask(activity, userId, handler);
        }
        instance.activity = activity;
        instance.userId = userId;
        instance.handler = handler;

        return instance;
    }

    /**
     * 加载各SDK
     */
    private void initSdks() {
        // 有米SDK
        AdManager.getInstance(activity).init("", "", false);
        offersManager = OffersManager.getInstance(activity);
        offersManager.onAppLaunch();

        // 万普SDK
        appConnect = AppConnect.getInstance(activity);

        com.dlnetwork.a.a(activity, "");

        // 米迪SDK
        AdWall.init(activity, "YOUR_APP_ID", "");

        zkmmOffer = ZkmmAppOffer.getInstance(activity, "");

        // 设置ID
        setUserId(userId);

        // Message 3 is sent only after every SDK has been initialized and the user id applied.
        handler.sendEmptyMessage(3);
    }

    /**
     * offersManager is null until initSdks has run, so this method works only after
     * initialization, for example once message 3 has arrived.
     */
    public void setUserId(final String userId) {
        offersManager.setCustomUserId(userId);
        com.dlnetwork.a.a((Context) activity, userId);
        AdWall.setUserParam(userId);
    }

    public void release() {
        // 释放 SDK 相关资源
        if (offersManager != null) {
            offersManager.onAppExit();
        }
        if (appConnect != null) {
            appConnect.close();
        }

        if (zkmmOffer != null) {
            zkmmOffer.dismissProgressDialog();
        }
    }

    @Override
    public void run() {
        if (!authManager.isGranted()) {
            handler.sendEmptyMessage(800004);
        } else {
            Logger.debug(tag, "SDK init start....");
            initSdks();
            Logger.debug(tag, "SDK init finished!");
        }
    }
}
