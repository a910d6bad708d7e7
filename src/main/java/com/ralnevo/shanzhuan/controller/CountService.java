/*
 * Runs a LockTimerTask every second, starting one second after each start command. Each start
 * cancels the previous task first, and destroying the service cancels the timer.
 */
package com.ralnevo.shanzhuan.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * 任务计时服务：每次启动都换上新的 LockTimerTask，每秒运行一次。
 */
public class CountService extends Service {
    private final Timer timer = new Timer();
    private LockTimerTask task;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (task != null) {
            task.cancel();
        }
        task = new LockTimerTask(this);
        timer.schedule(task, 1000L, 1000L);
        // START_STICKY lets the system recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
