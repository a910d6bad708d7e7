package com.ralnevo.shanzhuan.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.ralnevo.shanzhuan.network.UserInfoTask;

class WithdrawClickListener
  implements View.OnClickListener
{
  final WithdrawFragment owner;

  WithdrawClickListener(WithdrawFragment paramWithdrawFragment)
  {
    owner = paramWithdrawFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default: 
      return;
    case 2130968778: 
      if (owner.phoneInput.getText().toString().length() != 11)
      {
        Toast.makeText(WithdrawFragment.hostActivity, 2131296365, 0).show();
        return;
      }
      WithdrawFragment.submitting = true;
      String str = WithdrawFragment.api.getString("", "");
      new Thread(UserInfoTask.create(str, "4", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
      owner.submitButton.setBackgroundResource(2131099671);
      owner.submitButton.setClickable(false);
      return;
    case 2130968785: 
    }
    new Thread(UserInfoTask.create(WithdrawFragment.api.getString("", ""), "1", owner.phoneInput.getText().toString(), owner.codeInput.getText().toString(), owner.nickNameInput.getText().toString(), owner.qqInput.getText().toString(), owner.alipayInput.getText().toString(), WithdrawFragment.callbackHandler)).start();
    owner.progressDialog = ProgressDialog.show(WithdrawFragment.hostActivity, null, owner.getString(2131296356), true, false);
    WithdrawFragment.api.putString("phoneNo", owner.phoneInput.getText().toString());
    WithdrawFragment.api.putString("nickName", owner.nickNameInput.getText().toString());
    WithdrawFragment.api.putString("qq", owner.qqInput.getText().toString());
    WithdrawFragment.api.putString("alipayId", owner.alipayInput.getText().toString());
  }
}
