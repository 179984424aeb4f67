/*
 * Static helpers for text measurement and percent formatting, used when drawing the minute chart.
 */
package com.tj.dasheng.ui.trade.minute_hour.util;

import android.graphics.Paint;

import java.util.Locale;

/**
 * 绘制工具：文字尺寸和涨跌幅格式化
 */
public class DrawUtils {

    /**
     * 涨跌幅（百分数）保留两位小数，如 1.234 显示为 "1.23%"
     */
    public static String formatValue(double value) {
        // Locale.US keeps a dot as the decimal separator on any device locale; %% prints a literal
        // percent sign.
        return String.format(Locale.US, "%.2f%%", value);
    }

    /**
     * 字体的行高（ascent 到 descent）
     */
    public static float getFontHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rounded up to whole pixels.
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 文字本身的高度，用于让文字在某条线上垂直居中
     */
    public static float getTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the height above the baseline less the descent; half of
        // it centers text on a y line.
        return -fm.ascent - fm.descent;
    }

    public static float getTextWidth(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
