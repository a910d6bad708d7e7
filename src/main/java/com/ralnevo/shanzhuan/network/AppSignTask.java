/*
 * Sends a sign request on a worker thread and keeps the reply in a static map. Callers take the
 * single instance, set the public handler, tId, tIdSuffix and step fields, and then run it. run
 * computes sign with DataProvider.getNum from those three values and posts them together with it.
 * parseResult stores "nextTime" and "canSign" in the map before sending message 9, and getState
 * returns that same map.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import com.ralnevo.shanzhuan.controller.DataProvider;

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
 * Sends the daily sign request to the server and parses the signing result.
 * <p>
 * The message to be transfer holds the tid, the step and the sign computed by {@link DataProvider}.
 * 
 * The message that will be received holds "nextTime" and "canSign".
 */
public class AppSignTask implements Runnable {
    private static AppSignTask instance;
    private static final String TAG = AppSignTask.class.getSimpleName();
    /**
     * handler must be set before run, because every path through run ends in a message to it.
     */
    public Handler handler;
    public String tId;
    public String tIdSuffix;
    public String step;
    public String sign;
    private static final AuthManager authManager = AuthManager.getInstance();
    /**
     * Shared by all callers; after a successful parse it holds exactly the two keys "nextTime" and
     * "canSign".
     */
    private static Map signState = new HashMap();
    public DataProvider dataProvider;
    
    private AppSignTask(){}
    
    public static AppSignTask getInstance(){
        if(instance == null){
            instance = new AppSignTask();
        }
        return instance;
    }
    
    /**
     * To parse the result json data
     * 
     * @param result (the returned json string)
     */
    private void parseResult(String result) {
        Logger.debug(TAG, "AppSignTask result: " + result);
        
        String nextTime = null;
        String canSign = null;
        
        HttpRequester hr = HttpRequester.getInstance();
        
        //如果返回的结果是空或者状态码不等于200，则发送提示信息：连接服务器失败
        if(!hr.isSuccess() || result == null || result.length() == 0) {
            handler.sendEmptyMessage(800001);
            return;
        }
        try {
            JSONObject jobj = new JSONObject(result);
            // The map is cleared only after the body parsed as JSON, so a failed request or an
            // unparseable body leaves the previous state in place.
            signState.clear();
            nextTime = jobj.optString("nextTime").trim();
            signState.put("nextTime", nextTime);
            canSign = jobj.optString("canSign").trim();
            signState.put("canSign", canSign);
            // Missing keys are stored as empty strings, since optString does not throw.
            handler.sendEmptyMessage(9);
            return;
        //如果解析JSON异常，则发送错误提示：数据解析过程出现异常
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage(), e);
            handler.sendEmptyMessage(800003);
            return;
        }
    }
    
    public static Map getState() {
        return signState;
    }

    @Override
    public void run() {
        if (!authManager.isGranted()) {
            handler.sendEmptyMessage(800004);
        } else {
            // A new DataProvider is created on each run, and sign is recomputed from the current
            // tId, tIdSuffix and step, the same values posted below.
            dataProvider = new DataProvider();
            sign = dataProvider.getNum(tId, tIdSuffix, step);
            Logger.debug(TAG, "Start AppSign with datas  {  \r\n"+"t_id: "+tId+tIdSuffix+"\r\n"
            +"step: "+step+"\r\n}\r\n"+"Prepared the request url(AppSign): https://server.example/appSign");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", tId));
            params.add(new BasicNameValuePair("", tIdSuffix));
            params.add(new BasicNameValuePair("step", step));
            params.add(new BasicNameValuePair("sign", sign));
            
            // 发送HTTP-POST请求并解析，并接收返回结果
            String result = HttpRequester.getInstance().post("https://server.example/appSign", params);
            parseResult(result);
        }
    }
}
