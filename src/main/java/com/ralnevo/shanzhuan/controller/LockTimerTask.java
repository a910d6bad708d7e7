/*
 * TimerTask that checks the foreground app on each tick and counts ticks while it is the target
 * package named in WebViewActivity. When the count reaches the limit, it reports the step through
 * AppSignTask, whose reply goes to LockTaskHandler, and cancels itself. If the user leaves the
 * target app after counting has started, it shows an incomplete-task toast instead.
 */
package com.ralnevo.shanzhuan.controller;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.network.AppSignTask;
import com.ralnevo.shanzhuan.ui.WebViewActivity;

import java.util.TimerTask;

public class LockTimerTask extends TimerTask {
	
	String notesPackage = "com.htc.notes";
	String notesActivity = "com.htc.notes.collection.NotesGridViewActivity";
	private ActivityManager activityManager;	
    /**
     * The handler binds to the looper of the thread that constructs this task, so construction
     * must happen on a thread that has a looper.
     */
    Handler handler = new LockTaskHandler(this);
    Context context;
    
    public LockTimerTask(Context context){
    	super();
    	this.context = context;
    	this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
    }

	@Override
	public void run() {
		
        // Only the single most recent task is requested, and its top activity is taken as the
        // foreground app.
        ComponentName cn = (activityManager.getRunningTasks(1)).get(0).topActivity;       
        String packageName = cn.getPackageName();
        String className = cn.getClassName();
        
        Logger.debug("LockTask", "packageName:::" + packageName + "&&&&WebViewActivity.packageName:::"  + WebViewActivity.targetPackage);
        Logger.debug("LockTask", "className:::" + className);
        Logger.debug("LockTask", "WebViewActivity.pause:" + WebViewActivity.paused);

       //如果返回当前运行的APP包名，则进行计时
		if(WebViewActivity.targetPackage.equals(packageName)){
			WebViewActivity.elapsed = WebViewActivity.elapsed + 1;
			Logger.info("LockTask", "count:" + WebViewActivity.elapsed);
			
			//完成计时，返回任务状态		
			if(WebViewActivity.elapsed >= WebViewActivity.limitMinutes * 60.0){
				AppSignTask requestTask = AppSignTask.getInstance();
				requestTask.tId = AppConfig.userName;
				requestTask.tIdSuffix =	WebViewActivity.tIdSuffix;
				requestTask.step = "" + WebViewActivity.step;
				// Toasts are posted to the main looper because run() executes on the timer's
				// thread.
				new Handler(Looper.getMainLooper()).post(new CompleteToastRunnable(this));
				requestTask.handler = handler;
				new Thread(requestTask).start();
				Logger.debug("LockTask", "时间完成：" + WebViewActivity.elapsed);	
				// Cancelling stops further ticks, so completion is reported once per scheduled
				// task.
				this.cancel();
			}
			else{
				Logger.debug("LockTask", "任务未完成：" + WebViewActivity.elapsed);	
			}
		}
		else{
			// IncompleteToastRunnable sets paused, so this toast shows once until PackageReceiver
			// clears paused again.
			if(!WebViewActivity.paused && WebViewActivity.elapsed != 0 ){
					new Handler(Looper.getMainLooper()).post(new IncompleteToastRunnable(this));
			}
		}

	}

}
