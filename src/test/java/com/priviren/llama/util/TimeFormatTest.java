/*
 * Checks TimeFormat and two TimeUtil classes with the default time zone pinned to Asia/Shanghai.
 * setUp saves the JVM's zone and tearDown puts it back, so other tests are unaffected. The first
 * test uses one fixed instant, given both in milliseconds and in seconds. The others build times
 * relative to now, for the minute, hour and day buckets and for the calendar-day labels of the
 * chat list.
 */
package com.priviren.llama.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.priviren.llama.android.util.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormatTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsAKnownTimestampInMillisOrSeconds() {
        // 2017-03-15 12:00:00 in Shanghai
        assertEquals("2017-03-15 12:00", TimeFormat.formatTimestamp("1489550400000"));
        // The 10-digit seconds form must give the same text, since 1489550400 s equals
        // 1489550400000 ms.
        assertEquals("2017-03-15 12:00", TimeFormat.formatTimestamp("1489550400"));
        // Fully qualified because the imported TimeUtil is the android.util one, while this is the
        // class in the test's own package.
        assertEquals("03/15/2017", com.priviren.llama.util.TimeUtil.formatTime(1489550400000L, "MM/dd/yyyy"));
        assertEquals("2017-03-15", TimeFormat.getStandardDate("1489550400000"));
    }

    @Test
    public void relativeTimeBuckets() {
        long now = System.currentTimeMillis();
        // A time one minute in the future also gives 刚刚, as does one 59 seconds back.
        assertEquals("刚刚", TimeFormat.getStandardDate(String.valueOf(now + 60000)));
        assertEquals("刚刚", TimeFormat.getStandardDate(String.valueOf(now - 59000)));
        // The extra second (5 * 60000 + 1000 ms back) keeps the value past the five-minute mark
        // even if the test runs a little slowly; the same slack is used for hours and days.
        assertEquals("5分钟前", TimeFormat.format(String.valueOf(now - 5 * 60000 - 1000)));
        assertEquals("3小时前", TimeFormat.formatTime(String.valueOf(now - 3 * 3600000L - 1000)));
        assertEquals("29天前", TimeFormat.getStandardDate(String.valueOf(now - 29 * 86400000L - 1000)));
    }

    @Test
    public void chatDayLabelsCountCalendarDaysAcrossMonths() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        // Yesterday at 12:00, local time; the seconds are left as they were, which the
        // minute-level label ignores.
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 12:00", TimeUtil.formatRelativeDay(day.getTimeInMillis()));
        // One month back has the same day of the month but is not today.
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, -1);
        long monthAgo = day.getTimeInMillis();
        // The expected text comes from formatMonthDay, so this check does not fix that format.
        assertEquals(TimeUtil.formatMonthDay(monthAgo), TimeUtil.formatRelativeDay(monthAgo));
        // The message list passes milliseconds.
        day.add(Calendar.MONTH, 1);
        // Back to today at 12:00, which the label puts in the afternoon (下午), with three spaces
        // after 今天.
        assertEquals("今天   下午", TimeUtil.formatRelativeTimestamp(day.getTimeInMillis()));
    }
}
