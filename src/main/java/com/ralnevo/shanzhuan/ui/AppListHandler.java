package com.ralnevo.shanzhuan.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnevo.common.util.Logger;

class AppListHandler
  extends Handler
{
  final AppListActivity activity;

  AppListHandler(AppListActivity paramAppListActivity)
  {
    activity = paramAppListActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default:
      return;
    case 8:
    }
    Bundle localBundle = new Bundle();
    localBundle.putString("url", AppListActivity.url);
    localBundle.putString("title", "");
    localBundle.putString("subtitle", "");
    localBundle.putString("packageName", AppListActivity.packageName);
    localBundle.putString("isApp", "");
    localBundle.putString("appId", AppListActivity.appId);
    Logger.info("applist", "url:" + AppListActivity.url + "package:" + AppListActivity.packageName + "appId:" + AppListActivity.appId);
    activity.openAppDetail(localBundle);
  }
}
