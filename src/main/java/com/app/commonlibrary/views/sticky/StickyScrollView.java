/*
 * A ScrollView subclass that adds nothing to its parent; it has the two-argument constructor that
 * PullToRefreshScrollView and layout inflation call.
 */
package com.app.commonlibrary.views.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside PullToRefreshScrollView.
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
