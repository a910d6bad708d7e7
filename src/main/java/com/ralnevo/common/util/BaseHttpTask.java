/*
 * Runs one HTTP exchange as an AsyncTask. execute(...) passes its params to request on a
 * background thread, where a subclass calls post, and the returned string reaches onResult on the
 * UI thread.
 */
package com.ralnevo.common.util;

import java.util.List;

import org.apache.http.NameValuePair;

import android.os.AsyncTask;

import com.ralnevo.shanzhuan.network.HttpRequester;

/**
 * HTTP 异步任务: request(...) runs in the background, onResult(...) on the UI thread.
 */
public abstract class BaseHttpTask extends AsyncTask<String, Void, String> {
    /**
     * Each task has its own requester, so isSuccess reports on the post made by this same task.
     */
    private final HttpRequester requester = new HttpRequester();

    protected abstract String request(String... params);

    protected abstract void onResult(String result);

    @Override
    protected String doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    protected String post(String url, List<NameValuePair> pairs) {
        return requester.post(url, pairs);
    }

    protected boolean isSuccess() {
        return requester.isSuccess();
    }
}
