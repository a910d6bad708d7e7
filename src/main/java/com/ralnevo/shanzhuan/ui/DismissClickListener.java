/*
 * Closes the dialog whose button was pressed and does nothing else, whichever button was used.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final ExchangeFragment fragment;

  DismissClickListener(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
