package com.tj.dasheng.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on the number strings the server sends (prices in tenths, amounts in
 * cents or tenths).
 */
public class NumberUtils {

    /**
     * a / b rounded half up to the given number of decimals.
     */
    public static BigDecimal divide(String a, String b, int scale) {
        return new BigDecimal(a.trim()).divide(new BigDecimal(b.trim()), scale, BigDecimal.ROUND_HALF_UP);
    }

    public static BigDecimal formatNumber(String a, String b, int scale) {
        return divide(a, b, scale);
    }

    public static BigDecimal multiply(String a, String b) {
        return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim()));
    }

    /**
     * The number in the text, 0 when it is empty or not a whole number.
     */
    public static long toLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
