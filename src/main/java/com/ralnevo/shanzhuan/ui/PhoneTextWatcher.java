/*
 * Starts a price lookup once the phone field holds exactly 11 characters and no lookup is running.
 * The lookup runs on a new thread and reports to fragment.uiHandler. Meanwhile a progress dialog
 * the user cannot cancel stays up until AmountUpdateHandler dismisses it and clears isQuerying.
 */
package com.ralnevo.shanzhuan.ui;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.TelTask;

class PhoneTextWatcher
  implements TextWatcher
{
  final ExchangeFragment fragment;

  PhoneTextWatcher(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if ((text.length() == 11) && (!ExchangeFragment.isQuerying))
    {
      new Thread(TelTask.create(text.toString(), fragment.uiHandler)).start();
      fragment.loadingDialog = ProgressDialog.show(ExchangeFragment.hostActivity, null, fragment.getString(R.string.querying_prices), true, false);
      ExchangeFragment.isQuerying = true;
    }
  }
}
