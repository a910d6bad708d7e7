// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.web.view;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Page events of the ad WebView. */
public interface WebPageListener {
    void onWebPageStarted(WebView webView, String url, Bitmap favicon);

    void onWebPageFinished(WebView webView, String url);

    void onWebReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}
