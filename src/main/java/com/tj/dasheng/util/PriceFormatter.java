package com.tj.dasheng.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Formats prices, amounts and price changes, and shows them in a TextView in a colour resource.
 * Amounts and non-integer prices have two decimals. A change is the difference between the
 * current and the reference price; a rate is that difference in percent of the reference; both
 * carry a sign.
 * <p>
 * Money that the API gives in fen (balances, fees, the per-point P/L {@code flu_price}, order
 * amounts, fund records) shows in yuan: the members whose callers all hand over fen divide by 100
 * (format, formatMoney(float), formatAmount(Context, float), formatFloat, formatFee, round,
 * roundAmount, showMoney, setMoneyText, setBalanceText, setBalance, showBalance, setColorNumber).
 * The others show what they are given: prices, rates, yuan (close_profit, and the P/L that round
 * and roundAmount give). Callers of formatMoney(Context, float), formatAmount(float) and
 * showPrice(float) that hold fen divide by 100 themselves.
 */
public class PriceFormatter {

    // ---------------------------------------------------------------- numbers to text

    public static String format(float value) {
        return fen(value);
    }

    public static String format(Context context, float value) {
        return fen(value);
    }

    public static String formatMoney(float value) {
        return fen(value);
    }

    public static String formatMoney(Context context, float value) {
        return plain(value);
    }

    public static String formatAmount(float value) {
        return plain(value);
    }

    public static String formatAmount(Context context, float value) {
        return fen(value);
    }

    public static String formatPrice(float value) {
        return plain(value);
    }

    public static String formatPrice(Context context, float value) {
        return plain(value);
    }

    public static String formatFloat(float value) {
        return fen(value);
    }

    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatFee(Context context, float value) {
        return fen(value);
    }

    public static String formatProfit(Context context, float value) {
        return plain(value);
    }

    /**
     * A rate given in percent, e.g. 12.5 gives "12.50%".
     */
    public static String formatRate(double rate) {
        return String.format(Locale.US, "%.2f%%", rate);
    }

    /**
     * An amount in fen as yuan, rounded half up to two decimals: 1234.5 gives 12.35.
     */
    public static Float round(float value) {
        return new BigDecimal(Float.toString(value)).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static Float roundAmount(float value) {
        return round(value);
    }

    /**
     * The signed rate of current against reference, e.g. "+0.29%"; "0.00%" without a reference.
     */
    public static String calcQuoteChange(float current, float reference) {
        if (reference == 0) {
            return "0.00%";
        }
        float rate = (current - reference) / reference * 100;
        return (rate > 0 ? "+" : "") + String.format(Locale.US, "%.2f%%", rate);
    }

    private static String signedDifference(float current, float reference) {
        float difference = current - reference;
        return (difference > 0 ? "+" : "") + plain(difference);
    }

    /** Two decimals, as given. */
    private static String plain(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** An amount in fen, in yuan with two decimals: 160 gives "1.60". */
    private static String fen(float value) {
        return plain(value / 100);
    }

    // ---------------------------------------------------------------- into a TextView

    private static void show(Context context, TextView textView, int colorRes, String text) {
        if (textView == null) {
            return;
        }
        if (context != null && colorRes != 0) {
            textView.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        textView.setText(text);
    }

    // Text shown as it is (an integer price already made text).

    public static void setPriceText(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void showPriceText(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void showPrice(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void formatPrice(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void setPriceTextColor(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void setProfitText(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void setPercentText(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    public static void setChangeText(Context context, TextView textView, int colorRes, String text) {
        show(context, textView, colorRes, text);
    }

    /**
     * Text between a prefix and a suffix, e.g. "2018-01-31" and "到期".
     */
    public static void setLabeledText(Context context, TextView textView, int colorRes, String text,
                                      String prefix, String suffix) {
        show(context, textView, colorRes, (prefix == null ? "" : prefix) + (text == null ? "" : text)
                + (suffix == null ? "" : suffix));
    }

    // Times, as DateUtils2 reads them, shown in full.

    public static void setTimeText(Context context, TextView textView, int colorRes, String time) {
        show(context, textView, colorRes, DateUtils2.formatFullTime(time));
    }

    public static void showTime(Context context, TextView textView, int colorRes, String time) {
        setTimeText(context, textView, colorRes, time);
    }

    public static void setColorText(Context context, TextView textView, int colorRes, String time) {
        setTimeText(context, textView, colorRes, time);
    }

    public static void setTextColorValue(Context context, TextView textView, int colorRes, String time) {
        setTimeText(context, textView, colorRes, time);
    }

    // Numbers with two decimals.

    public static void setPriceText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setPriceValue(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setFloatPriceText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void showPrice(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void showPriceValue(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void formatPrice(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setPrice(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setPriceNumber(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setPriceTextColor(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setTextColorValue(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void showMoney(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void setMoneyText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void setBalanceText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void setBalance(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void showBalance(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void showTotalMoney(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setColorNumber(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, fen(value));
    }

    public static void setProfitText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void showProfit(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setFloatingMoney(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setPercentText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    public static void setChangeText(Context context, TextView textView, int colorRes, float value) {
        show(context, textView, colorRes, plain(value));
    }

    // Current against reference: the difference, or the rate in percent.

    public static void setChange(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, signedDifference(current, reference));
    }

    public static void setChangeAsInt(Context context, TextView textView, int colorRes, int current, int reference) {
        int difference = current - reference;
        show(context, textView, colorRes, (difference > 0 ? "+" : "") + difference);
    }

    public static void setChangeRate(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }

    public static void formatChange(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }

    public static void setQuoteChange(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }

    public static void showQuoteChange(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }

    public static void setRoseText(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }

    public static void setPriceRange(Context context, TextView textView, int colorRes, float current, float reference) {
        show(context, textView, colorRes, calcQuoteChange(current, reference));
    }
}
