/*
 * Handles the update-now button of the optional update dialog: it logs an empty line and then
 * starts the download through the same UpdateManager that built the dialog.
 */
package com.ralnevo.shanzhuan.network;

import android.content.DialogInterface;
import android.util.Log;

class UpdateStartListener implements android.content.DialogInterface.OnClickListener{
	final UpdateManager manager;
	
	UpdateStartListener(UpdateManager manager){
		this.manager = manager;
	}
	
	//可选更新中 立即更新按钮使用。
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(UpdateManager.TAG, "");
		//更新按钮开始下载
		manager.startDownload();
	}

}
