/*
 * Runs the startup request on whatever thread executes it: it posts device and user identifiers
 * plus a signature, then parses the reply into static maps that other classes read through
 * getInfo, getRates, getActivityUrls and getAdUrls. Outcomes go to the Handler as empty messages,
 * 0 on success and an error code otherwise. Because the results are static, each successful run
 * replaces what earlier runs stored, and the getters hand out the live maps and arrays themselves.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.NetworkManager;
import com.ralnevo.shanzhuan.controller.DataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitTask implements Runnable {

	/**
	 * 日志
	 */
	private static final String TAG = InitTask.class.getSimpleName();
	/**
	 * 消息处理器
	 */
	private Handler handler;

	/**
	 * 手机标识
	 */
	private String imei;

	private String imsi;

	private String sn;

	private String tid;

	private String type;

	/**
	 * 签名
	 */
	private String sign;

	private String version;

	private String recommendId;

	private static InitTask instance;

	private static final NetworkManager manager = NetworkManager
			.getInstance();

	private DataProvider dataProvider;

	/**
	 * Holds the trimmed string fields of the last init reply, keyed by the reply's field names.
	 */
	private static Map info = new HashMap();

	/**
	 * Holds the three amount lists as String arrays split on commas.
	 */
	private static Map rates = new HashMap();

	private static Map[] adMaps;

	private static Map[] activityMaps;

	/**
	 * @param handler
	 *            消息处理器
	 */
	private InitTask(String tid, String type, String imei, String imsi,
			String version, String recommendId, String sn, Handler handler) {
		// Every argument except sn is trimmed here, so none of them may be null.
		this.tid = tid.trim();
		this.type = type.trim();
		this.imei = imei.trim();
		this.imsi = imsi.trim();
		this.version = version.trim();
		this.recommendId = recommendId.trim();
		this.sn = sn;
		this.handler = handler;
		dataProvider = new DataProvider();
		// The signature is computed once, from the raw imei, imsi and type parameters rather than
		// the trimmed fields, and is reused by every run.
		sign = dataProvider.getSign(imei, imsi, sn, type);
	}

	public static InitTask create(String tid, String type, String imei,
			String imsi, String version, String recommendId, String sn,
			Handler handler) {
		// Only the first call builds the task; later calls return that same instance and ignore
		// their arguments, including the Handler.
		if (instance == null) {
			instance = new InitTask(tid, type, imei, imsi, version, recommendId,
					sn, handler);
		}
		return instance;
	}

	public static Map getInfo() {
		return info;
	}

	static {
		// Loads the native library named sign when the class is first initialized, before any
		// instance exists.
		System.loadLibrary("sign");
	}

	private void handleResponse(String result) {
		Logger.debug(TAG, "InitTask result: " + result);
		// Reads the success flag of the shared HttpRequester, so it must run right after the post
		// in run.
		if (!HttpRequester.getInstance().isSuccess() || result == null
				|| result.length() == 0) {
			this.handler.sendEmptyMessage(800001);
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(result);
			// info is cleared before the status check, so a rejected reply leaves it empty.
			info.clear();
			int status = jsonObj.optInt("status");
			boolean isSuccess = jsonObj.optBoolean("success");
			// Only status 0 or 2 together with success true is accepted; for example, status 1
			// with success true sends 800005.
			if (!((0 == status) || (2 == status)) || !isSuccess) {
				this.handler.sendEmptyMessage(800005);
				return;
			}
			String tidCopy = jsonObj.optString("tid").trim();
			info.put("tid", tidCopy);
			String uname = jsonObj.optString("uname").trim();
			info.put("uname", uname);
			String points = jsonObj.optString("points").trim();
			info.put("points", points);
			String key = jsonObj.optString("key").trim();
			info.put("key", key);
			String helpUrl = jsonObj.optString("helpUrl").trim();
			info.put("helpUrl", helpUrl);
			String level = jsonObj.optString("level").trim();
			info.put("level", level);
			String announcement = jsonObj.optString("announcement").trim();
			info.put("announcement", announcement);

			// getJSONArray throws when activityUrls is missing, which lands in the catch and sends
			// 800003 after info is already partly filled.
			JSONArray activityUrls = jsonObj.getJSONArray("activityUrls");
			activityMaps = new Map[activityUrls.length()];
			for (int i = 0; i < activityUrls.length(); i++) {
				Map activityMap = new HashMap();
				JSONObject json = activityUrls.optJSONObject(i);
				String url = json.optString("url").trim();
				activityMap.put("url", url);
				String title = json.optString("title").trim();
				activityMap.put("title", title);
				String subTitle = json.optString("subTitle").trim();
				activityMap.put("subTitle", subTitle);
				String isApp = json.optString("isApp").trim();
				activityMap.put("isApp", isApp);
				activityMaps[i] = activityMap;
			}

			JSONArray adUrls = jsonObj.getJSONArray("adUrls");
			adMaps = new Map[adUrls.length()];
			for (int i = 0; i < adUrls.length(); i++) {
				Map adMap = new HashMap();
				JSONObject json = adUrls.optJSONObject(i);
				// Each ad object is read as a single pair whose key is the image URL and whose
				// value is the link; if it holds several keys, only the last one the iterator
				// yields is kept.
				Iterator it = json.keys();
				String adImgUrl = null;
				while (it.hasNext()) {
					adImgUrl = ((String) it.next());
				}
				adMap.put("adImgUrl", adImgUrl);
				String adUrl = json.optString(adImgUrl).trim();
				adMap.put("adUrl", adUrl);
				adMaps[i] = adMap;
			}

			String sx_rate = jsonObj.optString("sxRate").trim();
			info.put("sxRate", sx_rate);
			String help_url = jsonObj.optString("helpUrl").trim();
			info.put("helpUrl", help_url);
			String qb_rate = jsonObj.optString("qbRate").trim();
			info.put("qbRate", qb_rate);
			String alipay_rate = jsonObj.optString("alipayRate").trim();
			info.put("alipayRate", alipay_rate);
			String telpay_rate = jsonObj.optString("telpayRate").trim();
			info.put("telpayRate", telpay_rate);
			String sx_amounts = jsonObj.optString("sxAmountList").trim();
			// Splitting an empty string yields one empty element, so a missing list gives an array
			// of length one, not zero.
			String[] sxAmountList = sx_amounts.split(",");
			rates.put("sxAmountList", sxAmountList);
			String qb_amounts = jsonObj.optString("qbAmountList").trim();
			String[] qbAmountList = qb_amounts.split(",");
			rates.put("qbAmountList", qbAmountList);
			String alipay_amounts = jsonObj.optString("alipayAmountList")
					.trim();
			String[] alipayAmountList = alipay_amounts.split(",");
			rates.put("alipayAmountList", alipayAmountList);
			// Message 0 is sent only after every field and list above has been stored.
			this.handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage(), e);
			this.handler.sendEmptyMessage(800003);
		}
	}

	public static Map getRates() {
		return rates;
	}

	public static Map[] getActivityUrls() {
		return activityMaps;
	}

	public static Map[] getAdUrls() {
		return adMaps;
	}

	@Override
	public void run() {
		if (!manager.isConnected()) {
			// Without a connection it sends 800004 and makes no request.
			this.handler.sendEmptyMessage(800004);
		} else {
			String initUrl = "https://server.example/init";
			Logger.debug(
					TAG,
					"Start init with datas  {  \r\n"
							+ "  tid: " + tid + "\r\n" + "  type: " + type
							+ "\r\n" + "  imei: " + imei + "\r\n"
							+ "  imsi: " + imsi + "\r\n" + "  version: "
							+ version + "\r\n" + "  recommendId: " + recommendId
							+ "\r\n" + "}" + "\r\n" + "  sign: " + sign
							+ "\r\n" + "}" + "\r\n"
							+ "Prepared the request url(init): " + initUrl);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// tid and recommendId are sent only when non-empty; the other fields are always sent.
			if (tid.length() > 0) {
				pairs.add(new BasicNameValuePair("tid", tid));
			}
			pairs.add(new BasicNameValuePair("type", type));
			pairs.add(new BasicNameValuePair("imei", imei));
			pairs.add(new BasicNameValuePair("imsi", imsi));
			pairs.add(new BasicNameValuePair("version", version));
			pairs.add(new BasicNameValuePair("sn", sn));
			pairs.add(new BasicNameValuePair("sign", sign));
			if (recommendId.length() > 0) {
				pairs.add(new BasicNameValuePair("recommendId", recommendId));
			}
			String result = HttpRequester.getInstance().post(initUrl, pairs);
			handleResponse(result);
		}
	}
}
