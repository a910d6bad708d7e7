package com.ralnevo.shanzhuan.ui;

import android.widget.TextView;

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
    String str = owner.getString(2131296349, new Object[] { (new StringBuilder(String.valueOf(WithdrawFragment.countdownSeconds))).toString() });
    text.setText(str);
    owner.uiHandler.postDelayed(owner.countdownTask, 1000L);
    if (WithdrawFragment.countdownSeconds == 0)
    {
      owner.uiHandler.removeCallbacks(owner.countdownTask);
      owner.countdownText.setText("");
      owner.countdownLabel.setText("");
      owner.submitButton.setBackgroundResource(2131099667);
      owner.submitButton.setClickable(true);
      WithdrawFragment.countdownSeconds = 300;
    }
  }
}
