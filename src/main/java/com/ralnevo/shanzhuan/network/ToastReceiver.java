/*
 * Broadcast receiver that checks the network on each broadcast and shows a long toast when there
 * is no connection or the connection is not usable; otherwise it stays silent.
 */
package com.ralnevo.shanzhuan.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnevo.common.util.NetworkManager;
import com.ralnevo.shanzhuan.R;

public class ToastReceiver extends BroadcastReceiver {

	private static final NetworkManager manager = NetworkManager.getInstance();

	private Context context;

	private void showToast(String text, boolean isLong) {
		if (isLong) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// The manager is initialized with the broadcast's context before it is queried.
		manager.init(context);

		if (!manager.isConnected()) {
			showToast(context.getString(R.string.network_not_connected), true);
		} else if (!manager.isAvailable()) {
			showToast(context.getString(R.string.network_not_available), true);
		}
	}
}
