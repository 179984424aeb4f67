/*
 * Pairs a Fragment with an optional title; the one-argument constructor leaves title null.
 */
package com.tj.dasheng.entity;

import android.support.v4.app.Fragment;

public class PagerBean {
    public String title;
    public Fragment fragment;

    public PagerBean(Fragment fragment) {
        this.fragment = fragment;
    }

    public PagerBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
