package com.priviren.llama.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a millisecond timestamp with a date pattern.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * e.g. formatTime(t, "MM/dd/yyyy") gives "03/15/2017".
     */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
