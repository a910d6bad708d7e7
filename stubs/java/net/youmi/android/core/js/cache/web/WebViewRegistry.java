// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.js.cache.web;

import android.webkit.WebView;

/** Where ad WebViews are registered; keeps nothing here. */
public class WebViewRegistry {
    private static final WebViewRegistry instance = new WebViewRegistry();

    public static WebViewRegistry getInstance() {
        return instance;
    }

    public void register(WebView webView) {
    }
}
