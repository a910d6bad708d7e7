// Stand-in for the Youmi ad SDK (net.youmi.android), written from this app's callers.
package net.youmi.android.core.js;

/** An ad request; getUrl() is the page the ad WebView loads. */
public class AdRequest {
    private String publisherId;

    public AdRequest(int type, int size) {
    }

    public void setRequestMode(int mode) {
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getUrl() {
        return "http://server.example/ad?pid=" + publisherId;
    }
}
