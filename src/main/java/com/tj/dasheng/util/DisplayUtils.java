/*
 * Converts dp to pixels using the screen density, returning 0 for a null context.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
        // gives 4.5, then 5.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }



    public static int dpCache = 0;
}
