package com.tj.dasheng.entity;

/**
 * EventBus event: the market of the product shown has closed (rest) or reopened.
 */
public class LightRestEvent {
    private boolean rest;

    public LightRestEvent(boolean rest) {
        this.rest = rest;
    }

    public boolean isRest() {
        return rest;
    }
}
