/*
 * Models one pending order from both the open and the history lists. Gson fills the private fields
 * from the envelope data. showHeader is the only field with a setter, so it is the one value the
 * client changes after parsing. Prices, limits, fees and times stay as strings. flag and
 * growthSize are ints and read 0 when absent.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 挂单 (api/transcation/aitaoapi/suspendList, suspendHistory).
 */
public class PendingOrderInBean implements Serializable {
    private String suspendOrder;
    private String productName;
    private String productPrice;
    private String quantity;
    private String suspendPrice;
    private String floatPoint;
    private int flag;
    /**
     * Null when the reply has no couponId key.
     */
    private String couponId;
    private String fee;
    private String createTime;
    private String profitLimit;
    private String lossLimit;
    private String openPrice;
    private String openTime;
    private String suspendStatus;
    private String reason;
    /**
     * false after parsing unless the reply carries the key; setShowHeader is the only way the
     * client changes it.
     */
    private boolean showHeader;
    /**
     * currentPrice, growthSize and quotechange have getters but no setters, so their values come
     * only from the reply.
     */
    private String currentPrice;
    private int growthSize;
    private String quotechange;

    public String getSuspendOrder() {
        return suspendOrder;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSuspendPrice() {
        return suspendPrice;
    }

    public String getFloatPoint() {
        return floatPoint;
    }

    public int getFlag() {
        return flag;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getFee() {
        return fee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProfitLimit() {
        return profitLimit;
    }

    public String getLossLimit() {
        return lossLimit;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getSuspendStatus() {
        return suspendStatus;
    }

    public String getReason() {
        return reason;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public int getGrowthSize() {
        return growthSize;
    }

    public String getQuotechange() {
        return quotechange;
    }
}
