/*
 * Specializes the banner view so it reports to a host listener. Construction registers the content
 * WebView, a load timeout calls onAdFailed, and each visibility change applied by run() is
 * followed by onAdShown. Before the base attach work, the ad size's width and height may be
 * swapped to follow the screen, and the WebView is resized to match. startLoad sets the attempt
 * counter to 14 before the base class starts polling. The counts then go 14 to 15 and 15 to 16
 * with a reload each, and the third retry times out, at about 40 seconds with the 20-second
 * polling.
 */
package net.youmi.android.offers.banner;

import android.content.Context;

import net.youmi.android.common.device.ScreenInfo;
import net.youmi.android.offers.OffersAdSize;

public class OffersAdView extends OffersBannerView
{

    // 回调接口
    OffersAdListener listener;

    // 是否正在关闭
    boolean closing = false;

    // 构造方法
    public OffersAdView(Context context, OffersAdSize adSize, String sid, OffersAdListener listener)
    {
        super(context, adSize, sid);

        this.listener = listener;

        // This runs after super() has created webView, which is the object handed to the registry.
        registerView();
    }

    // 加载超时时回调宿主应用
    @Override
    protected void onLoadTimeout()
    {
        // 调用父类方法
        super.onLoadTimeout();

        // Any exception from the listener, including a null listener, is swallowed so a failing
        // host callback cannot break the timeout path.
        try
        {
            // 回调宿主应用，请求广告失败
            listener.onAdFailed(getContext(), this);
        }
        catch (Throwable t)
        {
        }
    }

    // 注册广告内容 WebView
    public void registerView()
    {
        net.youmi.android.core.js.cache.web.WebViewRegistry.getInstance().register(this.webView);
    }


    // 当广告尺寸的方向与屏幕方向不一致时，交换广告的宽高
    protected void applyAdSizeRatio() {

        // The swap happens unless the screen and the ad are both strictly wider than tall, or both
        // strictly taller than wide. Square shapes therefore always swap, and a 640x100 ad on a
        // 720x1280 screen becomes 100x640. If adSize is not a ResizableAdSize the cast throws, the
        // catch swallows it, and the size stays unchanged.
        try
        {
            ScreenInfo screen = ScreenInfo.getInstance(getContext());

            // 获得设置的AdSize 的宽高
            int adSizeWidth = this.adSize.getWidth();
            int adSizeHeight = this.adSize.getHeight();

            // 获得当前 屏幕的宽高信息
            int screenWidth = screen.getScreenWidth();
            int screenHeight = screen.getScreenHeight();

            // 屏幕和广告尺寸不同为横向、也不同为纵向时，交换宽高
            if ((screenWidth <= screenHeight || adSizeWidth <= adSizeHeight)
                    && (screenWidth >= screenHeight || adSizeWidth >= adSizeHeight)) {

                ((ResizableAdSize) adSize).setWidth(adSizeHeight);
                ((ResizableAdSize) adSize).setHeight(adSizeWidth);
            }
        }
        catch (Throwable t)
        {
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        try
        {
            // The size is corrected before updateSize reads it, so the WebView's layout params get
            // the swapped width and height. Both steps run before the base class marks the ad as
            // showable.
            applyAdSizeRatio();
            updateSize();

        }
        catch (Throwable t)
        {
        }
        super.onAttachedToWindow();
    }

    @Override
    public boolean proxyCloseCurrentWindow()
    {
        // The base call stops the polling loader and clears finished. CloseTask then runs later on
        // the UI thread, after this method has already returned.
        closing  = false;
        // 先调用父方法，完成关闭窗口处理
        boolean result = super.proxyCloseCurrentWindow();

        // 在UI线程中执行关闭任务
        net.youmi.android.common.thread.UiThreadRunner.getInstance().post(new CloseTask(this));
        return result;
    }

    @Override
    public void run()
    {
        // The base run() swallows its own errors, so onAdShown follows every visibility change it
        // applies, including a change to hidden.
        try
        {
            // 调用父方法，完成展示窗体
            super.run();

            // 做完展示后，回调宿主应用，该信息
            listener.onAdShown(getContext(), this);
        }
        catch (Throwable t)
        {
        }
    }

    // 开始加载
    @Override
    public synchronized void startLoad()
    {
        // 减少可重试的次数
        loadAttempts = 14;

        // 调用父类的加载方法
        super.startLoad();
    }
}
