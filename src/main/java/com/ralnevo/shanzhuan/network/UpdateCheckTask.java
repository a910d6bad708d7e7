package com.ralnevo.shanzhuan.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;

/**
 * Asks the server whether a newer version exists and hands the result to the {@link UpdateManager}.
 * <p>
 * The message to be transfer:
 * {  
 *     tid,
 *     type:android,
 *     version
 * }
 * 
 * The message that will be received holds "update", "url" and "description".
 */
class UpdateCheckTask implements Runnable {
    final UpdateManager manager;
    
    UpdateCheckTask(UpdateManager manager) {
        this.manager = manager;
    }
    
    private String getVersionName(){
        String version = "";
        try {
                PackageInfo packageInfo = manager.activity.getPackageManager().getPackageInfo(manager.activity.getPackageName(),
                                0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(UpdateManager.TAG, e.getMessage(),e);
                version = manager.activity.getString(R.string.version);
        }
        return version;
    }
    
    /**
     * To parse the result json data
     * 
     * @param result (the returned json string)
     */
    private void parseResult(String result) {
        Logger.debug(UpdateManager.TAG, "Update result: " + result);
        
        HttpRequester hr = HttpRequester.getInstance();
        
        if(!hr.isSuccess() || result == null || result.length() == 0) {
            return;
        }
        
        try {
            JSONObject jobj = new JSONObject(result);
            UpdateManager.updateFlag = jobj.optInt("update");
            UpdateManager.url = jobj.optString("url").trim();// the url of new version update file
            UpdateManager.description = jobj.optString("description");
            manager.handler.sendEmptyMessage(1);
            return;
        } catch (JSONException e) {
            Logger.error(UpdateManager.TAG, e.getMessage(),e);
            return;
        }
    }

    private void checkUpdate() {
        // 更新
        if (UpdateManager.authManager.isGranted()) {
            // 发送一个新的message请求
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String tid = UpdateManager.prefs.getString("", "");
            params.add(new BasicNameValuePair("", tid));
            params.add(new BasicNameValuePair("version", getVersionName()));
            params.add(new BasicNameValuePair("type", "android"));
            // 发送请求
            String result = HttpRequester.getInstance().post("https://server.example/isUpdate", params);
            parseResult(result);
        }
    }
    
    @Override
    public void run() {
        checkUpdate();
    }
}
