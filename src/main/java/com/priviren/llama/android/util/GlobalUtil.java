/*
 * Reads and writes small string values in two private SharedPreferences files. One file holds the
 * signed-in user's id, nick, avatar URL and token; the other holds app-wide channel and
 * installation values. The version name comes from the package manager instead. Each accessor
 * opens its file by name on every call and holds nothing itself, so a value written through apply
 * is seen by the next read at once.
 */
package com.priviren.llama.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.priviren.llama.android.bean.global.Constant;

/**
 * The signed-in user's stored values and the values every request sends as headers. Every getter
 * answers "" rather than null.
 */
public class GlobalUtil {

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE);
    }

    private static SharedPreferences global(Context context) {
        return context.getSharedPreferences(Constant.TABLE_GLOBAL, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return user(context).getString(Constant.TABLE_USER_LOGIN_ID, "");
    }

    public static String getNick(Context context) {
        return user(context).getString(Constant.TABLE_USER_LOGIN_USER_NAME, "");
    }

    public static String getPreLogo(Context context) {
        return user(context).getString(Constant.TABLE_USER_LOGIN_HEADER_URL, "");
    }

    public static String getToken(Context context) {
        return user(context).getString(Constant.TABLE_USER_ROW_TOKEN, "");
    }

    /** Signed in when a token is stored. */
    public static boolean isLoggedIn(Context context) {
        // Only the token decides this: an id or nick stored without a token still counts as signed
        // out.
        return !TextUtils.isEmpty(getToken(context));
    }

    public static void setChannelName(Context context, String channelName) {
        // A null value is stored as "", so a later read gives "" whether the value was never set
        // or was set to null. apply returns at once and writes to disk in the background.
        global(context).edit().putString(Constant.KEY_GLOBAL_CHANNEL_NAME, channelName == null ? "" : channelName).apply();
    }

    public static String getChannelName(Context context) {
        return global(context).getString(Constant.KEY_GLOBAL_CHANNEL_NAME, "");
    }

    public static void setInstallation(Context context, String installation) {
        global(context).edit().putString(Constant.KEY_GLOBAL_INSTALLATION, installation == null ? "" : installation).apply();
    }

    public static String getInstallation(Context context) {
        return global(context).getString(Constant.KEY_GLOBAL_INSTALLATION, "");
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so it becomes "" like the stored
            // values. A lookup failure also gives "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
