/*
 * Posts an exchange request built from four positional parameters and hands the outcome to the
 * listener of the owning PointsManager. The URL is set only in onPreExecute, so request relies on
 * that having run first; onResult then turns the reply into a parsed JSONObject or an error code.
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

class ExchangeTask extends BaseHttpTask {

	/**
	 * 控制器
	 */
	final PointsManager controller;

	/**
	 * 请求的URL
	 */
	private String url;

	ExchangeTask(PointsManager controller) {
		this.controller = controller;
	}

	@Override
	protected String request(String... params) {
		// 要传的参数
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Callers must pass tid, type, points and account in exactly this order; fewer than four
		// values throws ArrayIndexOutOfBoundsException.
		pairs.add(new BasicNameValuePair("tid", params[0]));
		pairs.add(new BasicNameValuePair("type", params[1]));
		pairs.add(new BasicNameValuePair("points", params[2]));
		pairs.add(new BasicNameValuePair("account", params[3]));
		return post(url, pairs);
	}

	@Override
	protected void onResult(String result) {
		Logger.debug(PointsManager.TAG, "ExchangeTask result: " + result);
		// A failed request or an empty body reports 800001, and text that does not parse as a JSON
		// object reports 800003 below.
		if (!isSuccess() || result == null || result.length() == 0) {
			this.controller.listener.onError(800001);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			this.controller.listener.onSuccess(jsonObj);
		} catch (JSONException e) {
			Logger.error(PointsManager.TAG, e.getMessage(), e);
			this.controller.listener.onError(800003);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = "https://server.example/exchange";
	}

}
