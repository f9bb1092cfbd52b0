package com.priviren.llama.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Device and package information.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Reads a {@code <meta-data>} value of the application from the manifest, e.g. UMENG_CHANNEL.
     *
     * @return the value as text, or null when the key is absent
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            // A numeric value is stored as a number, so it is turned into text here.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
