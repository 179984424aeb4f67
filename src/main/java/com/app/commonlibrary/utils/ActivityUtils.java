package com.app.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity window helpers.
 */
public class ActivityUtils {

    /**
     * Colours the status bar (API 21+). A fully transparent colour also lets the content draw
     * behind the bar; then topView, when given, is padded down by the bar's height so it stays
     * clear of it.
     */
    public static void setStatusBar(Activity activity, int color, View topView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Color.alpha(color) == 0) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (topView != null) {
                topView.setPadding(topView.getPaddingLeft(),
                        topView.getPaddingTop() + getStatusBarHeight(activity),
                        topView.getPaddingRight(), topView.getPaddingBottom());
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
