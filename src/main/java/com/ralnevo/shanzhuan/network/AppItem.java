/*
 * Plain holder for one app entry parsed from the app page response, linked to the AppPageTask that
 * created it.
 */
package com.ralnevo.shanzhuan.network;

public class AppItem {
    public String appId;
    public String imageUrl;
    public String title;
    public String diamond;
    public String introduce;
    public String packageName;

    final AppPageTask owner;

    public AppItem(AppPageTask owner) {
        this.owner = owner;
    }
}
