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
      if (owner.phoneInput.getText().toString().length() != 11)
      {
        Toast.makeText(WithdrawFragment.hostActivity, R.string.phone_invalid, Toast.LENGTH_SHORT).show();
        return;
      }
      WithdrawFragment.submitting = true;
      String tid = WithdrawFragment.api.getString("", "");
      new Thread(UserInfoTask.create(tid, "4", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
      owner.submitButton.setBackgroundResource(R.color.button_disabled);
      owner.submitButton.setClickable(false);
      return;
    case R.id.withdraw_submit: 
    }
    new Thread(UserInfoTask.create(WithdrawFragment.api.getString("", ""), "1", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
    owner.progressDialog = ProgressDialog.show(WithdrawFragment.hostActivity, null, owner.getString(R.string.submitting), true, false);
    WithdrawFragment.api.putString("phoneNo", owner.phoneInput.getText().toString());
    WithdrawFragment.api.putString("nickName", owner.nickNameInput.getText().toString());
    WithdrawFragment.api.putString("qq", owner.qqInput.getText().toString());
    WithdrawFragment.api.putString("alipayId", owner.alipayInput.getText().toString());
  }
}
