package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/fund/orderDetail: the profit of the order just closed.
 */
public class OrderDetailBean implements Serializable {
    private String closeProfit;

    public String getCloseProfit() {
        return closeProfit;
    }
}
