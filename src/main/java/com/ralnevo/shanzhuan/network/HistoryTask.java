/*
 * Posts a tid to the history endpoint and delivers the reply to the HistoryLoader's listener as a
 * JSONObject or an error code. The URL is assigned in onPreExecute, before request reads it.
 */
package com.ralnevo.shanzhuan.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.BaseHttpTask;
import com.ralnevo.common.util.Logger;

class HistoryTask extends BaseHttpTask {

	/**
	 * 控制器
	 */
	final HistoryLoader loader;

	/**
	 * 请求的URL
	 */
	private String url;

	HistoryTask(HistoryLoader loader) {
		this.loader = loader;
	}

	@Override
	protected String request(String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("tid", params[0]));
		return post(url, pairs);
	}

	@Override
	protected void onResult(String result) {
		Logger.debug(HistoryLoader.TAG, "HistoryTask result: " + result);
		// No success flag or an empty body gives 800001, and a body that fails JSON parsing gives
		// 800003.
		if (!isSuccess()
				|| result == null || result.length() == 0) {
			this.loader.listener.onError(800001);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			this.loader.listener.onSuccess(jsonObj);
		} catch (JSONException e) {
			Logger.error(HistoryLoader.TAG, e.getMessage(), e);
			this.loader.listener.onError(800003);
		}
	}

	@Override
	protected void onPreExecute() {
		url = "http://server.example/history";
	}
}
