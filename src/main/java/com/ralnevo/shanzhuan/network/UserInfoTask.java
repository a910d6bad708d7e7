/*
 * Sends user profile changes for a tid to the setInfo endpoint and copies every field of the JSON
 * reply into a static map read through getUserInfo. Each create call replaces the stored instance
 * with a new task bound to its own Handler; run performs the post and reports with message 4 on
 * success or an error code otherwise. Optional fields are sent only when they are non-empty after
 * trimming.
 */
package com.ralnevo.shanzhuan.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.NetworkManager;

public class UserInfoTask implements Runnable {

	/**
	 * 日志
	 */
	private static final String TAG = UserInfoTask.class.getSimpleName();
	/**
	 * 消息处理器
	 */
	private Handler handler;

	private String tid;

	private String actionCode;

	private String phoneNo;

	private String validCode;

	private String nickName;

	private String qq;

	private String alipayId;

	/**
	 * 实例
	 */
	private static UserInfoTask instance;

	/**
	 * Values are stored as trimmed strings even when the reply holds numbers or nested objects,
	 * because optString converts them.
	 */
	private static Map userInfo = new HashMap();

	private static final NetworkManager manager = NetworkManager
			.getInstance();

	private UserInfoTask(String tid, String actionCode, String phoneNo,
			String validCode, String nickName, String qq, String alipayId,
			Handler handler) {
		// All seven string arguments are trimmed here, so none may be null.
		this.tid = tid.trim();
		this.actionCode = actionCode.trim();
		this.phoneNo = phoneNo.trim();
		this.validCode = validCode.trim();
		this.nickName = nickName.trim();
		this.qq = qq.trim();
		this.alipayId = alipayId.trim();
		this.handler = handler;
	}

	/**
	 * 获取实例
	 * 
	 * @return 返回实例
	 */
	public static UserInfoTask create(String tid, String actionCode,
			String phoneNo, String validCode, String nickName, String qq,
			String alipayId, Handler handler) {
		instance = new UserInfoTask(tid, actionCode, phoneNo, validCode,
				nickName, qq, alipayId, handler);
		return instance;
	}

	public static Map getUserInfo() {
		return userInfo;
	}

	private void handleResponse(String result) {
		Logger.debug(TAG, "UserInfoTask result: " + result);
		// The success flag comes from the shared HttpRequester, so this must directly follow the
		// post in run.
		if (!HttpRequester.getInstance().isSuccess() || result == null
				|| result.length() == 0) {
			this.handler.sendEmptyMessage(800001);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			// Cleared only after the body parses as JSON, so unparsable text keeps the previous
			// user info.
			userInfo.clear();
			Iterator keyIter = jsonObj.keys();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				String value = jsonObj.optString(key).trim();
				userInfo.put(key, value);
			}
			this.handler.sendEmptyMessage(4);// 获取成功
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage(), e);
			this.handler.sendEmptyMessage(800003);
		}
	}

	@Override
	public void run() {
		if (!manager.isConnected()) {
			// No connection sends 800004 and skips the request.
			this.handler.sendEmptyMessage(800004);
		} else {
			String setInfoUrl = "https://server.example/setInfo";
			// 验证码不写入日志
			Logger.debug(
					TAG,
					"Start userinfo with datas  {  \r\n"
							+ "  tid: " + tid + "\r\n" + "  actionCode: "
							+ actionCode + "\r\n" + "  phoneNo: " + phoneNo
							+ "\r\n" + "  validCode: "
							+ (validCode.length() > 0 ? "******" : "") + "\r\n"
							+ "  nickName: " + nickName + "\r\n" + " qq: " + qq
							+ "\r\n" + " alipayId: " + alipayId + "\r\n" + "}"
							+ "\r\n" + "Prepared the request url(userinfo): "
							+ setInfoUrl);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// tid and actionCode are always sent; the verification code goes under the name code,
			// not validCode.
			pairs.add(new BasicNameValuePair("tid", tid));
			pairs.add(new BasicNameValuePair("actionCode", actionCode));
			// For example, a phoneNo of two spaces trims to empty in the constructor and is left
			// out of the request.
			if (phoneNo.length() > 0) {
				pairs.add(new BasicNameValuePair("phoneNo", phoneNo));
			}
			if (validCode.length() > 0) {
				pairs.add(new BasicNameValuePair("code", validCode));
			}
			if (nickName.length() > 0) {
				pairs.add(new BasicNameValuePair("nickName", nickName));
			}
			if (qq.length() > 0) {
				pairs.add(new BasicNameValuePair("qq", qq));
			}
			if (alipayId.length() > 0) {
				pairs.add(new BasicNameValuePair("alipayId", alipayId));
			}
			String result = HttpRequester.getInstance().post(setInfoUrl, pairs);
			handleResponse(result);
		}
	}
}
