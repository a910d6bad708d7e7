/*
 * Runs on the main thread to show the long incomplete-task toast and set WebViewActivity.paused,
 * which stops LockTimerTask from posting it again.
 */
package com.ralnevo.shanzhuan.controller;

import android.widget.Toast;

import com.ralnevo.shanzhuan.ui.WebViewActivity;

class IncompleteToastRunnable implements Runnable{
	final LockTimerTask owner;

	IncompleteToastRunnable(LockTimerTask owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Toast.makeText(owner.context.getApplicationContext(), "任务未完成！", Toast.LENGTH_LONG).show();
		WebViewActivity.paused =  true;
	}
}
