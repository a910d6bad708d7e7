// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.offers.support.stats.session;

import android.content.Context;

/** Session statistics; records nothing here. */
public class SessionTracker {
    public static void track(Context context) {
    }
}
