/*
 * Acts only on broadcasts whose int extra action is 10002 and that carry a clientid string. For
 * those, it runs ClientIdTask on a new thread with the stored tid and clientid, reporting through
 * a ToastHandler built on this receiver.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.network.ClientIdTask;

/**
 * 接收推送服务的广播：extras 中 action 为 10002（取得 clientid）时，把 clientid 与 tid 提交给服务器。
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
    static final int GET_CLIENTID = 10002;
    private static final PreferenceManager prefs = PreferenceManager.getInstance();

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        String clientId = intent.getStringExtra("clientid");
        if (intent.getIntExtra("action", 0) == GET_CLIENTID && clientId != null) {
            // Kept on the receiver before the task starts, so code holding this receiver can reach
            // a context.
            this.context = context;
            new Thread(ClientIdTask.getInstance(prefs.getString("tid", ""), clientId, new ToastHandler(this))).start();
        }
    }
}
