/*
 * Handles UserInfoTask results posted to WithdrawFragment's callbackHandler. On message 4 it
 * copies every reply entry into preferences. For a code request it then starts the countdown or
 * restores the button; for a submission it dismisses the progress dialog and, on errorCode "0",
 * swaps in SignedFragment. Messages 800001, 800003 and 800004 show failure toasts and undo
 * whichever path is pending. All other codes are ignored.
 */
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

  WithdrawHandler(WithdrawFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    default: 
      return;
    case 4: 
      Map userInfo = UserInfoTask.getUserInfo();
      Iterator iterator = userInfo.entrySet().iterator();
      // After the loop, errorCode in preferences holds the reply's value. A reply without that key
      // leaves the previously stored value. For example, a map of errorCode "0" leads to the
      // countdown branch.
      for (;;)
      {
        if (!iterator.hasNext())
        {
          // For a submission this break leads to the code after the loop, which dismisses the
          // progress dialog.
          if (!WithdrawFragment.requestingCode) break;
          // When errorCode is missing, the default "1" makes the code path fall into the failure
          // branch.
          String errorCode = WithdrawFragment.prefs.getString("errorCode", "1");
          if (errorCode.equals("0"))
          {
            // Schedules the first tick one second from now; CountdownTask then reposts itself
            // every second.
            owner.uiHandler.postDelayed(owner.countdownTask, 1000L);
            owner.countdownLabel.setText(R.string.code_sent);
          }
          else
          {
            owner.uiHandler.removeCallbacks(owner.countdownTask);
            owner.countdownText.setText("");
            owner.countdownLabel.setText("");
            owner.codeButton.setBackgroundResource(R.color.button_enabled);
            owner.codeButton.setClickable(true);
          }
          WithdrawFragment.requestingCode = false;
          return;
        }
        Map.Entry entry = (Map.Entry)iterator.next();
        String key = entry.getKey().toString();
        String value = entry.getValue().toString();
        WithdrawFragment.prefs.putString(key, value);
        // Each non-"0" errorCode shows the reply's errorMessage entry as a long toast.
        if ((key.equals("errorCode")) && (!value.equals("0"))) {
          Toast.makeText(WithdrawFragment.hostActivity, (CharSequence)userInfo.get("errorMessage"), Toast.LENGTH_LONG).show();
        }
      }
      owner.progressDialog.dismiss();
      // Only "0" leads to SignedFragment; any other value, or a missing key, leaves the form in
      // place.
      if (WithdrawFragment.prefs.getString("errorCode", "").equals("0"))
      {
        FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
        transaction.replace(R.id.action_bar_content_view, SignedFragment.getInstance()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
      }
      return;
    case 800001: 
      Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.server_fail), Toast.LENGTH_LONG).show();
      // A failed code request re-enables the button; a failed submission only has its progress
      // dialog dismissed.
      if (WithdrawFragment.requestingCode)
      {
        owner.countdownText.setText("");
        owner.countdownLabel.setText("");
        owner.codeButton.setBackgroundResource(R.color.button_enabled);
        owner.codeButton.setClickable(true);
        WithdrawFragment.requestingCode = false;
        return;
      }
      owner.progressDialog.dismiss();
      return;
    case 800003: 
      Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.parse_fail), Toast.LENGTH_LONG).show();
      if (WithdrawFragment.requestingCode)
      {
        owner.countdownText.setText("");
        owner.countdownLabel.setText("");
        owner.codeButton.setBackgroundResource(R.color.button_enabled);
        owner.codeButton.setClickable(true);
        WithdrawFragment.requestingCode = false;
        return;
      }
      owner.progressDialog.dismiss();
      return;
    // Message 800004 falls out of the switch into the code below; the default case returns, so no
    // other code reaches it.
    case 800004: 
    }
    Toast.makeText(WithdrawFragment.hostActivity, owner.getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
    // Unlike the two cases above, this path leaves the countdown texts unchanged.
    if (WithdrawFragment.requestingCode)
    {
      owner.codeButton.setBackgroundResource(R.color.button_enabled);
      owner.codeButton.setClickable(true);
      WithdrawFragment.requestingCode = false;
      return;
    }
    owner.progressDialog.dismiss();
  }
}
