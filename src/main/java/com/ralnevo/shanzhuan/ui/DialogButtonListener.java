/*
 * Handles the two buttons of the amount dialog. Cancel only logs. OK runs a chain of checks, each
 * of which shows a toast and returns at the first failure, leaving the dialog open; on success it
 * opens the confirmation dialog. Whenever the code reaches the end, the dialog is hidden, its
 * method group cleared and, for TELPAY, the phone watcher detached.
 */
package com.ralnevo.shanzhuan.ui;

import android.view.View;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;

class DialogButtonListener
  implements View.OnClickListener
{
  final ExchangeFragment fragment;

  DialogButtonListener(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.exchange_cancel:
      Logger.debug(ExchangeFragment.TAG, "NEGATIVE BUTTON OF " + fragment.selectedType + " AlertDialog IS CLICKED");
      break;
    case R.id.exchange_ok:
      Logger.debug(ExchangeFragment.TAG, "POSITIVE BUTTON OF " + fragment.selectedType + " AlertDialog IS CLICKED");
      // tid is re-read from prefs and trimmed into the static field, which ConfirmClickListener
      // later submits.
      ExchangeFragment.tid = ExchangeFragment.prefs.getString("tid", "").trim();
      if (ExchangeFragment.tid.length() == 0)
      {
        fragment.showToast(fragment.getString(R.string.no_user), false);
        return;
      }
      if (fragment.amount <= 0L)
      {
        fragment.showToast(fragment.getString(R.string.points_too_few), false);
        return;
      }
      String account = fragment.widgets.accountInput.getText().toString().trim();
      if (account.length() == 0)
      {
        fragment.widgets.accountInput.requestFocus();
        fragment.showToast(fragment.getString(R.string.account_empty), false);
        return;
      }
      if ((!fragment.widgets.sxButton.isChecked()) && (!fragment.widgets.qbButton.isChecked()) && (!fragment.widgets.alipayButton.isChecked()))
      {
        fragment.showToast(fragment.getString(R.string.amount_not_chosen), false);
        return;
      }
      // Counts the raw field length, not the trimmed account, so a number with surrounding spaces
      // fails this check.
      if ((fragment.selectedType.equals("TELPAY")) && (fragment.widgets.accountInput.length() != 11))
      {
        fragment.showToast(fragment.getString(R.string.phone_invalid), false);
        return;
      }
      String amountText = fragment.widgets.amountView.getText().toString().trim();
      if (amountText.equals(fragment.getString(R.string.amount_unavailable)))
      {
        fragment.showToast(fragment.getString(R.string.amount_invalid), false);
        return;
      }
      // The stored balance must reach widgets.amount; for example, 500 points against an amount of
      // 600 stops here.
      if (ExchangeFragment.prefs.getLong("points", 0L) < fragment.widgets.amount)
      {
        fragment.showToast(fragment.getString(R.string.points_not_enough), true);
        return;
      }
      if (!ExchangeFragment.connectionChecker.isConnected())
      {
        fragment.showToast(fragment.getString(R.string.network_not_connected), true);
        return;
      }
      fragment.showConfirmDialog(fragment.widgets.accountInput, amountText, account);
      break;
    default:
      break;
    }
    if (fragment.amountDialog.isShowing())
    {
      // Removing the watcher undoes RateButtonListener's adding it for TELPAY, so a later type
      // does not trigger phone lookups.
      if (fragment.selectedType.equals("TELPAY"))
        fragment.widgets.accountInput.removeTextChangedListener(fragment.phoneWatcher);
      fragment.widgets.methodGroup.clearCheck();
      fragment.amountDialog.hide();
    }
  }
}
