/*
 * Handles the server reply to an exchange request. A zero status stores the new points balance and
 * any non-blank key in prefs; any other status shows a failure toast. The server's message is then
 * shown in both cases, and the history is reloaded when a user id is known.
 */
package com.ralnevo.shanzhuan.ui;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeResponseHandler
  implements ResultCallback
{
  final ExchangeFragment fragment;

  ExchangeResponseHandler(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onError(int code)
  {
    // Only these two error codes produce a toast; any other code is ignored.
    if (800001 == code)
      fragment.showToast(fragment.getString(R.string.server_fail), false);
    if (code == 800003)
      fragment.showToast(fragment.getString(R.string.parse_fail), false);
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    try
    {
      // A status that is not an Integer throws ClassCastException, which the last catch only logs,
      // with no toast.
      int status = ((Integer)response.get("status")).intValue();
      String message = ((String)response.get("message")).trim();
      if (status != 0)
      {
        fragment.showToast(fragment.getString(R.string.exchange_fail), true);
      }
      else
      {
        Long points = response.getLong("points");
        ExchangeFragment.prefs.putLong("points", points);
        String key = ((String)response.get("key")).trim();
        if (key.length() > 0)
          ExchangeFragment.prefs.putString("key", key);
      }
      fragment.showToast(message, true);
      if (ExchangeFragment.tid.length() > 0)
        fragment.historyLoader.fetchHistory(ExchangeFragment.tid);
    }
    catch (JSONException e)
    {
      Logger.error(ExchangeFragment.TAG, e.getMessage(), e);
      fragment.showToast(fragment.getString(R.string.parse_fail), false);
      return;
    }
    catch (Exception e)
    {
      Logger.error(ExchangeFragment.TAG, e.getMessage(), e);
    }
  }
}
