package com.ralnevo.shanzhuan.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;

public class UpdateManager {
	private static UpdateManager instance;
	Activity activity = null;
	Handler handler = null;
	
	static String url;// the updated file's url
	static int updateFlag;//更新标志：0强制更新，1选择更新
	static String description;//新的版本特性描述
	
	final static AuthManager authManager = AuthManager.getInstance();
	final static String TAG = UpdateManager.class.getSimpleName();
    final static PreferenceManager prefs = PreferenceManager.getInstance();
    
    private UpdateManager(Activity activity){
        this.activity = activity;
    }
    
    public static UpdateManager getInstance(Activity activity){
        instance = new UpdateManager(activity);
        return instance;
    }
    
    /**
     * This method used to create a optional dialog which contain "force" "cancel" button
     */
    private void showOptionalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.software_update);
        builder.setMessage(description);
        builder.setPositiveButton(R.string.button_update_now, new UpdateStartListener(this));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, new UpdateDismissListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * This method used to create a force update dialog which only have a "force" button
     */
    private void showForceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.software_update);
        builder.setMessage(description);
        builder.setPositiveButton(R.string.button_update_now, new UpdateForceListener(this));
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
    }
    
    
    /**
     * This method used to determine whether to show a dialog which have a force button or optional button
     */
    final void onUpdateFlag() {
        if (updateFlag == 0) {// 0强制更新,1选择更新
            showForceDialog();
        }
        if (updateFlag == 1) {
            showOptionalDialog();
        }
    }
    
    /**
     * This method is used to start downloading if you click the update now button
     */
    final void startDownload() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.mesage_wait_download));
        progressDialog.setCancelable(false);
        // 检察SD卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, R.string.message_downloading_no_SDcard,Toast.LENGTH_LONG).show();
        } else {
            Handler handler = new DownloadHandler(this);
            // 网络状态是否可用
            if (!authManager.isGranted()) {
                Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_LONG).show();
            } else {
                progressDialog.show();
                new DownloadThread(this, progressDialog, handler).start();// 线程下载开启
            }
        }
    }
    
	/**
	 * Method: start Description:启动检查更新的线程，并创建处理检查结果的Handler。
	 */
	public void start() {
		handler = new UpdateHandler(this);
		new Thread(new UpdateCheckTask(this)).start();
	}
	/**
	 * Method: install Description:安装下载的APK文件。
	 */
	protected void install(File file) {
		// 关闭当前界面，并且打开安装界面。
		activity.finish();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
    
}
