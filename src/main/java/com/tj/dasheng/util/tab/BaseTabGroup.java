package com.tj.dasheng.util.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar whose child views are its tabs, in order. A tap on a child selects that tab; the
 * listener hears of the switch before it happens and of the change after.
 */
public class BaseTabGroup extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(int index);

        void onTabSwitching(int from, int to);
    }

    private OnTabChangeListener listener;
    private int currentTab = -1;

    public BaseTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        if (index == currentTab || index < 0 || index >= getChildCount()) {
            return;
        }
        if (listener != null) {
            listener.onTabSwitching(currentTab, index);
        }
        int from = currentTab;
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        onTabSelected(from, index);
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }

    /** Lets a subclass show the content of the newly selected tab. */
    protected void onTabSelected(int from, int to) {
    }
}
