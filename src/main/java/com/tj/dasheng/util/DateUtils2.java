package com.tj.dasheng.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times for lists and details. A time arrives as "yyyy-MM-dd HH:mm:ss" or
 * as a timestamp in seconds or milliseconds; text that is neither is shown as it is.
 */
public class DateUtils2 {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String SHORT = "MM-dd HH:mm";

    /** How long a stored start time counts as this run of the app: one day. */
    private static final long INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // Ten digits or fewer are seconds.
            return new Date(text.length() <= 10 ? value * 1000 : value);
        }
        String pattern = text.length() > DATE.length() ? FULL : DATE;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatFullTime(String time) {
        return format(time, FULL);
    }

    public static String formatDetailTime(String time) {
        return format(time, FULL);
    }

    public static String formatShortTime(String time) {
        return format(time, SHORT);
    }

    public static String formatListTime(String time) {
        return format(time, SHORT);
    }

    public static String formatTime(String time) {
        return format(time, TIME);
    }

    public static String formatDate(String time) {
        return format(time, DATE);
    }

    public static String formatYmd(String time) {
        return format(time, DATE);
    }

    /**
     * Shows the date part of the time (showDate true) or its hour and minute (false).
     */
    public static void setDateText(String time, TextView textView, boolean showDate) {
        if (textView != null) {
            textView.setText(showDate ? formatDate(time) : formatTime(time));
        }
    }

    public static void showDateTime(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    public static void setTimeText(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    public static void setDateTimeText(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    public static void setDateOrTime(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    public static void showFormatted(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    public static void showDate(String time, TextView textView, boolean showDate) {
        setDateText(time, textView, showDate);
    }

    /**
     * Shows the date followed by the suffix, e.g. "2018-01-31到期".
     */
    public static void showDate(String time, TextView textView, String suffix) {
        if (textView != null) {
            textView.setText(formatDate(time) + (suffix == null ? "" : suffix));
        }
    }

    /**
     * Whether the start time (milliseconds) lies less than a day back.
     */
    public static boolean isWithinInterval(long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        return startMillis > 0 && elapsed >= 0 && elapsed < INTERVAL_MILLIS;
    }
}
