/*
 * Shows one equal-width text tab per entry and keeps one fragment per position in a single
 * container, pairing tab i with fragment i. setTabData must run first: it stores the activity and
 * fragments, adds every fragment hidden, builds the tabs and selects position 0. setCurrentTab
 * then shows only the chosen fragment and recolours the tabs. A tap goes through setCurrentTab and
 * tells the listener, while a direct call does not.
 */
package com.tj.dasheng.views.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.dasheng.views.tablayout.listener.CustomTabEntity;
import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of titled tabs that switches fragments in a container: the selected tab's fragment is
 * shown and the others are hidden.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFFE94B3C;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private OnTabSelectListener listener;
    private FragmentActivity activity;
    private ArrayList<Fragment> fragments;
    /**
     * Stays -1 until setTabData selects the first tab.
     */
    private int currentTab = -1;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.activity = activity;
        this.fragments = fragments;
        // All fragments are added once and hidden, so switching tabs later only shows and hides
        // them instead of recreating them.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        // Commits even after the activity's state is saved instead of throwing; such a change can
        // be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // Saved before the switch, so the listener hears the old position as
                        // unselected and then the new one as selected, both after the fragments
                        // have changed.
                        int previous = currentTab;
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabUnselect(previous);
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(0);
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTabData adds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(i == position);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
