package net.youmi.android.offers.banner;

import android.view.View;

/**
 * Hides the banner; posted to the UI thread by OffersAdView.proxyCloseCurrentWindow.
 */
public class CloseTask implements Runnable
{
    OffersAdView view;

    public CloseTask(OffersAdView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.setVisibility(View.GONE);
    }
}
