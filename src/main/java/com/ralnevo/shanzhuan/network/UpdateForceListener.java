/*
 * Handles the only button of the forced update dialog. It logs an empty line and then the update
 * description under UpdateManager's tag, and starts the download through the manager that built
 * the dialog.
 */
package com.ralnevo.shanzhuan.network;

import android.content.DialogInterface;
import android.util.Log;

class UpdateForceListener implements android.content.DialogInterface.OnClickListener{
	final UpdateManager manager;
	UpdateForceListener(UpdateManager manager){
		this.manager = manager;
	}
	
	//强制更新中 立即更新按钮使用。
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(UpdateManager.TAG,"");
		Log.i(UpdateManager.TAG, UpdateManager.description);
		manager.startDownload();
	}

}
