/*
 * Static logging helpers that pass each message to android.util.Log under one fixed tag. d and
 * debug, i and info, and e and error are pairs that behave identically.
 */
package com.priviren.llama.android.util;

import android.util.Log;

/**
 * Log wrapper under one tag. A null message is logged as "null".
 */
public class L {

    private static final String TAG = "llama";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Writes at verbose level, below d, so logcat filters drop it first.
     */
    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
