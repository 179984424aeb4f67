package com.tj.dasheng.views.tablayout.listener;

/** One tab of a CommonTabLayout. */
public interface CustomTabEntity {

    String getTabTitle();
}
