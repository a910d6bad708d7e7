/*
 * Tests of the banner ad views, built with a ResizableAdSize and a listener that records each
 * callback in calls. loadsBeforeTimeout drives retryLoad directly until isFinished, counting how
 * many retries loaded before the time-out. OffersAdView allows 2 after startLoad, the
 * OffersBannerView base allows 16, and a new startLoad restarts the count. proxySetVisibility is
 * checked to finish the view and report a show. The web view's layout params are checked against
 * ScreenInfo's scaling, including the swap of width and height when the ad's shape differs from
 * the screen's orientation.
 */
package net.youmi.android.offers.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.youmi.android.common.device.ScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** OffersAdView's retry loop, time-out, show callback and sizing. */
@RunWith(RobolectricTestRunner.class)
public class OffersAdViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback names in arrival order, so a test can assert exactly one failure or one show.
     */
    private final List<String> calls = new ArrayList<>();
    private final OffersAdListener listener = new OffersAdListener() {
        @Override public void onAdFailed(Context c, OffersAdView v) { calls.add("failed"); }
        @Override public void onAdShown(Context c, OffersAdView v) { calls.add("shown"); }
    };

    private OffersAdView view(int width, int height) {
        return new OffersAdView(context, new ResizableAdSize(width, height), "pid", listener);
    }

    /** Retries directly until the time-out; returns how many retries loaded the page. */
    private static int loadsBeforeTimeout(OffersBannerView v) {
        int loads = 0;
        // The cap of 50 keeps the loop finite if the view never finishes.
        for (int i = 0; i < 50 && !v.isFinished(); i++) {
            v.retryLoad();
            // The retry that reaches the time-out is not counted. For OffersAdView the first two
            // retries leave it unfinished (loads 2) and the third finishes it.
            if (!v.isFinished()) loads++;
        }
        return loads;
    }

    private static void assertSize(OffersBannerView v, int width, int height) {
        ViewGroup.LayoutParams lp = v.webView.getLayoutParams();
        // Joined into one string so a failure shows both dimensions.
        assertEquals(width + "x" + height, lp.width + "x" + lp.height);
    }

    @Test
    public void startLoadRetriesOnUiThreadUntilTimeoutTellsListener() throws Exception {
        OffersAdView v = view(300, 50);
        v.startLoad();
        // The loader posts its first retry at once; run it on the UI thread.
        for (int i = 0; i < 200 && v.loadAttempts == 14; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(15, v.loadAttempts);
        assertNotNull(shadowOf(v.webView).getLastLoadedUrl());

        // Direct retries continue from there; after three more the view is finished and the
        // listener has heard one failure.
        v.retryLoad();
        v.retryLoad();
        v.retryLoad();
        assertTrue(v.isFinished());
        assertEquals(Arrays.asList("failed"), calls);
    }

    @Test
    public void offersAdViewLoadsTwiceBeforeTimeoutBaseViewSixteen() {
        OffersAdView ad = view(300, 50);
        ad.startLoad();
        // OffersAdView times out after two loads, while the base view allows sixteen.
        assertEquals(2, loadsBeforeTimeout(ad));

        OffersBannerView base = new OffersBannerView(context, new ResizableAdSize(300, 50), "pid");
        base.startLoad();
        assertEquals(16, loadsBeforeTimeout(base));
        base.startLoad(); // 超时后再次加载：重试次数从头算起
        assertEquals(16, loadsBeforeTimeout(base));
        // Only the OffersAdView reports, since the base view was built without a listener.
        assertEquals(Arrays.asList("failed"), calls);
    }

    @Test
    public void startLoadAfterTimeoutRetriesAgain() {
        OffersAdView v = view(300, 50);
        v.startLoad();
        loadsBeforeTimeout(v);

        // A second startLoad clears the finished state and grants the same two loads again, and
        // the listener hears a second failure.
        v.startLoad();
        assertFalse(v.isFinished());
        assertEquals(2, loadsBeforeTimeout(v));
        assertEquals(Arrays.asList("failed", "failed"), calls);
    }

    @Test
    public void proxySetVisibilityShowsWebViewAndTellsListener() {
        OffersAdView v = view(300, 50);
        // Returns true and finishes the view at once, but the web view becomes visible only after
        // the main looper runs what was posted.
        assertTrue(v.proxySetVisibility(View.VISIBLE));
        assertTrue(v.isFinished());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v.webView.getVisibility());
        assertEquals(Arrays.asList("shown"), calls);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void webViewSizeScalesPositiveTakesScreenForMinus3KeepsOthers() {
        ScreenInfo s = ScreenInfo.getInstance(context);
        // -3 takes the screen's extent in that dimension before scaling, and a positive size is
        // scaled. -1 and -2 (MATCH_PARENT and WRAP_CONTENT) pass through unchanged.
        assertSize(view(100, -3), s.scaleSize(100), s.scaleSize(s.getScreenHeight()));
        assertSize(view(-3, 50), s.scaleSize(s.getScreenWidth()), s.scaleSize(50));
        assertSize(view(-1, -2), -1, -2);
    }

    @Test
    public void attachingSwapsSizeWhenOrientationDiffersFromScreen() {
        // The default screen is portrait.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenInfo s = ScreenInfo.getInstance(context);
        // 300x50 is wider than tall and 50x300 taller than wide. On the portrait screen the first
        // is swapped and the second kept, so both end 50 wide and 300 tall after scaling.
        OffersAdView landscape = view(300, 50);
        OffersAdView portrait = view(50, 300);
        activity.setContentView(landscape);
        activity.addContentView(portrait, new ViewGroup.LayoutParams(-1, -1));
        // Sizes are read only after the main looper has run the work queued by attaching.
        shadowOf(Looper.getMainLooper()).idle();

        assertSize(landscape, s.scaleSize(50), s.scaleSize(300));
        assertSize(portrait, s.scaleSize(50), s.scaleSize(300));
    }
}
