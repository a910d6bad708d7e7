/*
 * Shows the long task-completed toast through the owning LockTimerTask's application context; it
 * is posted to the main looper because the timer thread cannot show toasts.
 */
package com.ralnevo.shanzhuan.controller;

import android.widget.Toast;

class CompleteToastRunnable implements Runnable{
	final LockTimerTask owner;

	CompleteToastRunnable(LockTimerTask owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		Toast.makeText(owner.context.getApplicationContext(), "任务已完成！", Toast.LENGTH_LONG).show();
	}
}
