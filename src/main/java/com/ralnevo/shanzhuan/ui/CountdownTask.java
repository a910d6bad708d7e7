/*
 * Drives the resend countdown for WithdrawFragment. Each run decrements the shared static counter,
 * shows the new value and reposts itself one second later on the fragment's uiHandler. When the
 * counter reaches zero it stops the cycle and restores the form.
 */
package com.ralnevo.shanzhuan.ui;

import com.ralnevo.shanzhuan.R;

class CountdownTask
  implements Runnable
{
  final WithdrawFragment owner;

  CountdownTask(WithdrawFragment owner)
  {
    this.owner = owner;
  }

  // Ticks once per second; when the countdown reaches zero the button is enabled again.
  @Override
  public void run()
  {
    WithdrawFragment.countdownSeconds--;
    owner.countdownText.setText(owner.getString(R.string.code_countdown, String.valueOf(WithdrawFragment.countdownSeconds)));
    // The task reposts itself before the zero check, so removeCallbacks in the branch below
    // cancels the run that was just posted. Starting from 300, the 300th run is the one that
    // reaches zero.
    owner.uiHandler.postDelayed(owner.countdownTask, 1000L);
    if (WithdrawFragment.countdownSeconds == 0)
    {
      owner.uiHandler.removeCallbacks(owner.countdownTask);
      owner.countdownText.setText("");
      owner.countdownLabel.setText("");
      owner.codeButton.setBackgroundResource(R.color.button_enabled);
      owner.codeButton.setClickable(true);
      // The counter is static and shared, so this reset gives the next code request a full 300
      // seconds.
      WithdrawFragment.countdownSeconds = 300;
    }
  }
}
