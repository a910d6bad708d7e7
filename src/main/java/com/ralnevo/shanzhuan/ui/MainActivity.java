/*
 * Entry screen with three ViewPager pages: BannerData, ExchangeFragment and ExchangeView, each a
 * shared instance and switched by three buttons. onCreate then starts InitTask on a thread with
 * the stored tid, the device identifiers and the app version, sending its results to DataHandler,
 * and starts UpdateManager. onDestroy releases AdInitTask when an instance exists.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ralnevo.common.util.DeviceInfo;
import com.ralnevo.common.util.Logger;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.controller.DataHandler;
import com.ralnevo.shanzhuan.network.InitTask;
import com.ralnevo.shanzhuan.network.UpdateManager;
import com.ralnevo.shanzhuan.sdk.AdInitTask;

/**
 * 启动界面：首页、兑换和提现三页，登录后由 DataHandler 填充。
 */
public class MainActivity extends SherlockFragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final PreferenceManager prefs = PreferenceManager.getInstance();

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shared instances mean a recreated activity gets the same fragment objects back.
        final Fragment[] pages = { BannerData.getInstance(), ExchangeFragment.getInstance(), ExchangeView.getInstance() };
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        // 三页都保持存活：DataHandler 的消息4需要 ExchangeView 的容器
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        findViewById(R.id.page_home).setOnClickListener(new PageSwitchClickListener(this, 0));
        findViewById(R.id.page_exchange).setOnClickListener(new PageSwitchClickListener(this, 1));
        findViewById(R.id.page_account).setOnClickListener(new PageSwitchClickListener(this, 2));

        // The string resource is used only if the package lookup fails.
        String version = getString(R.string.version);
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        // DataHandler receives both the application context and this activity.
        DataHandler handler = DataHandler.getInstance(getApplicationContext(), this);
        // The DeviceInfo fields are empty strings unless DeviceInfo.init ran earlier.
        new Thread(InitTask.create(prefs.getString("tid", ""), "android", DeviceInfo.imei, DeviceInfo.imsi, version, "",
                DeviceInfo.sn, handler)).start();

        UpdateManager.getInstance(this).start();
    }

    @Override
    protected void onDestroy() {
        AdInitTask loader = AdInitTask.getInstance();
        if (loader != null) {
            loader.release();
        }
        super.onDestroy();
    }
}
