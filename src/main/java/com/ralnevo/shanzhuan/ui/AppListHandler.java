/*
 * Opens an app's detail screen when this handler receives message code 8, and ignores every other
 * code. It packs AppListActivity's static url, package name and app id into a Bundle and passes it
 * to the activity's openAppDetail.
 */
package com.ralnevo.shanzhuan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnevo.common.util.Logger;

class AppListHandler
  extends Handler
{
  final AppListActivity activity;

  AppListHandler(AppListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    default:
      return;
    case 8:
    }
    // Title, subtitle and isApp are sent as empty strings. Only the three static fields carry
    // data, so they must be set before the message is posted.
    Bundle bundle = new Bundle();
    bundle.putString("url", AppListActivity.url);
    bundle.putString("title", "");
    bundle.putString("subtitle", "");
    bundle.putString("packageName", AppListActivity.packageName);
    bundle.putString("isApp", "");
    bundle.putString("appId", AppListActivity.appId);
    Logger.info("applist", "url:" + AppListActivity.url + "package:" + AppListActivity.packageName + "appId:" + AppListActivity.appId);
    activity.openAppDetail(bundle);
  }
}
