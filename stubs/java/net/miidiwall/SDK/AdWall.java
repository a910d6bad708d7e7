// Stand-in for the Miidi ad wall SDK (net.miidiwall.SDK), written from this app's callers.
package net.miidiwall.SDK;

import android.content.Context;

/** The ad wall; its calls do nothing here. */
public class AdWall {
    public static void init(Context context, String appId, String appSecret) {
    }

    public static void setUserParam(String userParam) {
    }
}
