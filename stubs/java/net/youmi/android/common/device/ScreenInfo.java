// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.common.device;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, read from DisplayMetrics when asked. */
public class ScreenInfo {
    private final DisplayMetrics metrics;

    private ScreenInfo(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context.getResources().getDisplayMetrics());
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }

    /** Scales a size in dp to pixels by the screen's density. */
    public int scaleSize(int size) {
        return (int) (size * metrics.density + 0.5f);
    }
}
