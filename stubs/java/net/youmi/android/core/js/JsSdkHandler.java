// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.js;

/** Calls that the ad page's script makes on the SDK. */
public interface JsSdkHandler {
    HandlerResult js_SDK_Handler_ClearCurrentBrowserHistory();

    boolean js_SDK_Handler_RunOnUIThread(Runnable r);
}
