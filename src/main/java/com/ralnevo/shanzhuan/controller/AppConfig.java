/*
 * Static values for the logged-in user and campaign, shared across the app. Four strings are
 * seeded from PreferenceManager when the class is first loaded; the other fields stay null or 0
 * until something sets them.
 */
package com.ralnevo.shanzhuan.controller;

import com.ralnevo.common.util.PreferenceManager;

/**
 * 登录后的用户与活动配置。DataHandler 以 equals 比较的字段从 prefs 读出初值，从不为 null。
 */
public class AppConfig {
    private final static PreferenceManager prefs = PreferenceManager.getInstance();

    public static String userName;
    /**
     * This is read at class load. PreferenceManager must already be initialised, or getString
     * dereferences a null prefs. Later changes in prefs are not picked up here.
     */
    public static String tid = prefs.getString("tid", "");
    public static String helpUrl = prefs.getString("helpUrl", "");
    public static String url;
    public static String title;
    public static String subTitle;
    public static String announcement = prefs.getString("announcement", "");
    public static String key = prefs.getString("key", "");
    public static int adCount;
    public static int activityCount;
    public static Long points;
    public static Long sxRate;
    public static Long qbRate;
    public static Long alipayRate;
    public static Long telpayRate;
    public static Long maxSXexchange;
}
