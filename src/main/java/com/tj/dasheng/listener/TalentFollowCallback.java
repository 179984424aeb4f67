package com.tj.dasheng.listener;

/**
 * Called when an order-success dialog closes with "follow this expert" still checked.
 */
public interface TalentFollowCallback {
    void onFollow();
}
