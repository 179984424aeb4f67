package com.tj.dasheng.views.tablayout.listener;

/**
 * Told when a tab is tapped: a new one selected (after the old one is unselected), or the
 * selected one tapped again.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselect(int position);
}
