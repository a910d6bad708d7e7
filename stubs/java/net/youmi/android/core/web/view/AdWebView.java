// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.web.view;

import android.content.Context;
import android.webkit.WebView;

import net.youmi.android.offers.support.web.AnimWebViewClient;

/** The WebView that shows an ad page. */
public class AdWebView extends WebView {
    public AdWebView(Context context, WebTaskQueue taskQueue, AnimWebViewClient client, WebPageListener listener) {
        super(context);
        setWebViewClient(client);
    }
}
