/*
 * Reports an app's install state to the server and keeps the reply in a static map. getInstance
 * reuses one task and replaces its Handler, and callers set the public id, tabId and isInstall
 * fields before running it. run checks the AuthManager grant and posts the three values.
 * parseResult copies "status", "content", "downloadUrl" and "canSign" into statusMap before
 * sending message 8, which is the cue to read getStatusMap.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.Logger;

/**
 * Reports the install status of an app to the server and parses the returned status.
 * <p>
 * The message to be transfer:
 * {  
 *     id,
 *     tabId,
 *     isInstall
 * }
 * 
 * The message that will be received holds "status", "content", "downloadUrl" and "canSign".
 */
public class AppStatusTask implements Runnable {
    private static AppStatusTask instance;
    private static final String TAG = AppStatusTask.class.getSimpleName();
    private Handler handler;
    public String id;
    public String tabId;
    public String isInstall;
    private static final AuthManager authManager = AuthManager.getInstance();
    /**
     * Static and shared by all callers; its contents are replaced only when a reply parses as
     * JSON.
     */
    private static Map statusMap = new HashMap();
    
    private AppStatusTask(Handler handler){
        this.handler = handler;
    }
    
    /**
     * The first call creates the instance; later calls replace only the Handler, so id, tabId and
     * isInstall keep their previous values until a caller sets them again.
     */
    public static AppStatusTask getInstance(Handler handler){
        if(instance == null){
            instance = new AppStatusTask(handler);
        }
        instance.handler = handler;
        return instance;
    }
    
    public static Map getStatusMap() {
        return statusMap;
    }
    
    /**
     * To parse the result json data
     * 
     * @param result (the returned json string)
     */
    private void parseResult(String result) {
        Logger.debug(TAG, "AppStatusTask result: " + result);
        
        String status = null;
        String content = null;
        String downloadUrl = null;
        String canSign = null;
        
        HttpRequester hr = HttpRequester.getInstance();
        
        //如果返回的结果是空或者状态码不等于200，则发送提示信息，连接服务器失败
        if(!hr.isSuccess() || result == null || result.length() == 0) {
            // No usable body sends 800001 and leaves statusMap unchanged.
            handler.sendEmptyMessage(800001);
            return;
        }
        try {
            JSONObject jobj = new JSONObject(result);
            // Keys missing from the reply are stored as empty strings, e.g. a reply of
            // {"status":"1"} leaves content, downloadUrl and canSign as "".
            statusMap.clear();
            status = jobj.optString("status").trim();
            statusMap.put("status", status);
            content = jobj.optString("content").trim();
            statusMap.put("content", content);
            downloadUrl = jobj.optString("downloadUrl").trim();
            statusMap.put("downloadUrl", downloadUrl);
            
            canSign = jobj.optString("canSign").trim();
            statusMap.put("canSign", canSign);
            handler.sendEmptyMessage(8);
            return;
            //如果解析JSON异常，则发送提示信息，数据解析异常
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage(), e);
            handler.sendEmptyMessage(800003);
            return;
        }
    }

    @Override
    public void run() {
        if (!authManager.isGranted()) {
            // Without a grant no request is sent and only 800004 reaches the Handler.
            handler.sendEmptyMessage(800004);
        } else {
            Logger.debug(TAG, "Start AppStatus with datas  {  \r\n  id: "+id+tabId+"\r\n"
                    +"  isInstall: "+isInstall+"\r\n}\r\n"+"Prepared the request url(AppStatus): "
                    +"http://server.example/appStatus");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", id));
            params.add(new BasicNameValuePair("tabId", tabId));
            params.add(new BasicNameValuePair("isInstall", isInstall));
            
            // 发送HTTP-POST请求并解析，并接收返回结果
            String result = HttpRequester.getInstance().post("http://server.example/appStatus", params);
            parseResult(result);
        }
    }
}
