/*
 * Holds a fixed title and returns it as the tab's label, as CustomTabEntity requires.
 */
package com.tj.dasheng.views.tablayout;

import com.tj.dasheng.views.tablayout.listener.CustomTabEntity;

/** A tab with a title only. */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
