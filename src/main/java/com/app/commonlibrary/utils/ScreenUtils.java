package com.app.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * Screen size, dp/px conversion, click debouncing and the app version name.
 */
public class ScreenUtils {

    /**
     * Clicks closer together than this (ms) count as one.
     */
    private static final int FAST_CLICK_INTERVAL = 500;

    /**
     * Time of the last accepted click; -1 before the first one.
     */
    private static long lastClickTime = -1;

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dip) {
        return dp2px(context, dip);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static int px2dp(Context context, float px) {
        return (int) (pxToDp(context, px) + 0.5f);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when this click comes within the default interval of the last accepted one, and so
     * should be ignored. A click that is not too fast becomes the last accepted one. A second check
     * of the same click (no time between them) lets it through.
     */
    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastClickTime;
        if (lastClickTime >= 0 && delta > 0 && delta < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * The app's version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A click that opened the next screen must not swallow the first click made there, so the
     * debounce starts afresh when an activity pauses.
     */
    public static synchronized void onActivityPause(Activity activity) {
        lastClickTime = -1;
    }
}
