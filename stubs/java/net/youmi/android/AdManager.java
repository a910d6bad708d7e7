// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android;

import android.content.Context;

/** SDK entry that AdInitTask initialises; does nothing here. */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret, boolean testMode) {
    }
}
