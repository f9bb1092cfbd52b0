/*
 * Turns timestamps into display text (relative-day labels such as 今天/昨天/前天 with 上午/下午 or a clock
 * time, weekday names and fixed-pattern dates) and parses date text back into epoch seconds. The
 * String-taking relative formatters expect epoch seconds as digits and turn them into milliseconds
 * by appending "000". They then measure the gap from local midnight today, which they get by
 * formatting the current time as yyyy-MM-dd and parsing it back through parseDay and dateToMillis.
 * Formatters and Calendars are created inside each call rather than kept between calls.
 */
package com.priviren.llama.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Built once when the class loads and not updated by any method here.
     */
    static Calendar calendar = Calendar.getInstance();

    /**
     * 判断两个时间戳是否相隔5分钟内
     */
    public static boolean isWithinFiveMinutes(long timeDate1, long timeData2) {
        // Takes the absolute difference in milliseconds, so argument order does not matter; 5 * 60
        // * 1000 = 300000 ms and the test is strict, so two stamps exactly 300000 ms apart return
        // false.
        long num = timeData2 - timeDate1;
        if (num < 0) {
            num = -num;
        }
        if (num < 5 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 格式化时间：今天/昨天/前天 HH:mm，其余为 MM-dd
     *
     * @param timestamp 毫秒时间戳
     */
    public static String formatRelativeDay(long timestamp) {
        String stringResult = "";
        // Whole calendar days from the message's day to today, e.g. 2 gives 前天. Any other gap,
        // including a negative one, falls to MM-dd.
        int gap = (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(timestamp))
                / (24 * 60 * 60 * 1000.0));
        // Rounding rather than truncating keeps a 23- or 25-hour day (a daylight-saving change)
        // counting as one day: 23 h / 24 h ≈ 0.96 rounds to 1.
        switch (gap) {
            case 0:
                stringResult = "今天 " + formatHourMinute(timestamp);
                break;
            case 1:
                stringResult = "昨天 " + formatHourMinute(timestamp);
                break;
            case 2:
                stringResult = "前天 " + formatHourMinute(timestamp);
                break;
            default:
                stringResult = formatMonthDay(timestamp);
                break;
        }
        return stringResult;
    }

    /**
     * Returns local midnight, in the default time zone, of the day holding timestamp by clearing
     * hour, minute, second and millisecond on a fresh Calendar, so formatRelativeDay compares
     * whole days rather than raw times.
     */
    private static long startOfDay(long timestamp) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * 格式化时间 HH:mm
     */
    public static String formatHourMinute(long timestamp) {
        // HH is the 24-hour clock, so 14:05 stays "14:05"; formatting uses the default locale and
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(new Date(timestamp));
    }

    /**
     * 格式化时间 MM-dd
     */
    public static String formatMonthDay(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        return format.format(new Date(timestamp));
    }

    /**
     * 是否为同一天
     */
    private static boolean isSameDay(long time) {
        long delta = System.currentTimeMillis() - time;
        return (int) Math.ceil(System.currentTimeMillis() /
                24 / 60 / 60 / 1000.0F) ==
                (int) Math.ceil(time / 24 / 60 / 60 / 1000.0F);
    }


    /**
     * 返回当前时间的秒数
     */
    public static long currentTimeSeconds() {
        // Integer division drops the sub-second part, e.g. 12345 ms gives 12 s.
        long seconds = System.currentTimeMillis() / 1000;
        return seconds;
    }

    /**
     * 显示 今天/昨天/前天 及上下午，其余为 yyyy-MM-dd HH:mm
     *
     * @param timestamp 10位时间戳
     */
    public static String formatRelativeTimestamp(String timestamp) {
        String stringResult = "";
        // Appending "000" to the digit string multiplies by 1000, e.g. "1234" becomes 1234000 ms;
        // a non-numeric string makes Long.parseLong throw NumberFormatException.
        long userToFTimestamp = Long.parseLong(timestamp + "000");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curData = new Date();
        String temp = simpleDateFormat.format(curData);
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so curData
        // becomes local midnight of today.
        curData = parseDay(temp);
        long fMS = dateToMillis(curData);
        // Milliseconds from today's midnight to the timestamp: positive means later today,
        // negative means before today began.
        long result = userToFTimestamp - fMS;
        Date date = new Date(userToFTimestamp);
        // The local hour in the default time zone, used only to choose 上午 or 下午.
        int hour = date.getHours();

        // Example: 10:00 today gives result 36000000, so 今天; 22:00 yesterday gives -7200000, so
        // 昨天; 22:00 two days back gives -93600000, which lies in [-172800000, -86400000), so 前天.
        // Result 0 (exactly midnight) and anything more than a day ahead match no branch and take
        // the full-date format.
        if (result > 0 && result <= 24 * 60 * 60 * 1000) {
            stringResult = "今天   " + getPeriodOfDay(hour);
        } else if (result < 0 && result >= -(24 * 60 * 60 * 1000)) {
            stringResult = "昨天   " + getPeriodOfDay(hour);
        } else if (result < -(24 * 60 * 60 * 1000) && result >= -((24 * 60 * 60 * 1000) * 2)) {
            stringResult = "前天   " + getPeriodOfDay(hour);
        } else {
            // The same milliseconds as userToFTimestamp, formatted in the default time zone and
            // locale.
            stringResult = formatInDefaultZone(Long.valueOf(timestamp) * 1000L, "yyyy-MM-dd HH:mm");
        }
        return stringResult;
    }


    /**
     * Same as formatRelativeTimestamp(String) for a millisecond timestamp.
     */
    public static String formatRelativeTimestamp(long timestampMillis) {
        // Integer division drops sub-second precision, e.g. 1500 ms becomes "1" and then 1000 ms,
        // so labels are computed at whole-second resolution.
        return formatRelativeTimestamp(String.valueOf(timestampMillis / 1000));
    }

    /**
     * Parses yyyy-MM-dd into a Date at local midnight; on ParseException it prints the stack trace
     * and returns null, which dateToMillis would turn into a NullPointerException.
     */
    private static Date parseDay(String str_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = simpleDateFormat.parse(str_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static Long dateToMillis(Date date) {
        long millis = date.getTime();
        return millis;
    }

    // 24小时制 转 上下午
    private static String getPeriodOfDay(int hourOfDay) {
        // Hours 12–23 give 下午 and 0–11 give 上午, e.g. 12 gives 下午.
        if (hourOfDay >= 12) {
            return "下午";
        } else {
            return "上午";
        }
    }

    /**
     * Formats milliseconds with the given pattern in the default time zone and default locale; the
     * caller-facing variants use it for their fallback dates.
     */
    private static String formatInDefaultZone(long timestampMillis, String pattern) {
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(tz);
        return formatter.format(new Date(timestampMillis));
    }

    /**
     * Sorts into days as formatRelativeTimestamp does, but the 今天/昨天/前天 labels also append the
     * timestamp formatted with the caller's pattern; the fallback always uses yyyy-MM-dd HH:mm and
     * ignores pattern.
     */
    public static String formatRelativeTimestampWithPattern(String timestamp, String pattern) {
        String stringResult = "";
        long userToFTimestamp = Long.parseLong(timestamp + "000");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curData = new Date();
        String temp = simpleDateFormat.format(curData);
        curData = parseDay(temp);
        long fMS = dateToMillis(curData);
        long result = userToFTimestamp - fMS;
        Date date = new Date(userToFTimestamp);
        int hour = date.getHours();

        if (result > 0 && result <= 24 * 60 * 60 * 1000) {
            stringResult = "今天 " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else if (result < 0 && result >= -(24 * 60 * 60 * 1000)) {
            stringResult = "昨天 " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else if (result < -(24 * 60 * 60 * 1000) && result >= -((24 * 60 * 60 * 1000) * 2)) {
            stringResult = "前天   " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else {
            stringResult = formatInDefaultZone(Long.valueOf(timestamp) * 1000L, "yyyy-MM-dd HH:mm");
        }

        return stringResult;
    }

    /**
     * Multiplies seconds by 1000 for Date; the pattern comes from the caller, and a malformed one
     * makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatEpochSeconds(long epochSeconds, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(new Date(epochSeconds * 1000));
    }

    /**
     * Same days as formatRelativeTimestampWithPattern, except that today shows only the period and
     * the pattern text without 今天, and the fallback is yy-MM-dd.
     */
    public static String formatRelativeTimestampShortYear(String timestamp, String pattern) {
        String stringResult = "";
        long userToFTimestamp = Long.parseLong(timestamp + "000");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curData = new Date();
        String temp = simpleDateFormat.format(curData);
        curData = parseDay(temp);
        long fMS = dateToMillis(curData);
        long result = userToFTimestamp - fMS;
        Date date = new Date(userToFTimestamp);
        int hour = date.getHours();

        if (result > 0 && result <= 24 * 60 * 60 * 1000) {
            stringResult = getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else if (result < 0 && result >= -(24 * 60 * 60 * 1000)) {
            stringResult = "昨天 " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else if (result < -(24 * 60 * 60 * 1000) && result >= -((24 * 60 * 60 * 1000) * 2)) {
            stringResult = "前天   " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);
        } else {
            stringResult = formatInDefaultZone(Long.valueOf(timestamp) * 1000L, "yy-MM-dd");
        }

        return stringResult;
    }

    /**
     * Measures against a caller-supplied reference in epoch seconds instead of today's midnight:
     * 7200 s before the reference gives -7200000 ms, so 昨天. When the reference is a local midnight
     * the days match formatRelativeTimestampShortYear.
     */
    public static String formatRelativeEpochSeconds(long timestampSeconds, long epochSeconds, String pattern) {
        String stringResult = "";
        long result = (timestampSeconds - epochSeconds) * 1000L;
        Date date = new Date(timestampSeconds*1000);
        int hour = date.getHours();

        if (result > 0 && result <= 24 * 60 * 60 * 1000) {
            stringResult = getPeriodOfDay(hour) + "  " + formatEpochSeconds(timestampSeconds, pattern);
        } else if (result < 0 && result >= -(24 * 60 * 60 * 1000)) {
            stringResult = "昨天 " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(timestampSeconds, pattern);
        } else if (result < -(24 * 60 * 60 * 1000) && result >= -((24 * 60 * 60 * 1000) * 2)) {
            stringResult = "前天   " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(timestampSeconds, pattern);
        } else {
            stringResult = formatInDefaultZone(timestampSeconds * 1000, "yy-MM-dd");
        }

        return stringResult;
    }

    /**
     * Same days as formatRelativeTimestampShortYear, with MM-dd as the fallback.
     */
    public static String formatRelativeTimestampMonthDay(String timestamp, String pattern) {
        String stringResult = "";
        long userToFTimestamp = Long.parseLong(timestamp + "000");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curData = new Date();
        String temp = simpleDateFormat.format(curData);
        curData = parseDay(temp);
        long fMS = dateToMillis(curData);
        long result = userToFTimestamp - fMS;
        Date date = new Date(userToFTimestamp);
        int hour = date.getHours();

        if (result > 0 && result <= 24 * 60 * 60 * 1000) {
            stringResult = getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);

        } else if (result < 0 && result >= -(24 * 60 * 60 * 1000)) {
            stringResult = "昨天 " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);

        } else if (result < -(24 * 60 * 60 * 1000) && result >= -((24 * 60 * 60 * 1000) * 2)) {
            stringResult = "前天" + "   " + getPeriodOfDay(hour) + "  " + formatEpochSeconds(Long.valueOf(timestamp), pattern);

        } else {
            stringResult = formatInDefaultZone(Long.valueOf(timestamp) * 1000L, "MM-dd");
        }

        return stringResult;
    }

    /**
     * 获取系统日期
     */
    public static String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String todayDate = sdf.format(date);
        return todayDate;
    }

    /**
     * 获取今天的星期
     */
    public static String getTodayWeekday() {
        String weekday = "";
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Sunday to 0,
        // e.g. Wednesday 4 becomes 3, so 星期三; all seven values reach a branch.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay == 1) {
            weekday = "星期一";
        } else if (weekDay == 2) {
            weekday = "星期二";
        } else if (weekDay == 3) {
            weekday = "星期三";
        } else if (weekDay == 4) {
            weekday = "星期四";
        } else if (weekDay == 5) {
            weekday = "星期五";
        } else if (weekDay == 6) {
            weekday = "星期六";
        } else if (weekDay == 0) {
            weekday = "星期日";
        }
        return weekday;
    }

    /**
     * 由星期数字 获取星期字符串(友好显示)
     */
    public static String weekdayName(int weekday) {
        // Expects numbering as in Calendar.DAY_OF_WEEK: 1 gives 星期日, 2 gives 星期一, 7 gives 星期六; any
        // value outside 1–7 keeps the initial 星期一.
        String weekdayStr = "星期一";
        if (weekday - 1 == 1) {
            weekdayStr = "星期一";
        } else if (weekday - 1 == 2) {
            weekdayStr = "星期二";
        } else if (weekday - 1 == 3) {
            weekdayStr = "星期三";
        } else if (weekday - 1 == 4) {
            weekdayStr = "星期四";
        } else if (weekday - 1 == 5) {
            weekdayStr = "星期五";
        } else if (weekday - 1 == 6) {
            weekdayStr = "星期六";
        } else if (weekday - 1 == 0) {
            weekdayStr = "星期日";
        }
        return weekdayStr;
    }

    /**
     * Takes a boxed Long, so a null argument throws NullPointerException on unboxing.
     */
    public static String formatDate(Long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }

    public static String formatDateTimeMinutes(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }

    public static String formatTimeSeconds(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }

    /**
     * Parses yyyy-MM-dd-HH-mm-ss text; keeping the first 10 characters of the millisecond string
     * equals the seconds only while that count has exactly 13 digits; on ParseException it returns
     * null.
     */
    public static String parseDateTimeToSecondsString(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        long milliSeconds = 0L;
        String seconds = null;
        try {
            Date mDate = simpleDateFormat.parse(date);
            milliSeconds = mDate.getTime();
            seconds = String.valueOf(milliSeconds).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * yyyy-MM-dd HH:mm转10位秒数
     */
    public static String parseDateTimeToSecondsText(String date) {
        // Returns the text "0" when parsing fails, including for null input, since every Exception
        // is caught.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String datetime = "0";
        try {
            datetime = fmt.parse(date).getTime() / 1000 +"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }


    /**
     * Returns 0 on any failure, which cannot be told apart from a real result of zero seconds.
     */
    public static long parseDateTimeToSecondsLong(String date) {
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long datetime = 0;
        try {
            datetime = fmt.parse(date).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    public static String formatEpochSecondsDefaultLocale(long epochSeconds, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(new Date(epochSeconds * 1000));
    }

    public static long minutesBetween(long netTime, long localTime) {
        // Integer division truncates toward zero: 150000 ms gives 2, and -90000 ms gives -1 when
        // localTime is the earlier time.
        return (localTime - netTime) / (1000 * 60);
    }

    public static String getCurrentPeriodAndTime() {
        int month, day, weekday;

        boolean isFirstSunday = false;

        Calendar c = Calendar.getInstance();

        month = c.get(Calendar.MONTH) + 1; // 从Calendar.JANUARY开始
        day = c.get(Calendar.DAY_OF_MONTH); // 月份中的某一天
        isFirstSunday = (c.getFirstDayOfWeek() == Calendar.SUNDAY);

        weekday = c.get(Calendar.DAY_OF_WEEK); // 本周中的某一天

        // 返回AM（0）或PM（1）
        int period = c.get(Calendar.AM_PM);

        // The period comes from Calendar.AM_PM (0 is AM), while the clock part uses 24-hour HH,
        // e.g. 14:05 gives "下午\t14:05".
        String timeLabel = (period == 0 ? "上午" : "下午") + "\t" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

        return timeLabel;
    }

    public static String getTodayPeriodLabel() {
        int month, day, weekday;

        boolean isFirstSunday = false;

        Calendar c = Calendar.getInstance();

        month = c.get(Calendar.MONTH) + 1; // 从Calendar.JANUARY开始
        day = c.get(Calendar.DAY_OF_MONTH); // 月份中的某一天
        isFirstSunday = (c.getFirstDayOfWeek() == Calendar.SUNDAY);

        weekday = c.get(Calendar.DAY_OF_WEEK); // 本周中的某一天

        // 返回AM（0）或PM（1）
        int period = c.get(Calendar.AM_PM);

        // Wraps the same period and clock text in 今天 and parentheses, e.g. 09:30 gives
        // "今天\t(上午\t09:30)".
        String timeLabel = "今天" + "\t" + "(" + (period == 0 ? "上午" : "下午") + "\t" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()) + ")";

        return timeLabel;
    }
}
