/*
 * On the UI thread, shows a long network-error toast for message what 0, using the manager's
 * activity as context. Other messages are ignored.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevo.shanzhuan.R;

/**
 * DownloadThread 下载出现异常时发送 what 0，在UI线程中提示。
 */
class DownloadHandler extends Handler {
    final UpdateManager manager;

    DownloadHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            Toast.makeText(manager.activity, R.string.please_check_network, Toast.LENGTH_LONG).show();
        }
    }
}
