/*
 * Receives the AppSignTask reply started by PackageReceiver after the target app is installed, and
 * moves the shared action button to the next task. It reads nextTime and canSign from
 * AppSignTask's state and stores them in WebViewActivity. It then picks the button label and tag
 * from the current tag and WebViewActivity.buttonTag.
 */
package com.ralnevo.shanzhuan.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.network.AppSignTask;
import com.ralnevo.shanzhuan.ui.WebViewActivity;

import java.util.Map;

class PackageHandler extends Handler{
	final PackageReceiver receiver;

	PackageHandler(PackageReceiver receiver){
		this.receiver = receiver;
	}

	@Override	
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		// step advances on every message before msg.what is checked, and the branches below may
		// then overwrite it.
		WebViewActivity.step = WebViewActivity.step + 1;     					//更新步骤数，进入下一步骤
		switch (msg.what) {
		case 9:

		
			@SuppressWarnings("rawtypes")
			Map state = AppSignTask.getState();
			String nextTime = (String)state.get("nextTime");
			String canSign = (String)state.get("canSign");
			Logger.info(PackageReceiver.tag, nextTime + "%%%%" + canSign);
			WebViewActivity.canSign = canSign;
			// An empty nextTime keeps the previous limit rather than reaching parseInt.
			if(!"".equals(nextTime)){
				WebViewActivity.limitMinutes = Integer.parseInt(nextTime);
			}	

			String currentTag = WebViewActivity.actionButton.getTag().toString();        

	        // Tag "0" moves straight to the app trial with tag "6" and sets step to 2.
	        if("0".equals(currentTag)){
	        	WebViewActivity.actionButton.setText("体验软件");
				WebViewActivity.actionButton.setTag("6");		
				WebViewActivity.step = 2;			
	        }
	        
			// For tag "2", buttonTag picks the next state; the sign-in branches need canSign
			// "true", and anything unmatched ends the day with tag "4".
			if("2".equals(currentTag)){	        
			
				Log.i("test", WebViewActivity.buttonTag);
		        
		        if(WebViewActivity.buttonTag.equals("3") &&  "true".equals(canSign)){
		        	WebViewActivity.actionButton.setText("第一次签到");
					WebViewActivity.actionButton.setTag("3");
		        	WebViewActivity.step = 3;
		        }
		        else if(WebViewActivity.buttonTag.equals("6")){
		        	WebViewActivity.actionButton.setText("体验");
					WebViewActivity.actionButton.setTag("6");
		        }

		        else if(WebViewActivity.buttonTag.equals("7") &&  "true".equals(canSign)){
		        	WebViewActivity.actionButton.setText("第二次签到");
					WebViewActivity.actionButton.setTag("7");
		        }
			
		        else{
	        		WebViewActivity.actionButton.setText("今日任务已完成");
					WebViewActivity.actionButton.setTag("4");		
		        }
			}

		default:
			
		}
	}
}
