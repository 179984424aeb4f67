package com.tj.dasheng.util.tools;

import android.app.Activity;
import android.util.Log;

import com.tj.dasheng.entity.GrowingIOEnum;

/**
 * GrowingIO page variables. Plain: the GrowingIO stand-in sends nothing, so the variable is only
 * logged.
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";

    public static void setPageVariable(Activity activity, GrowingIOEnum key, String value) {
        if (activity == null || key == null) {
            return;
        }
        Log.d(TAG, activity.getClass().getSimpleName() + " " + key.name() + "=" + value);
    }
}
