/*
 * A RelativeLayout that hosts an ad WebView, fed by a request-backed data source and centred
 * horizontally inside an inner container. startLoad starts a PageLoadThread that posts a retry
 * task to the UI thread every 20 seconds, until finished is set or loading is stopped. retryLoad
 * reloads the request URL and counts attempts, falling into onLoadTimeout after too many. Page
 * script reaches the view through the proxy methods: proxySetVisibility marks the load finished
 * and posts this object so run() applies the visibility on the UI thread, while
 * proxyCloseCurrentWindow stops the loader. Window attach, detach and focus changes toggle
 * canShowAd, which hosts read through canShowAdNow.
 */
package net.youmi.android.offers.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.youmi.android.common.device.ScreenInfo;
import net.youmi.android.core.js.AdRequest;
import net.youmi.android.core.js.HandlerResult;
import net.youmi.android.core.js.JsProxyHandler;
import net.youmi.android.core.js.JsSdkHandler;
import net.youmi.android.offers.OffersAdSize;

public class OffersBannerView extends RelativeLayout implements Runnable, JsSdkHandler, JsProxyHandler, net.youmi.android.core.web.view.WebPageListener, net.youmi.android.core.web.view.WebProxyListener
{
    /**
     * Built once in the constructor; its URL is what retryLoad reloads.
     */
    private AdRequest adRequest;
    // 广告大小信息
    protected OffersAdSize adSize = OffersAdSize.SIZE_MATCH_SCREENx60;
    /**
     * The application context handed to SessionTracker before each proxied load or post. It stays
     * null if getApplicationContext throws.
     */
    private Context appContext;
    // 是否已经完成广告内容加载
    protected volatile boolean finished = false;
    // 请求广告失败的次数，如果超过了设定的值，则不再请求，直接返回加载超时
    protected int loadAttempts = 0;
    // 容器布局变量
    private RelativeLayout container;
    // 是否可以进行广告展示操作了
    private boolean canShowAd = false;
    /**
     * Created on the first startLoad and reused for later loads; detaching from the window stops
     * it.
     */
    private PageLoadThread loader;
    // 广告内容 WebView
    protected net.youmi.android.core.web.view.AdWebView webView;
    /**
     * The visibility that proxySetVisibility asks for, which run() applies to the WebView.
     */
    private int visibility = View.VISIBLE;

    /**
     * Order matters here. The request, data source and task queue must exist before AdWebView is
     * built from them, and setupLayout reads adSize, so adSize is assigned first. The WebView
     * starts GONE and becomes visible only when page script calls proxySetVisibility.
     */
    protected OffersBannerView(Context context, OffersAdSize adSize, String publisherId)
    {

        super(context);
        try
        {
            this.appContext = context.getApplicationContext();
        }
        catch (Throwable t)
        {
        }

        // 设置广告展示的大小
        this.adSize = adSize;

        // 创建请求广告内容的对象
        AdRequest adRequest = new AdRequest(3, 408);

        adRequest.setRequestMode(1);

        adRequest.setPublisherId(publisherId);

        this.adRequest = adRequest;

        // 构造 广告内容从 广告服务器加载 的数据源对象，该对象会在 广告内容 WebView 构造时进行使用
        net.youmi.android.data.source.AdDataSource dataSource = new net.youmi.android.data.source.AdDataSource(context, this, this.adRequest);

        // 构造 请求任务队列对象
        net.youmi.android.core.web.view.WebTaskQueue taskQueue = new net.youmi.android.core.web.view.WebTaskQueue();

        taskQueue.setMode(1);

        // 设置数据源
        taskQueue.setDataSource(dataSource);

        // This view answers the queue's proxy calls, such as proxyLoadUrl and
        // proxyCloseCurrentWindow, and also receives its listener events.
        taskQueue.setProxyHandler(this);

        taskQueue.setProxyListener(this);

        // 构造 WebViewClient 对象
        net.youmi.android.offers.support.web.AnimWebViewClient animWebViewClient = new net.youmi.android.offers.support.web.AnimWebViewClient();

        // 构造 广告内容 WebView
        webView = new net.youmi.android.core.web.view.AdWebView(context, taskQueue, animWebViewClient, this);

        setupWebView(context);

        setupLayout(context);

        // 设置 广告内容 WebView 的初始状态为 不可见的
        webView.setVisibility(View.GONE);
    }

    // 进行一些广告内容 WebView 的基本设置，比如说透明背景，不能有滚动条
    private void setupWebView(Context context)
    {
        try
        {
            // 设置不存在横向滚动条
            this.webView.setHorizontalScrollBarEnabled(false);

            // 设置不存在纵向滚动条
            this.webView.setVerticalScrollBarEnabled(false);

            this.webView.setBackgroundColor(Color.TRANSPARENT);

            // Both the WebView and this layout are transparent, so only the page's own content
            // shows.
            setBackgroundColor(Color.TRANSPARENT);
        }
        catch (Throwable t)
        {
        }
    }

    // 配置 “广告内容的WebView视图” 的大小，并且居中显示
    private void setupLayout(Context context)
    {

        // 定义广告内容的容器对象
        container = new RelativeLayout(context);

        // 创建广告容器大小 ------------------------------------------------------------------------
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 居中显示
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 配置广告容器大小到自身
        addView(container, layoutParams);
        // 创建广告容器大小 ------------------------------------------------------------------------

        ScreenInfo screen = ScreenInfo.getInstance(context);

        // 获得广告视图 宽度的配置
        int width = this.adSize.getWidth();
        // A positive size is passed through scaleSize, so a width of 320 becomes scaleSize(320).
        // The value -3 means the full screen dimension, also scaled. Any other value, zero or
        // another negative, is used unchanged as a raw layout size.
        if (width > 0)
        {
            // 如果值大于0，需要进行转换
            width = screen.scaleSize(this.adSize.getWidth());
        }
        else if (width == -3)
        {
            // 如果设置为-3，使用屏幕的宽度进行转换
            width = screen.scaleSize(screen.getScreenWidth());
        }

        // 获得广告视图 高度的配置
        int height = this.adSize.getHeight();
        if (height > 0)
        {
            height = screen.scaleSize(this.adSize.getHeight());
        }
        else if (height == -3)
        {
            // 如果设置为-3，使用屏幕的高度进行转换
            height = screen.scaleSize(screen.getScreenHeight());
        }

        // 构造 广告内容 WebView 的大小
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(width, height);

        // 居中显示
        webViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // 并将广告内容的视图（WebView）   居中   添加到 广告内容容器
        container.addView(webView, webViewLayoutParams);

    }

    // 设置状态，是否可以  返回广告内容 给宿主应用
    private void setCanShowAdNow(boolean newCanShowAd)
    {
        this.canShowAd = newCanShowAd;
    }

    boolean isFinished()
    {
        // 返回是否加载广告内容已经完成
        return this.finished;
    }

    /**
     * A hook for subclasses; the base does nothing. retryLoad calls it once per load, after the
     * attempt limit is passed.
     */
    protected void onLoadTimeout()
    {
        // 返回的加载超时，啥也不干。
    }

    // 重新去加载广告内容
    void retryLoad()
    {
        // With loadAttempts starting at 0, the calls made at counts 0 through 15 each reload,
        // giving 16 reloads, and the 17th call times out. Once finished is set, whether by
        // proxySetVisibility or by the timeout, every call does nothing.
        try
        {
            // 只当广告尚未加载完毕才尝试去重新加载
            if (!finished)
            {
                // 如果重试的次数太多，则返回加载超时
                if (loadAttempts > 15)
                {
                    // finished is set before the callback so polling stops. Further calls do
                    // nothing until startLoad resets it; the count starts again for that load.
                    finished = true;
                    loadAttempts = 0;
                    onLoadTimeout();
                }
                else
                {
                    // 如果次数没有超过设定值，那么重新加载广告内容
                    webView.loadUrl(adRequest.getUrl());
                    // The count rises after loadUrl, so a loadUrl that throws leaves it unchanged.
                    loadAttempts++;
                }
            }
        }
        catch (Throwable t)
        {
        }

    }

    // 是否可以宿主的返回广告了
    public boolean canShowAdNow()
    {
        return this.canShowAd;
    }

    // 根据 广告的大小配置更新 广告内容 WebView
    protected void updateSize()
    {
        // This uses the same sizing rule as setupLayout, but edits the existing layout params in
        // place. The new size shows at the next layout pass. If the WebView has no layout params
        // yet, the resulting exception is swallowed.
        try
        {
            // 获得 屏幕信息
            ScreenInfo screen = ScreenInfo.getInstance(getContext());

            int newWidth = this.adSize.getWidth();

            if (newWidth > 0)
            {
                // 如果是有效的正值，说明指定了固定数值
                newWidth = screen.scaleSize(this.adSize.getWidth());
            }
            else if (newWidth == -3)
            {
                // 如果是特定的 -3 值，使用屏幕的宽度
                newWidth = screen.scaleSize(screen.getScreenWidth());
            }

            int newHeight = this.adSize.getHeight();
            if (newHeight > 0)
            {
                newHeight = screen.scaleSize(this.adSize.getHeight());
            }
            else if (newHeight == -3)
            {
                newHeight = screen.scaleSize(screen.getScreenHeight());
            }

            // 更新到 webView 的 Layout 数据
            ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
        }
        catch (Throwable t)
        {
        }
    }

    @Override
    public HandlerResult js_SDK_Handler_ClearCurrentBrowserHistory()
    {
        // Clearing history from script is reported as unsupported on this path;
        // proxyClearWebViewHistory is the path that does clear it.
        return HandlerResult.UnSupport;
    }

    @Override
    public boolean js_SDK_Handler_RunOnUIThread(Runnable r)
    {
        boolean result = false;
        try
        {
            // Returns what the UI runner's post reports, or false when the post throws.
            result = net.youmi.android.common.thread.UiThreadRunner.getInstance().post(r);
        }
        catch (Throwable t)
        {
        }
        return result;
    }

    // 重载 onAttachedToWindow，这个方法是 RelativeLayout
    // 将自身添加到能够展示自己的父视图之后的调用的方法，因此基本可以证明，此时可以去显示广告数据了
    @Override
    protected void onAttachedToWindow()
    {
        // 调用父类方法
        super.onAttachedToWindow();
        // canShowAd turns true only after the base attach work finishes.
        try
        {
            // 设置 “将加载广告内容信息并显示给宿主应用” 的可能性
            setCanShowAdNow(true);
        }
        catch (Throwable t)
        {
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detaching stops the polling loop; a later startLoad resets finished and starts it again.
        if (this.loader != null)
        {
            this.loader.stopLoading();
        }

        try
        {
            setCanShowAdNow(false);
        }
        catch (Throwable t)
        {
        }
    }

    @Override
    public void onWebPageFinished(WebView webView, String url)
    {
    }

    @Override
    public void onWebPageStarted(WebView webView, String url, Bitmap favicon)
    {
    }

    @Override
    public void onWebReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // 调用父类方法
        super.onWindowFocusChanged(hasFocus);

        // 进行大小的更新
        updateSize();

        try
        {
            // Losing focus clears canShowAd and regaining it sets it again, so an attached but
            // unfocused banner reports false.
            setCanShowAdNow(hasFocus);
        }
        catch (Throwable t)
        {
        }
    }

    @Override
    public boolean proxyClearWebViewHistory()
    {
        try
        {
            if (webView != null)
            {
                webView.clearHistory();
                return true;
            }
        }
        catch (Throwable t)
        {

        }

        return false;
    }

    @Override
    public boolean proxyCloseCurrentWindow()
    {
        // Stops the polling loop and clears finished, so a later startLoad polls again. Retry
        // attempts already counted stay as they are.
        loader.stopLoading();
        finished = false;
        return true;
    }

    @Override
    public boolean proxyLoadUrl(String url)
    {
        try
        {
            // Session tracking runs before the URL check, so it happens even when a null URL makes
            // the method return false.
            net.youmi.android.offers.support.stats.session.SessionTracker.track(this.appContext);
        }
        catch (Throwable t)
        {
        }

        try
        {
            if ((this.webView != null) && (url != null))
            {
                this.webView.loadUrl(url);
                return true;
            }
        }
        catch (Throwable t)
        {
        }
        return false;
    }

    @Override
    public boolean proxyPostUrl(String url, byte[] data)
    {
        try
        {
            net.youmi.android.offers.support.stats.session.SessionTracker.track(this.appContext);
        }
        catch (Throwable t)
        {
        }

        try
        {
            if ((this.webView != null) && (url != null))
            {
                this.webView.postUrl(url, data);
                return true;
            }
        }
        catch (Throwable t)
        {
        }
        return false;
    }

    @Override
    public boolean proxySetVisibility(int newVisibility)
    {
        boolean result = false;

        try
        {
            // 标记广告内容加载已经完成
            finished = true;
            this.visibility = newVisibility;

            // 运行到宿主应用UI线程的message队列
            result = net.youmi.android.common.thread.UiThreadRunner.getInstance().post(this);
        }
        catch (Throwable t)
        {
        }
        return result;
    }

    @Override
    public void run()
    {
        try
        {
            this.webView.setVisibility(this.visibility);
        }
        catch (Throwable t)
        {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load every URL it navigates to by itself.
        return false;
    }

    // 开始加载广告
    public synchronized void startLoad()
    {
        try
        {
            if (this.loader == null)
            {
                this.loader = new PageLoadThread(this);
            }

            // finished is reset before starting, so the loop condition holds again after a load
            // that completed or timed out earlier.
            finished = false;

            this.loader.startLoading();
        }
        catch (Throwable t)
        {
        }
    }
}
