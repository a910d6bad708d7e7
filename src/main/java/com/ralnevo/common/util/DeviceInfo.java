/*
 * Fills three static identifiers when init(context) runs. imei and imsi first take ANDROID_ID, or
 * an empty string if that is null, and sn takes Build.SERIAL. Each of imei and imsi is then
 * replaced by its telephony value if READ_PHONE_STATE is held and that value is non-null. Callers
 * read the static fields directly, so init must run before they are used.
 */
package com.ralnevo.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备参数: imei and imsi from TelephonyManager where permitted, else ANDROID_ID; sn is Build.SERIAL.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    public static String imei = "";
    public static String imsi = "";
    public static String sn = "";

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both start from the same ANDROID_ID, so they stay equal unless telephony replaces one of
        // them.
        imei = imsi = id == null ? "" : id;
        sn = Build.SERIAL;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId succeeds but getSubscriberId throws, imei keeps the telephony value
            // and imsi stays ANDROID_ID.
            try {
                String s = tm.getDeviceId();
                if (s != null) imei = s;
                s = tm.getSubscriberId();
                if (s != null) imsi = s;
            } catch (SecurityException e) {
                // 新系统不再向普通应用提供设备标识
            }
        }
    }
}
