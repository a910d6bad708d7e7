/*
 * Submits the exchange when the confirmation dialog's button is pressed. It sends
 * ExchangeFragment.tid, the selected type, and the amount and account captured when this listener
 * was made.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.DialogInterface;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final ExchangeFragment fragment;
  private final String amount;
  private final String account;

  ConfirmClickListener(ExchangeFragment fragment, String amount, String account)
  {
    this.fragment = fragment;
    this.amount = amount;
    this.account = account;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    fragment.pointsManager.submitPoints(ExchangeFragment.tid, fragment.selectedType, amount, account);
  }
}
