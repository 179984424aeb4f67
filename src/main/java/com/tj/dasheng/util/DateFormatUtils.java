/*
 * Date formatting helpers that build a new SimpleDateFormat on each call. They format a Date,
 * reformat a "yyyy-MM-dd HH:mm:ss" string into another pattern, or format a millisecond timestamp
 * string converted by NumberUtils.
 */
package com.tj.dasheng.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

    public static String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String result = simpleDateFormat.format(date);
        return result;
    }

    public static String formatDateString(String date, String format) {
        // Empty or null input and input that fails to parse both yield an empty string.
        if (TextUtils.isEmpty(date)) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            Date d = sdf.parse(date);
            result = formatDate(d, format);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatTimestamp(String timestamp, String format) {
        // The converted value is read as epoch milliseconds.
        long l = NumberUtils.toLong(timestamp);
        Date dateTime = new Date(l);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String result = sdf.format(dateTime);
        return result;
    }
}
