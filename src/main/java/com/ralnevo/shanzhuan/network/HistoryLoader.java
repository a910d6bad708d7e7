/*
 * Lazily created singleton that starts a HistoryTask for a tid, and that task reports back through
 * the listener stored here, so setListener must be called before fetchHistory.
 */
package com.ralnevo.shanzhuan.network;

import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.NetworkManager;

public class HistoryLoader {

	private static HistoryLoader instance;

	static final String TAG = HistoryLoader.class.getSimpleName();

	private static final NetworkManager manager = NetworkManager
			.getInstance();

	/**
	 * 结果监听器
	 */
	ResultCallback listener = null;

	private HistoryLoader() {
	}

	public static HistoryLoader getInstance() {
		if (instance == null) {
			instance = new HistoryLoader();
		}
		return instance;
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void fetchHistory(String tid) {
		// With no connection it returns without calling the listener at all.
		if (!manager.isConnected()) {
			return;
		}
		Logger.debug(
				TAG,
				"Start Get History with datas {\r\n"
						+ "  tid: "
						+ tid
						+ "\r\n}");
		tid = tid.trim();
		new HistoryTask(this).execute(tid);
	}
}
