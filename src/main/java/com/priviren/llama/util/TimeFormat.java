package com.priviren.llama.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats timestamps given as text. A value of up to 10 digits is read as seconds, a longer one as
 * milliseconds.
 */
public class TimeFormat {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeFormat() {
    }

    /**
     * Time relative to now: 刚刚 (under a minute, or in the future), N分钟前, N小时前, N天前 (under 30
     * days), otherwise yyyy-MM-dd.
     */
    public static String getStandardDate(String timeStr) {
        long time = toMillis(timeStr);
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return pattern(time, "yyyy-MM-dd");
    }

    /**
     * Publish time of a play, relative to now as in getStandardDate.
     */
    public static String format(String timeStr) {
        return getStandardDate(timeStr);
    }

    /**
     * Publish time of a play, relative to now as in getStandardDate.
     */
    public static String formatTime(String timeStr) {
        return getStandardDate(timeStr);
    }

    /**
     * Full date and time, yyyy-MM-dd HH:mm.
     */
    public static String formatTimestamp(String timeStr) {
        return pattern(toMillis(timeStr), "yyyy-MM-dd HH:mm");
    }

    static long toMillis(String timeStr) {
        String s = timeStr.trim();
        long value = Long.parseLong(s);
        return s.length() <= 10 ? value * 1000L : value;
    }

    private static String pattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
