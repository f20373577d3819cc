// Ad SDK stand-in, not the real SDK: init is what lets a later load succeed; nothing is sent anywhere.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static boolean inited;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        inited = true;
    }

    public static void integrationChecking(Context context) {
    }
}
