/*
 * A plain ScrollView subclass with no added behaviour; its two-argument constructor lets layouts
 * inflate it.
 */
package com.tj.dasheng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The recharge page's scroll container. */
public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
