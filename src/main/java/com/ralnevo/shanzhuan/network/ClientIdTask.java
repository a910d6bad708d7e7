/*
 * Submits the tid and client id to the server on a worker thread. getInstance reuses one task and
 * replaces both trimmed values and the Handler on each call. run sends 800004 to the Handler when
 * AuthManager reports no grant, and otherwise posts the two values. The server reply is discarded,
 * so the Handler receives no message after the post, whether it succeeds or fails.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.ralnevo.common.util.AuthManager;
import com.ralnevo.common.util.Logger;

/**
 * Sends the tid and the clientId to the server.
 * <p>
 * The message to be transfer:
 * {  
 *     tid,
 *     clientId
 * }
 */
public class ClientIdTask implements Runnable {
    private static ClientIdTask instance;
    private Handler handler;
    private String tid;
    private String clientId;
    private static final String TAG = ClientIdTask.class.getSimpleName();
    private static final AuthManager authManager = AuthManager.getInstance();
    
    private ClientIdTask(String tid, String clientId, Handler handler){
        this.tid = tid.trim();
        this.clientId = clientId.trim();
        this.handler = handler;
    }
    
    /**
     * A null tid or clientId throws NullPointerException from trim(), on the first call and on
     * later ones.
     */
    public static ClientIdTask getInstance( String tid, String clientId, Handler handler ){
        if(instance == null){
            instance = new ClientIdTask(tid, clientId,handler);
        }
        instance.tid = tid.trim();
        instance.clientId = clientId.trim();
        instance.handler = handler;
        return instance;
    }

    @Override
    public void run() {
        if(!authManager.isGranted()) {
            handler.sendEmptyMessage(800004);
        } else {
            //日志检察提交clientID
            Logger.debug(TAG, "Start ClientId with datas  {  \r\n  tid: "+tid+"\r\n"
            +"clientId"+clientId+"\r\n}\r\n"+"Prepared the request url(clientId): http://server.example/putClientId");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", tid));
            params.add(new BasicNameValuePair("clientId", clientId));
            
            // 发送请求
            HttpRequester.getInstance().post("http://server.example/putClientId", params);
        }
    }
}
