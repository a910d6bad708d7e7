/*
 * Receives either the parsed JSON reply or a numeric error code.
 */
package com.ralnevo.shanzhuan.network;

import org.json.JSONObject;

public interface ResultCallback {

	public void onSuccess(JSONObject results);

	public void onError(int errorCode);
}
