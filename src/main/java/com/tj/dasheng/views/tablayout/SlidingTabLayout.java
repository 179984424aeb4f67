/*
 * Builds its tabs from the ViewPager's adapter, one TextView per page in a single horizontal row,
 * and draws the indicator itself. currentTab is the shared state. A tap changes it through
 * setCurrentTab, which also moves the pager, and a swipe changes it through the page listener;
 * both end in updateTabs, which recolours the tabs and redraws. Only taps reach the
 * OnTabSelectListener. setViewPager must come before notifyDataSetChanged, which reads the adapter
 * from it.
 */
package com.tj.dasheng.views.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled by the adapter's page titles,
 * with an indicator under the selected one. A tap selects the page; a swipe selects the tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFE94B3C;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    /**
     * 0 means the tabs share the row equally.
     */
    private float tabWidthDp;
    /**
     * -1 makes the indicator as wide as the tab, 0 hides it, and a positive value is a width in
     * dp.
     */
    private float indicatorWidthDp = -1;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the row to the view's width when the tabs are narrower, so equal-weight tabs
        // fill it.
        setFillViewport(true);
        // Without this, onDraw would be skipped and the indicator never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabs();
            }
        });
        // Read after the listener is added, so the tabs start on the pager's current page.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        int previous = currentTab;
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabUnselect(previous);
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // A fixed width can make the row wider than the view, which then scrolls; otherwise
            // weight 1 shares the width equally.
            LinearLayout.LayoutParams params = tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp(tabWidthDp), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            tabsContainer.addView(tab, params);
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Width of each tab in dp; 0 shares the width equally. */
    public void setTabWidth(int tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        // Without a pager the width is only stored, and setViewPager uses it when it builds the
        // tabs.
        if (viewPager != null) {
            notifyDataSetChanged();
        }
    }

    /** Width of the indicator in dp; 0 hides it. */
    public void setIndicatorWidth(int indicatorWidthDp) {
        this.indicatorWidthDp = indicatorWidthDp;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(i == currentTab);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for a position with no tab, so nothing is drawn before the tabs
        // exist.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || indicatorWidthDp == 0) {
            return;
        }
        // For example, at density 2 an indicator of 20 dp under a tab 180 px wide at left 0
        // becomes 40 px wide, running from 70 to 110, in a 4 px band at the bottom.
        float width = indicatorWidthDp > 0 ? Math.min(dp(indicatorWidthDp), tab.getWidth()) : tab.getWidth();
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - dp(2), left + width, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        // Adds 0.5 to round to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
