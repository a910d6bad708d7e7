/*
 * Home page fragment, kept as one lazily created instance. The set methods store ad links,
 * activity items, titles, the announcement and the help URL. The ones that change displayed text
 * or images call refresh, which writes to the views only once onCreateView has set root.
 * onCreateView also calls refresh, so data stored earlier appears. Activity rows open
 * WebViewActivity with their stored bundle, the rows after them open AppListActivity, and the help
 * button opens helpUrl.
 */
package com.ralnevo.shanzhuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.controller.AppConfig;
import com.ralnevo.shanzhuan.controller.StringListAdapter;

/**
 * 首页：广告横幅、公告、帮助和活动列表。DataHandler 可能在界面创建前调用各 set 方法，
 * 数据先保存，界面创建后再显示。
 */
public class BannerData extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static BannerData instance;

    /**
     * Empty until reassigned. Replace these with arrays of the right length before calling
     * setAdUrl or setActivityItem, which write by index and throw if it is out of range.
     */
    public Bundle[] adBundles = new Bundle[0];
    public Bundle[] activityBundles = new Bundle[0];
    public String[] activityTitles;
    /**
     * Takes AppConfig.helpUrl as it is when this object is created; setHelpUrl overrides it.
     */
    private String helpUrl = AppConfig.helpUrl;
    private String[] imageUrls;
    private String announcement;
    private View root;

    public static BannerData getInstance() {
        if (instance == null) {
            instance = new BannerData();
        }
        return instance;
    }

    /**
     * WebViewActivity reads url and title from this bundle; subtitle and isApp travel along with
     * them.
     */
    private static Bundle bundle(String url, String title, String subTitle, String isApp) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("subtitle", subTitle);
        bundle.putString("isApp", isApp);
        return bundle;
    }

    public void setHelpUrl(String url) {
        helpUrl = url;
    }

    public void setAdUrl(String url, int i) {
        // An ad carries only its URL; the other three fields are empty strings.
        adBundles[i] = bundle(url, "", "", "");
    }

    public void setAdImageUrls(String[] urls) {
        imageUrls = urls;
        refresh();
    }

    public void setActivityItem(String url, String title, String subTitle, String isApp, int i) {
        activityBundles[i] = bundle(url, title, subTitle, isApp);
    }

    public void setActivityTitles(String[] titles) {
        activityTitles = titles;
        refresh();
    }

    public void setAnnouncement(String text) {
        announcement = text;
        refresh();
    }

    // 打开任务详情页
    void onItemClick(Bundle bundle) {
        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtras(bundle));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 服务器的活动在前，其后是五个钻石开采区
        if (position < activityBundles.length) {
            onItemClick(activityBundles[position]);
        } else {
            // With 3 activity rows, position 5 gives tabId "3" (5 - 3 + 1).
            startActivity(new Intent(getActivity(), AppListActivity.class).putExtra("tabId",
                    String.valueOf(position - activityBundles.length + 1)));
        }
    }

    @Override
    public void onClick(View view) {
        // Help opens like any other item, with the help string as the page title.
        onItemClick(bundle(helpUrl, getString(R.string.help), "", ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.home_page, container, false);
        ListView list = (ListView) root.findViewById(R.id.activity_list);
        list.setAdapter(new StringListAdapter(getActivity()));
        list.setOnItemClickListener(this);
        root.findViewById(R.id.help_button).setOnClickListener(this);
        // Displays data that setters stored before the view existed.
        refresh();
        return root;
    }

    private void refresh() {
        if (root == null) {
            // Before onCreateView runs, setters only store their values.
            return;
        }
        // The pager is rebuilt only when image URLs exist. The announcement and titles are written
        // even when they are null.
        if (imageUrls != null) {
            ((ViewPager) root.findViewById(R.id.banner_pager)).setAdapter(new BannerPagerAdapter(getActivity(), imageUrls));
        }
        ((TextView) root.findViewById(R.id.announcement)).setText(announcement);
        ListView list = (ListView) root.findViewById(R.id.activity_list);
        ((StringListAdapter) list.getAdapter()).setItems(activityTitles);
    }
}
