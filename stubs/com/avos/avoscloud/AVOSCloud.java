// Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud (the SDK is not served by any registry here):
// initialisation keeps the application context and keys in memory; nothing is dialled.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static Context applicationContext;
    static String applicationId;
    static String clientKey;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
        applicationId = appId;
        clientKey = appKey;
    }

    /** Selects the China region of the cloud; the stand-in has no region. */
    public static void useAVCloudCN() {
    }
}
