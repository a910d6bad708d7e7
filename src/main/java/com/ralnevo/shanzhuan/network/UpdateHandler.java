/*
 * Receives the update-check result on the thread that created the handler. For message 1 it asks
 * UpdateManager to show the dialog that matches the returned update flag; other message codes are
 * ignored.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
    final UpdateManager manager;
    
    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        if (msg.what == 1) {
            // 收到检查结果后显示更新对话框。
            manager.onUpdateFlag();
        }
    }
}
