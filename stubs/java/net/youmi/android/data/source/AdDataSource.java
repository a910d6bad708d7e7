// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.data.source;

import android.content.Context;

import net.youmi.android.core.js.AdRequest;
import net.youmi.android.core.js.JsSdkHandler;

/** Where an ad's content comes from; holds nothing here. */
public class AdDataSource {
    public AdDataSource(Context context, JsSdkHandler handler, AdRequest request) {
    }
}
