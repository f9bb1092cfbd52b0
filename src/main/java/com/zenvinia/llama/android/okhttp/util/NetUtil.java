/*
 * Static checks of the device's active network through ConnectivityManager, with a private
 * constructor so no instance is made. Each check returns false when the context is null, the
 * connectivity service is missing or no network is active, and otherwise asks whether that network
 * is available.
 */
package com.zenvinia.llama.android.okhttp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络的连接状态
 */

public class NetUtil {
    private NetUtil() {
    }

    /**
     * 判断网络是否连接
     *
     * @param context Context
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // True only when the active network is Wi-Fi and available, so on mobile data this
                // returns false while isNetworkAvailable returns true.
                return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Same test as isWifiConnected but for the mobile type; the active network has one
                // type, so at most one of the two can be true at once.
                return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isAvailable();
            }
        }
        return false;
    }
}
