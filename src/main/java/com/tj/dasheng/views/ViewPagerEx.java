/*
 * Lets a ViewPager ignore touch: when scrollable is false, both touch hooks report the event
 * unhandled without passing it on, so swipes do nothing while setCurrentItem still works. Several
 * setters are aliases of setScrollable, with setNoScroll inverted.
 */
package com.tj.dasheng.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off; pages still change by code and tabs. */
public class ViewPagerEx extends ViewPager {

    private boolean scrollable = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setScrollEnabled(boolean enabled) {
        setScrollable(enabled);
    }

    public void setScrollMode(boolean scrollable) {
        setScrollable(scrollable);
    }

    public void setNoScroll(boolean noScroll) {
        setScrollable(!noScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting means ViewPager never sees the event while disabled, so children keep
        // receiving their touches.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
