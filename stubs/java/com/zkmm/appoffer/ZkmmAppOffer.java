// Stand-in for the Zkmm offers SDK (com.zkmm.appoffer), written from this app's callers.
package com.zkmm.appoffer;

import android.content.Context;

/** The offer wall; its calls do nothing here. */
public class ZkmmAppOffer {
    private static final ZkmmAppOffer instance = new ZkmmAppOffer();

    public static ZkmmAppOffer getInstance(Context context, String appId) {
        return instance;
    }

    public void dismissProgressDialog() {
    }
}
