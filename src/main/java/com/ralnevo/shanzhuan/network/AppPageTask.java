/*
 * Fetches the app page list from the server on a worker thread and publishes it through static
 * fields. getInstance reuses one task and replaces its user name and Handler on each call. run
 * checks the AuthManager grant, posts the trimmed user name as "uName" and passes the reply to
 * parseResult. parseResult fills the static url and items and then signals the Handler, so
 * getItems and getUrl are meant to be read after message 7 arrives. Failures reach the Handler as
 * message codes, not exceptions.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.Logger;

/**
 * Requests the app page data from the server and parses the returned app list.
 * <p>
 * The message to be transfer:
 * {  
 *     uName:yourName,
 * }
 * 
 * The message that will be received holds a "url" and an "app" array whose items carry
 * "imageUrl", "title", "diamond", "introduce" and "packageName".
 */
public class AppPageTask implements Runnable {
    private static final String TAG = AppPageTask.class.getSimpleName();
    private static AppPageTask instance;
    private String userName;
    private Handler handler;
    /**
     * items and url are static, so every caller sees the result of the last parse; both are null
     * until a reply has been parsed.
     */
    private static AppItem[] items;
    private static String url;

    private static final AuthManager authManager = AuthManager.getInstance();
    
    private AppPageTask(String userName, Handler handler){
        // A null userName throws NullPointerException from trim().
        this.userName = userName.trim();
        this.handler = handler;
    }
    
    /**
     * To parse the result json data
     * 
     * @param result (the returned json string)
     */
    private void parseResult(String result) {
        Logger.debug(TAG, "AppPageTask result: " + result);
        
        String appId = null;
        String imageUrl = null;
        String title = null;
        String diamond = null;
        String introduce = null;
        String packageName = null;
        
        HttpRequester hr = HttpRequester.getInstance();
        
        // HttpRequester is a shared instance, so isSuccess reflects its flag at this moment. A
        // null or empty body sends 800001 and leaves items and url unchanged.
        if(!hr.isSuccess() || result == null || result.length() == 0) {
            handler.sendEmptyMessage(800001);
            return;
        }

        try {
            JSONObject jobj = new JSONObject(result);
            // optString returns an empty string when "url" is absent, so url is not null after
            // this line.
            url = jobj.optString("url").trim();
            // getJSONArray throws JSONException when "app" is missing or is not an array, which
            // ends in the catch and sends 800003; by then url has already been replaced.
            JSONArray jsonArray = jobj.getJSONArray("app");
            AppItem item = null;
            // The array is sized to the response, e.g. three entries in "app" give items of length
            // 3, filled at indexes 0 to 2 by the loop.
            items = new AppItem[jsonArray.length()];
            JSONObject jObject;
            int i = 0;
            
            while(i < jsonArray.length()) {
                jObject = jsonArray.optJSONObject(i);
                appId = jObject.optString("").trim();
                imageUrl = jObject.optString("imageUrl").trim();
                title = jObject.optString("title").trim();
                diamond = jObject.optString("diamond").trim();
                introduce = jObject.optString("introduce").trim();
                packageName = jObject.optString("packageName").trim();

                item = new AppItem(this);
                item.appId = appId;
                item.imageUrl = imageUrl;
                item.title = title;
                item.diamond = diamond;
                item.introduce = introduce;
                item.packageName = packageName;
                
                items[i] = item;
                i++;
            }
            
            // Message 7 is sent only after every entry has been stored in items.
            handler.sendEmptyMessage(7);
            return;
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage(), e);
            // 如果解析JSON异常，则发送提示信息：数据解析过程出现异常！
            handler.sendEmptyMessage(800003);
            return;
        }
    }
    
    public static AppItem[] getItems() {
        return items;
    }
    
    public static String getUrl() {
        return url;
    }
    
    /**
     * The first call creates the shared instance; each later call overwrites its user name and
     * Handler, so the most recent caller's Handler receives the results.
     */
    public static AppPageTask getInstance( String userName, Handler handler) {
        if(instance == null){
            instance = new AppPageTask(userName, handler);
        }
        instance.userName = userName.trim();
        instance.handler = handler;
        
        return instance;
    }

    @Override
    public void run() {
        // Without a grant no request is sent and only 800004 reaches the Handler.
        if (!authManager.isGranted()) {
            handler.sendEmptyMessage(800004);
        } else {
            Logger.debug(TAG, "Start AppPage with datas  {  \r\n  uName: "+userName
                            +"\r\n }Prepared the request url(AppPage): http://server.example/appPage");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uName", userName));
            
            // 发送HTTP-POST请求并解析，并接收返回结果
            String result = HttpRequester.getInstance().post("http://server.example/appPage", params);
            parseResult(result);
        }
    }
}
