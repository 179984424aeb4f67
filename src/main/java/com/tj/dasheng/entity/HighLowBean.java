/*
 * Holds two share strings as sent, such as "62%"; the % has to be removed before any arithmetic.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 买涨/买跌 shares of users (api/area/highLow), e.g. "62%".
 */
public class HighLowBean implements Serializable {
    private String high;
    private String low;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }
}
