// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.web.view;

import net.youmi.android.core.js.JsProxyHandler;
import net.youmi.android.data.source.AdDataSource;

/** The ad WebView's request queue; its settings do nothing here. */
public class WebTaskQueue {
    public void setMode(int mode) {
    }

    public void setDataSource(AdDataSource dataSource) {
    }

    public void setProxyHandler(JsProxyHandler handler) {
    }

    public void setProxyListener(WebProxyListener listener) {
    }
}
