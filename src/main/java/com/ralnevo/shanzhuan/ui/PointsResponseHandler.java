/*
 * Applies the account reply to the fragment after a zero status check. It updates balance and
 * total income only when they differ from prefs, replaces the record list, and stores the
 * announcement and level. Finally it reveals the list, animated only when the fragment is resumed.
 * A JSON error shows a parse toast; other exceptions are only logged.
 */
package com.ralnevo.shanzhuan.ui;

import com.ralnevo.common.util.Logger;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PointsResponseHandler
  implements ResultCallback
{
  final ExchangeFragment fragment;

  PointsResponseHandler(ExchangeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onError(int code)
  {
    if (800001 == code)
      fragment.showToast(fragment.getString(R.string.server_fail), false);
    if (800003 == code)
      fragment.showToast(fragment.getString(R.string.parse_fail), false);
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    try
    {
      if (((Integer)response.get("status")).intValue() != 0)
      {
        fragment.showToast(fragment.getString(R.string.history_fail), true);
        return;
      }
      Long points = response.getLong("points");
      // Example: stored 120 and reply 150 updates the view and prefs to 150; equal values skip
      // both.
      if ((ExchangeFragment.prefs.getLong("points", 0L) != points) && (points != null))
      {
        fragment.setBalance(points);
        ExchangeFragment.prefs.putLong("points", points);
      }
      Long totalPoints = response.getLong("totalPoints");
      if ((totalPoints != null) && (ExchangeFragment.prefs.getLong("totalPoints", 0L) != totalPoints))
      {
        fragment.setIncome(totalPoints);
        ExchangeFragment.prefs.putLong("totalPoints", totalPoints);
      }
      JSONArray records = response.getJSONArray("records");
      // The record list is replaced in full on each reply, not merged.
      fragment.recordAdapter.setRecords(records);
      String level = ((String)response.get("level")).trim();
      fragment.announcement = response.getString("announcement").trim();
      if (level != null)
      {
        ExchangeFragment.prefs.putString("level", level);
        String userName = ExchangeFragment.prefs.getString("uname", "");
        // setLevel receives the stored user name, after the new level has been put into prefs.
        fragment.setLevel(userName);
      }
      if (fragment.isResumed())
      {
        fragment.setListShown(true);
        return;
      }
      fragment.setListShownNoAnimation(true);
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
