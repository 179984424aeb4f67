package com.tj.dasheng.util.text;

import android.widget.TextView;

/**
 * TextView helpers.
 */
public class TextViewUtils {

    /**
     * Sets the text, empty for null.
     */
    public static void setSafeText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }
}
