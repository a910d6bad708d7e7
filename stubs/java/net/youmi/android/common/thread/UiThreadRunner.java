// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.common.thread;

import android.os.Handler;
import android.os.Looper;

/** Posts work onto the main (UI) thread. */
public class UiThreadRunner {
    private static final UiThreadRunner instance = new UiThreadRunner();

    public static UiThreadRunner getInstance() {
        return instance;
    }

    /** False if the main looper would not take it. */
    public boolean post(Runnable r) {
        return new Handler(Looper.getMainLooper()).post(r);
    }
}
