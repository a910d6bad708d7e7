// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.offers.support.web;

import android.webkit.WebViewClient;

/** The ad WebView's client; a plain WebViewClient here. */
public class AnimWebViewClient extends WebViewClient {
}
