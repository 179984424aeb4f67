package com.app.commonlibrary.views.scrolltablayout;

/**
 * Scrolling support for tab pages.
 */
public class ScrollHelper {

    /**
     * A page whose content scrolls; implemented by the app's scrollable tab pages.
     */
    public interface ScrollableContainer {
    }
}
