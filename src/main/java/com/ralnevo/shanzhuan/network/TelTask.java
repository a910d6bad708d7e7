/*
 * Fetches the list of recharge prices for a mobile number and stores each entry's prodprice string
 * in a static SparseArray indexed by position. create always builds a fresh task, run posts the
 * number and parses the reply, and the Handler is told the outcome with message 5 or 6.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.NetworkManager;

public class TelTask implements Runnable {

	/**
	 * 日志
	 */
	private static final String TAG = TelTask.class.getSimpleName();
	/**
	 * 消息处理器
	 */
	private Handler handler;

	private String mobile;

	/**
	 * 实例
	 */
	private static TelTask instance;

	/**
	 * Keys run from 0 up to the reply's array length minus one; read it through getPrices after
	 * message 5.
	 */
	private static SparseArray prices = new SparseArray();

	private static final NetworkManager manager = NetworkManager
			.getInstance();

	private TelTask(String mobile, Handler handler) {
		this.mobile = mobile.trim();
		this.handler = handler;
	}

	public static SparseArray getPrices() {
		return prices;
	}

	/**
	 * 获取实例
	 * 
	 * @return 返回实例
	 */
	public static TelTask create(String mobile, Handler handler) {
		instance = new TelTask(mobile, handler);
		return instance;
	}

	private void handleResponse(String result) {
		Logger.debug(TAG, "TelTask result: " + result);
		// Reads the shared HttpRequester's success flag, so it depends on the post made just
		// before in run.
		if (!HttpRequester.getInstance().isSuccess() || result == null
				|| result.length() == 0) {
			this.handler.sendEmptyMessage(6);// 充话费列表获取失败
			return;
		}
		try {
			// Cleared before parsing, so a reply that is not a JSON array leaves the list empty.
			prices.clear();
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				String price = jsonObj.optString("prodprice");
				prices.put(i, price);
			}
			this.handler.sendEmptyMessage(5);// 充话费列表获取成功
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage(), e);
			this.handler.sendEmptyMessage(6);
		}
	}

	@Override
	public void run() {

		// Without a connection it returns silently and sends no message.
		if (!manager.isConnected()) {
			return;
		}

		String priceListUrl = "https://recharge.example/AppsQb/getmobleprodlist.shtml";
		Logger.debug(TAG,
				"Start Get Tel with datas {\r\n" + "  tel: " + mobile + "\r\n"
						+ "}" + "\r\n"
						+ "Prepared the request url(tel): " + priceListUrl);

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", mobile));
		String result = HttpRequester.getInstance().post(priceListUrl, pairs);
		handleResponse(result);
	}
}
