// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.js;

/** Work the ad page hands to the view that hosts it. */
public interface JsProxyHandler {
    boolean proxyClearWebViewHistory();

    boolean proxyCloseCurrentWindow();

    boolean proxyLoadUrl(String url);

    boolean proxyPostUrl(String url, byte[] data);

    boolean proxySetVisibility(int visibility);
}
