/*
 * Sends form-encoded HTTP POST requests for the network tasks through one shared instance. post
 * builds a new DefaultHttpClient for each call, encodes the parameters as UTF-8, and logs the
 * response headers and status line. It returns the body only for status 200; every other status
 * and every exception returns null. The tasks check isSuccess together with a non-null, non-empty
 * result before parsing.
 */
package com.ralnevo.shanzhuan.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.ralnevo.common.util.Logger;

public class HttpRequester  {
    private static HttpRequester instance;
    private BasicHttpParams params;
    /**
     * Starts false and is set to true by post after a 200 body has been read; because the instance
     * is shared, every task sees the same flag.
     */
    private boolean success = false;

    private static final String TAG = HttpRequester.class.getSimpleName();
    
    /**
     * Synchronized so that concurrent first calls from worker threads create a single instance.
     */
    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }
    
    public String post(String url, List<NameValuePair> params) {
        Logger.debug(TAG, "START HTTP POST REQUEST...");
        
        String body = null;
        DefaultHttpClient httpclient = createClient();

        HttpPost httppost = new HttpPost(url);

        // A null or empty list sends a POST with no entity.
        if (params != null && !params.isEmpty()) {
            try {
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "UnsupportedEncodingException: " + e.toString(), e);
            }
        }

        try {
            HttpResponse response = httpclient.execute(httppost);

            Header[] headers = response.getAllHeaders();
            Logger.debug(TAG, "Response Headers = [");
            for (Header h : headers) {
                Logger.debug(TAG, "    " + h.getName() + ": " + h.getValue());
            }
            Logger.debug(TAG, "]");

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            String reasonPhrase = statusLine.getReasonPhrase();
            ProtocolVersion protocolVersion = statusLine.getProtocolVersion();
            Logger.debug(TAG, protocolVersion.toString() + " " + statusCode + " " + reasonPhrase);

            // HttpStatus.SC_OK is 200. For example, a 404 is logged as a warning and returns null
            // without reading the entity.
            if (HttpStatus.SC_OK == statusCode) {
                HttpEntity entity = response.getEntity();
                body = EntityUtils.toString(entity, HTTP.UTF_8);
            } else {
                Logger.warn(TAG, protocolVersion.toString() + " " + statusCode + " " + reasonPhrase);
                return null;
            }

        } catch (ClientProtocolException e) {
            Logger.error(TAG, "ClientProtocolException: " + e.toString(), e);
            return null;
        } catch (HttpHostConnectException e) {
            Logger.error(TAG, "HttpHostConnectException: " + e.toString(), e);
            return null;
        } catch (IOException e) {
            Logger.error(TAG, "IOException: " + e.toString(), e);
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "Exception: " + e.toString(), e);
            return null;
        } finally {
            // Runs on every path, including the early returns, so each call releases its client's
            // connections.
            httpclient.getConnectionManager().shutdown();
        }
        
        // Reached only after the 200 branch has read the body.
        success = true;
        
        return body;
    }

    /**
     * This method checks if a HTTP request was successfully sent and a response was received.
     * (Note: it doesn't necessarily mean that the request data was acceptable and processed, but 
     * just the communication was successful.)
     * 
     * @return true or false
     */
    public boolean isSuccess() {
        return success;
    }
    
    /**
     * Creates a new client with new parameters on each call, so no connection state carries over
     * between posts.
     */
    protected DefaultHttpClient createClient(){
        params = new BasicHttpParams();
        return new DefaultHttpClient(params);
    }
}
