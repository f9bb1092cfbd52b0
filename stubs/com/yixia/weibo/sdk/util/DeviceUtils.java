// Stand-in for the Yixia recorder SDK's com.yixia.weibo.sdk.util.DeviceUtils: answers from
// Android's own APIs (Build, the display metrics, the external storage state).
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class DeviceUtils {

    /** Whether the device is made by ZTE. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean checkIsHasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when there is none. */
    public static long freeSpaceOnSd() {
        if (!checkIsHasSdcard()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
