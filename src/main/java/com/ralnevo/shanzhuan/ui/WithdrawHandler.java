package com.ralnevo.shanzhuan.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;

import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.UserInfoTask;

class WithdrawHandler
  extends Handler
{
  final WithdrawFragment owner;

  WithdrawHandler(WithdrawFragment paramWithdrawFragment)
  {
    owner = paramWithdrawFragment;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default: 
      return;
    case 4: 
      Map localMap = UserInfoTask.getUserInfo();
      Iterator localIterator = localMap.entrySet().iterator();
      for (;;)
      {
        if (!localIterator.hasNext())
        {
          if (!WithdrawFragment.submitting) break;
          String errorCode = WithdrawFragment.api.getString("errorCode", "1");
          if (errorCode.equals("0"))
          {
            owner.uiHandler.postDelayed(owner.countdownTask, 1000L);
            owner.countdownLabel.setText(R.string.code_sent);
          }
          else
          {
            owner.uiHandler.removeCallbacks(owner.countdownTask);
            owner.countdownText.setText("");
            owner.countdownLabel.setText("");
            owner.submitButton.setBackgroundResource(R.color.button_enabled);
            owner.submitButton.setClickable(true);
          }
          WithdrawFragment.submitting = false;
          return;
        }
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        String str1 = localEntry.getKey().toString();
        String str2 = localEntry.getValue().toString();
        WithdrawFragment.api.putString(str1, str2);
        if ((str1.equals("errorCode")) && (!str2.equals("0"))) {
          Toast.makeText(WithdrawFragment.hostActivity, (CharSequence)localMap.get("errorMessage"), Toast.LENGTH_LONG).show();
        }
      }
      owner.progressDialog.dismiss();
      int i = WithdrawFragment.api.getString("errorCode", "").equals("0") ? 1 : 0;
      if (i != 0)
      {
        SignedFragment localSignedFragment = SignedFragment.getInstance();
        FragmentTransaction localTransaction = owner.getFragmentManager().beginTransaction();
        localTransaction.replace(R.id.action_bar_content_view, localSignedFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        localTransaction.commit();
      }
      return;
    case 800001: 
      Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.server_fail), Toast.LENGTH_LONG).show();
      if (WithdrawFragment.submitting)
      {
        owner.countdownText.setText("");
        owner.countdownLabel.setText("");
        owner.submitButton.setBackgroundResource(R.color.button_enabled);
        owner.submitButton.setClickable(true);
        WithdrawFragment.submitting = false;
        return;
      }
      owner.progressDialog.dismiss();
      return;
    case 800003: 
      Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.parse_fail), Toast.LENGTH_LONG).show();
      if (WithdrawFragment.submitting)
      {
        owner.countdownText.setText("");
        owner.countdownLabel.setText("");
        owner.submitButton.setBackgroundResource(R.color.button_enabled);
        owner.submitButton.setClickable(true);
        WithdrawFragment.submitting = false;
        return;
      }
      owner.progressDialog.dismiss();
      return;
    case 800004: 
    }
    Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
    if (WithdrawFragment.submitting)
    {
      owner.submitButton.setBackgroundResource(R.color.button_enabled);
      owner.submitButton.setClickable(true);
      WithdrawFragment.submitting = false;
      return;
    }
    owner.progressDialog.dismiss();
  }
}
