package com.tj.dasheng.event;

/**
 * EventBus event: a live price tick for the lightning line, and whether the market is resting.
 */
public class BoltEvent {
    private String currentPrice;
    private boolean rest;

    public BoltEvent(String currentPrice, boolean rest) {
        this.currentPrice = currentPrice;
        this.rest = rest;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public boolean isRest() {
        return rest;
    }
}
