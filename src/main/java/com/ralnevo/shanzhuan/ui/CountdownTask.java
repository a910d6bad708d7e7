package com.ralnevo.shanzhuan.ui;

import android.widget.TextView;

import com.ralnevo.shanzhuan.R;

class CountdownTask
  implements Runnable
{
  final WithdrawFragment owner;

  CountdownTask(WithdrawFragment paramWithdrawFragment)
  {
    owner = paramWithdrawFragment;
  }

  // Ticks once per second; when the countdown reaches zero the button is enabled again.
  @Override
  public void run()
  {
    WithdrawFragment.countdownSeconds = (-1 + WithdrawFragment.countdownSeconds);
    TextView text = owner.countdownText;
    String str = owner.getString(R.string.code_countdown, new Object[] { (new StringBuilder(String.valueOf(WithdrawFragment.countdownSeconds))).toString() });
    text.setText(str);
    owner.uiHandler.postDelayed(owner.countdownTask, 1000L);
    if (WithdrawFragment.countdownSeconds == 0)
    {
      owner.uiHandler.removeCallbacks(owner.countdownTask);
      owner.countdownText.setText("");
      owner.countdownLabel.setText("");
      owner.submitButton.setBackgroundResource(R.color.button_enabled);
      owner.submitButton.setClickable(true);
      WithdrawFragment.countdownSeconds = 300;
    }
  }
}
