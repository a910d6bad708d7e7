// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.web.view;

import android.webkit.WebView;

/** Asked before the ad WebView loads a URL. */
public interface WebProxyListener {
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
