/*
 * Handles the two buttons of the withdraw form. The code button checks the phone length, marks a
 * code request, runs UserInfoTask with action "4" on a new thread and disables itself. Submit runs
 * the task with action "1", shows a progress dialog and saves the form fields to preferences.
 * Replies from both paths go to WithdrawFragment.callbackHandler.
 */
package com.ralnevo.shanzhuan.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.UserInfoTask;

class WithdrawClickListener
  implements View.OnClickListener
{
  final WithdrawFragment owner;

  WithdrawClickListener(WithdrawFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.withdraw_code_button: 
      // Only the character count is checked: a 10-character entry such as "1380000000" is rejected
      // with a toast.
      if (owner.phoneInput.getText().toString().length() != 11)
      {
        Toast.makeText(WithdrawFragment.hostActivity, R.string.phone_invalid, Toast.LENGTH_SHORT).show();
        return;
      }
      // Set before the thread starts so WithdrawHandler treats the reply as a code request, not a
      // submission.
      WithdrawFragment.requestingCode = true;
      String tid = WithdrawFragment.prefs.getString("", "");
      new Thread(UserInfoTask.create(tid, "4", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
      // The button stays disabled until WithdrawHandler or CountdownTask re-enables it.
      owner.codeButton.setBackgroundResource(R.color.button_disabled);
      owner.codeButton.setClickable(false);
      return;
    case R.id.withdraw_submit: 
    }
    new Thread(UserInfoTask.create(WithdrawFragment.prefs.getString("", ""), "1", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
    // Stored on the fragment so WithdrawHandler can dismiss it when the reply arrives. It is
    // indeterminate and cannot be cancelled by the user.
    owner.progressDialog = ProgressDialog.show(WithdrawFragment.hostActivity, null, owner.getString(R.string.submitting), true, false);
    // Saved as soon as submit is pressed, before the server's reply arrives.
    WithdrawFragment.prefs.putString("phoneNo", owner.phoneInput.getText().toString());
    WithdrawFragment.prefs.putString("nickName", owner.nickNameInput.getText().toString());
    WithdrawFragment.prefs.putString("qq", owner.qqInput.getText().toString());
    WithdrawFragment.prefs.putString("alipayId", owner.alipayInput.getText().toString());
  }
}
