/*
 * Watches package-install broadcasts. When the installed package matches installedPackage, it
 * reports the current step through AppSignTask with a PackageHandler for the reply, starts the
 * counting service and re-enables LockTimerTask's leave warning. Removals are only logged.
 */
package com.ralnevo.shanzhuan.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.network.AppSignTask;
import com.ralnevo.shanzhuan.ui.WebViewActivity;

public class PackageReceiver extends BroadcastReceiver {	
    public static String tag = PackageReceiver.class.getSimpleName();
	public static String installedPackage ;
	AppSignTask requestTask;
	public static String taskId;
    
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		activity = new WebViewActivity();
		
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {  
             String packageName = intent.getDataString();
             Logger.info(tag, "安装的---------------"+packageName);
             Logger.info(tag, "测试的++++++++++++++++"+installedPackage);
             // getDataString has the form "package:<name>", so the expected name is prefixed
             // before comparing; while installedPackage is null, the target is "package:null" and
             // nothing matches.
             if(("package:" + installedPackage).equals(packageName)){        	
          
            	 // taskId and installedPackage are static and must be set before the install
            	 // broadcast arrives.
            	 requestTask = AppSignTask.getInstance();
            	 requestTask.tId = AppConfig.userName;
            	 requestTask.tIdSuffix =	taskId;
            	 requestTask.step = "" + WebViewActivity.step;
            	 requestTask.handler = handler;
            	 new Thread(requestTask).start(); 
            	 
            	 // The service is started through an implicit action string rather than a class.
            	 Intent countIntent = new Intent("com.ralnevo.shanzhuan.controller.CountService");
            	 context.startService(countIntent);
            	 
            	 // Clearing paused lets LockTimerTask show its incomplete toast again.
            	 WebViewActivity.paused = false;
            }
        }
         
       if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){  
             String packageName = intent.getDataString();
             Logger.info(tag,"---------------PACKAGE_REMOVED"+packageName);       

       }

    }
	
	WebViewActivity activity; 
    /**
     * The handler is created when the receiver is instantiated, so it runs on that thread's
     * looper.
     */
    Handler handler = new PackageHandler(this);	
}
