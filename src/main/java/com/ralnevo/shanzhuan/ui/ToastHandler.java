/*
 * Shows a short network-not-connected toast, using the receiver's context, when a message with
 * what 800004 arrives. Every other message is ignored.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnevo.shanzhuan.R;

class ToastHandler extends Handler
{
  final GexinSdkMsgReceiver receiver;

  ToastHandler(GexinSdkMsgReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    default:
      return;
    case 800004:
    }
    Toast.makeText(receiver.context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
  }
}
