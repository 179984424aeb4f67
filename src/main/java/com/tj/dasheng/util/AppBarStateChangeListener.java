/*
 * Abstract AppBarLayout offset-change listener; subclasses supply onOffsetChanged, and State names
 * three app-bar positions.
 */
package com.tj.dasheng.util;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State{
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
