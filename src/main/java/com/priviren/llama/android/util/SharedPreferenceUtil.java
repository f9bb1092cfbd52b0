package com.priviren.llama.android.util;

import android.content.Context;

import com.priviren.llama.android.bean.global.Constant;

/**
 * Reads the logged-in user's values from the "user" preferences.
 */
public class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    /**
     * The logged-in user's id, or "" when nobody is logged in.
     */
    public static String getLoginKey(Context context) {
        return context.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE)
                .getString(Constant.TABLE_USER_LOGIN_ID, "");
    }
}
