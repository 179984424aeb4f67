/*
 * Holds one held copy-trading order in private fields with getters only, filled by Gson. Unlike
 * the expert order bean, it carries no orderId.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * One of my copy-trading orders still held (api/tobuy/myhold); flag 0 is buy-up.
 */
public class MeOrderCenterBeingBean implements Serializable {
    private int typeId;
    private String productName;
    /**
     * A missing flag reads as 0, which cannot be told apart from buy-up.
     */
    private int flag;
    /**
     * quantity and openPrice keep the server's text.
     */
    private String quantity;
    private String openPrice;
    private String openTime;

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
