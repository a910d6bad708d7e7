package com.ralnevo.shanzhuan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
    // Only what 800004 shows a toast; every other value is ignored.
    case 800004:
    }
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(receiver.context, 2131296273, 0).show();
  }
}
