/*
 * Handles message 9 after a timed app task has been reported: it reloads the web page, advances
 * WebViewActivity.step and relabels the shared action button for the next step, using the state
 * from AppSignTask.
 */
package com.ralnevo.shanzhuan.controller;

import android.os.Handler;
import android.os.Message;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.network.AppSignTask;
import com.ralnevo.shanzhuan.ui.WebViewActivity;

import java.util.Map;

class LockTaskHandler extends Handler{
	final LockTimerTask owner;

	LockTaskHandler(LockTimerTask owner){
		this.owner = owner;
	}

	@Override	
	public void handleMessage(Message msg){
		super.handleMessage(msg);

		switch (msg.what) {
		case 9:

			WebViewActivity.webView.reload();

			WebViewActivity.step = WebViewActivity.step + 1;
			Logger.info("LockTask", "step:" + WebViewActivity.step );
			@SuppressWarnings("rawtypes")
			Map state = AppSignTask.getState();
			String nextTime = (String)state.get("nextTime");
			String canSign = (String)state.get("canSign");
			Logger.info("LockTask", nextTime + "%%%%" + canSign);

			// nextTime is read as whole minutes and becomes the limit that LockTimerTask counts
			// toward.
			WebViewActivity.limitMinutes = Integer.parseInt(nextTime);
			// Step 2 offers the app trial; steps 3 and 4 offer the first and second sign-in only
			// when canSign is "true"; any other case marks the day's tasks done with tag "4".
			if(WebViewActivity.step == 2){
				WebViewActivity.actionButton.setText("软件体验");
				WebViewActivity.actionButton.setTag("6");
			}           
			else if(WebViewActivity.step == 3 && "true".equals(canSign)){
				WebViewActivity.actionButton.setText("第一次签到");
				WebViewActivity.actionButton.setTag("3");
			}
			else if(WebViewActivity.step == 4 && "true".equals(canSign)){
				WebViewActivity.actionButton.setText("第二次签到");
				WebViewActivity.actionButton.setTag("7");
			}
			else {				
				WebViewActivity.actionButton.setText("今日任务已完成");
				WebViewActivity.actionButton.setTag("4");
			}

			break;

		default:

		}
	}
}
