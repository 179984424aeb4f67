/*
 * Writes the high and low counts from a HighLowBean into two text views, appending the same suffix
 * to each.
 */
package com.tj.dasheng.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.tj.dasheng.entity.HighLowBean;

public class HighLowTextUtils {

    public static void showHighLowUsers(HighLowBean highLowBean,
                                        TextView highTextView, TextView lowTextView) {
        // A null bean, or an empty count, leaves the matching view's current text unchanged.
        if (highLowBean == null) return;
        if (!TextUtils.isEmpty(highLowBean.getHigh())) {
            highTextView.setText(highLowBean.getHigh() + "用户");
        }
        if (!TextUtils.isEmpty(highLowBean.getLow())) {
            lowTextView.setText(highLowBean.getLow() + "用户");
        }
    }
}
