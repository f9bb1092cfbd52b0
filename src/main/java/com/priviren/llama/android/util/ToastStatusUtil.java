/*
 * Shows coloured banners at the top of an Activity through TopNiftyView. Each method builds a
 * banner with make(activity, text, duration), sets white text and one of the background constants,
 * then calls show(). The three-argument overloads pass the caller's duration, and the two-argument
 * overloads pass a fixed 1500.
 */
package com.priviren.llama.android.util;

import android.app.Activity;

import com.priviren.llama.android.widget.TopNiftyView;

public class ToastStatusUtil {

    /**
     * Packed ARGB int colours as TopNiftyView's setTextColor and setBackgroundColor receive them.
     */
    public static final int colorWarning = -1429199;
    public static final int colorError = -2145510110;
    public static final int colorInfo = -11680182;
    public static final int colorWhite = -1;

    public static void showWarningToast(Activity context, String text, int duration){
        TopNiftyView.make(context, text, duration)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorInfo)
                .show();
    }

    public static void showErrorToast(Activity context, String text, int duration){
        TopNiftyView.make(context, text, duration)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorError)
                .show();
    }

    public static void showInfoToast(Activity context, String text, int duration){
        TopNiftyView.make(context, text, duration)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorWarning)
                .show();
    }

    /**
     * The same as the three-argument overload with the same background, with duration fixed at
     * 1500.
     */
    public static void showWarningToast(Activity context, String text){
        TopNiftyView.make(context, text, 1500)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorInfo)
                .show();
    }

    public static void showErrorToast(Activity context, String text){
        TopNiftyView.make(context, text, 1500)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorError)
                .show();
    }

    public static void showInfoToast(Activity context, String text){
        TopNiftyView.make(context, text, 1500)
                .setTextColor(colorWhite)
                .setBackgroundColor(colorWarning)
                .show();
    }

}
