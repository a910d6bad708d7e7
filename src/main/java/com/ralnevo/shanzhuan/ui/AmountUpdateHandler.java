/*
 * Applies the results of a phone price lookup to the amount dialog, on the handler's thread. It
 * either fills the three amount buttons from TelTask's price list or blanks all three. It then
 * closes the loading dialog and clears ExchangeFragment.isQuerying, so PhoneTextWatcher may start
 * another lookup.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Handler;
import android.os.Message;

import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.TelTask;

class AmountUpdateHandler extends Handler
{
  final RateButtonListener listener;

  AmountUpdateHandler(RateButtonListener listener)
  {
    this.listener = listener;
  }

  // 5 delivers the looked-up prices, 6 resets the buttons to the placeholder text
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 5:
      // Indexes 0 to 2 of the price list feed the three buttons in order; a null entry shows the
      // unavailable text instead.
      listener.fragment.widgets.sxButton.setText(TelTask.getPrices().get(0) == null ? listener.fragment.getString(R.string.amount_unavailable) : (String)TelTask.getPrices().get(0));
      listener.fragment.widgets.qbButton.setText(TelTask.getPrices().get(1) == null ? listener.fragment.getString(R.string.amount_unavailable) : (String)TelTask.getPrices().get(1));
      listener.fragment.widgets.alipayButton.setText(TelTask.getPrices().get(2) == null ? listener.fragment.getString(R.string.amount_unavailable) : (String)TelTask.getPrices().get(2));
      listener.fragment.loadingDialog.dismiss();
      ExchangeFragment.isQuerying = false;
      break;
    case 6:
      listener.fragment.widgets.sxButton.setText(R.string.amount_unavailable);
      listener.fragment.widgets.qbButton.setText(R.string.amount_unavailable);
      listener.fragment.widgets.alipayButton.setText(R.string.amount_unavailable);
      listener.fragment.loadingDialog.dismiss();
      ExchangeFragment.isQuerying = false;
      break;
    default:
      break;
    }
  }
}
