// Stand-in for the Waps ad SDK (cn.waps), written from this app's callers.
package cn.waps;

import android.content.Context;

/** The SDK's connection; close() does nothing here. */
public class AppConnect {
    private static final AppConnect instance = new AppConnect();

    public static AppConnect getInstance(Context context) {
        return instance;
    }

    public void close() {
    }
}
