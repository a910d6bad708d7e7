// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.offers;

import android.content.Context;

/** The offer wall's manager; its calls do nothing here. */
public class OffersManager {
    private static final OffersManager instance = new OffersManager();

    public static OffersManager getInstance(Context context) {
        return instance;
    }

    public void onAppLaunch() {
    }

    public void setCustomUserId(String userId) {
    }

    public void onAppExit() {
    }
}
