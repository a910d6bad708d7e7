// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.js;

/** What a JS SDK handler answers. */
public enum HandlerResult {
    UnSupport
}
