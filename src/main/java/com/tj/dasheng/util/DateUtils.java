/*
 * Static date helpers, each creating its own SimpleDateFormat in the default time zone. They
 * format a Date or today as yyyy-MM-dd, convert a dashed date-time into epoch seconds, and compare
 * two yyyy-MM-dd strings. They also render epoch timestamps, given in seconds or in milliseconds,
 * as a date or an HH:mm time. Parse failures in the conversion and comparison helpers are printed
 * and answered with null or false.
 */
package com.tj.dasheng.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        return df.format(date);
    }

    /**
     * Returns today's year, month and day as separate strings, for example {"2016", "07", "29"}.
     */
    public static String[] todayParts() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());; //设置时间格式
        String today = df.format(new Date());
        String[] array = today.split("-");

        return array;
    }

    /**
     * 2016-07-29-00-00-00 -> 1469721600000  --> 1469721600
     * @param date
     * @return
     */
    public static String toTimestampSeconds(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

        String timeStamp = null;
        try {
            // Keeps the first ten digits of the millisecond value, which removes the last three
            // digits as long as that value has thirteen digits.
            timeStamp = String.valueOf(simpleDateFormat.parse(date).getTime()).substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the input does not parse.
        return timeStamp;
    }

    /**
     * 用来判断日期是否在另一个日期之前
     * @param date1 要比较的日期
     * @param date2 比较基准日期
     * @return 若在另一个日期之前则返回true，若在另一个日期之后则返回false
     */
    public static boolean isBefore(String date1, String date2) {
        // True only when date1 falls strictly before date2; equal days or a parse failure of
        // either string give false.
        boolean isAfterToday = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date_1 = sdf.parse(date1);
            Date date_2 = sdf.parse(date2);
            if (date_1.getTime() < date_2.getTime()) {
                isAfterToday = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAfterToday;
    }

    /**
     * 判断日期是否不晚于另一个日期（同一天也算）
     * @param date1 要比较的日期, yyyy-MM-dd
     * @param date2 比较基准日期, yyyy-MM-dd
     */
    public static boolean isBeforeOrSame(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // A parse failure of either string falls through to return false.
            return sdf.parse(date1).getTime() <= sdf.parse(date2).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatSecondsDate(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(timestamp);
        // Input is epoch seconds; parseInt throws on non-numbers or values outside int range, and
        // widening to long before multiplying by 1000 keeps, for example, 1469721600 from
        // overflowing.
        int s = Integer.parseInt(timestamp);
        Date date = new Date(((long) s) * 1000);
        return sdf.format(date);
    }

    /**
     * Input is epoch milliseconds, shown down to the minute.
     */
    public static String formatMinuteTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    /**
     * Same seconds handling as formatSecondsDate, but shows only hours and minutes.
     */
    public static String formatSecondsTime(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lt = Long.valueOf(timestamp);
        int s = Integer.parseInt(timestamp);
        Date date = new Date(((long) s) * 1000);
        return sdf.format(date);
    }

    /**
     * Millisecond counterpart of formatSecondsTime.
     */
    public static String formatMillisTime(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String formatMillisDate(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt);
        return sdf.format(date);
    }
}
