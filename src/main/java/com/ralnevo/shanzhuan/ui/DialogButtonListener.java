package com.ralnevo.shanzhuan.ui;

import android.view.View;

import com.ralnevo.common.util.Logger;

/**
 * Handles both buttons of the amount dialog; every failed check returns early and leaves the
 * dialog open.
 */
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
    case 2130968645:
      Logger.debug(ExchangeFragment.TAG, "NEGATIVE BUTTON OF " + fragment.selectedType + " AlertDialog IS CLICKED");
      break;
    case 2130968646:
      Logger.debug(ExchangeFragment.TAG, "POSITIVE BUTTON OF " + fragment.selectedType + " AlertDialog IS CLICKED");
      // Kept in the static field because the confirm and refresh steps read it later.
      ExchangeFragment.tid = ExchangeFragment.prefs.getString("tid", "").trim();
      if (ExchangeFragment.tid.length() == 0)
      {
        fragment.showToast(fragment.getString(2131296276), Boolean.valueOf(false));
        return;
      }
      if (fragment.amount <= 0L)
      {
        fragment.showToast(fragment.getString(2131296312), Boolean.valueOf(false));
        return;
      }
      String account = fragment.widgets.accountInput.getText().toString().trim();
      if (account.length() == 0)
      {
        fragment.widgets.accountInput.requestFocus();
        fragment.showToast(fragment.getString(2131296333), Boolean.valueOf(false));
        return;
      }
      if ((!fragment.widgets.sxButton.isChecked()) && (!fragment.widgets.qbButton.isChecked()) && (!fragment.widgets.alipayButton.isChecked()))
      {
        fragment.showToast(fragment.getString(2131296334), Boolean.valueOf(false));
        return;
      }
      // Phone top-up needs exactly 11 characters, the same length that triggers the price lookup.
      if ((fragment.selectedType.equals("TELPAY")) && (fragment.widgets.accountInput.length() != 11))
      {
        fragment.showToast(fragment.getString(2131296365), Boolean.valueOf(false));
        return;
      }
      String amountText = fragment.widgets.amountView.getText().toString().trim();
      // If the text is still the placeholder, no amount has been picked.
      if (amountText.equals(fragment.getString(2131296326)))
      {
        fragment.showToast(fragment.getString(2131296363), Boolean.valueOf(false));
        return;
      }
      if (ExchangeFragment.prefs.getLong("points", Long.valueOf(0L)).longValue() < fragment.widgets.amount.longValue())
      {
        fragment.showToast(fragment.getString(2131296313), Boolean.valueOf(true));
        return;
      }
      // Connectivity is checked last, after all local checks pass.
      if (!ExchangeFragment.connectionChecker.isConnected())
      {
        fragment.showToast(fragment.getString(2131296273), Boolean.valueOf(true));
        return;
      }
      fragment.showConfirmDialog(fragment.widgets.accountInput, amountText, account);
      break;
    default:
      break;
    }
    // Reached after a cancel or a confirm prompt; removing the phone watcher stops further
    // lookups, and the choice is cleared.
    if (fragment.amountDialog.isShowing())
    {
      if (fragment.selectedType.equals("TELPAY"))
        fragment.widgets.accountInput.removeTextChangedListener(fragment.phoneWatcher);
      fragment.widgets.methodGroup.clearCheck();
      fragment.amountDialog.hide();
    }
  }
}
