/*
 * Holds two figures of my copy-trading record; dayCount is an int that reads 0 when absent, and
 * dayRank stays text.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * My copy-trading record (api/tobuy/myinformation).
 */
public class MeHonorInformationBean implements Serializable {
    private int dayCount;
    private String dayRank;

    public int getDayCount() {
        return dayCount;
    }

    public String getDayRank() {
        return dayRank;
    }
}
