// Stand-in for the dlnetwork ad SDK (com.dlnetwork), written from this app's callers.
package com.dlnetwork;

import android.content.Context;

/** The SDK's entry, named a as in the SDK; a(context, id) does nothing here. */
public class a {
    public static void a(Context context, String id) {
    }
}
