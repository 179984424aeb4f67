/*
 * Holds one order an expert still holds, read only through getters. Gson writes the private fields
 * directly when ApiClient's converter unwraps the envelope data.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * An order an expert holds (api/tobuy/manhold); flag 0 is buy-up.
 */
public class ExpertOrderCenterBeingBean implements Serializable {
    private int orderId;
    private int typeId;
    private String productName;
    /**
     * An absent flag reads as 0, which is the same value as buy-up.
     */
    private int flag;
    /**
     * quantity and openPrice keep the server's text and are not parsed here.
     */
    private String quantity;
    private String openPrice;
    private String openTime;

    public int getOrderId() {
        return orderId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getProductName() {
        return productName;
    }

    public int getFlag() {
        return flag;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenTime() {
        return openTime;
    }
}
