// Stand-in for the Yixia recorder SDK's com.yixia.weibo.sdk.VCamera (not served by any registry
// here): keeps the settings the recorder reads; there is no native camera library behind it.
package com.yixia.weibo.sdk;

import android.content.Context;

public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;
    private static Context context;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
