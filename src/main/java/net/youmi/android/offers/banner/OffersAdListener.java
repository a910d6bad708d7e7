package net.youmi.android.offers.banner;

import android.content.Context;

/**
 * The host app's callbacks from an OffersAdView.
 */
public interface OffersAdListener
{
    // 请求广告失败（加载超时）
    void onAdFailed(Context context, OffersAdView view);

    // 广告已展示
    void onAdShown(Context context, OffersAdView view);
}
