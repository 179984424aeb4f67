/*
 * Holds one expert order as read from the reply: product, direction, prices, time, limits and the
 * expert's profile figures. Every server field has only a getter. txtPrefixContent can be read and
 * written, while txtPrefixColor can only be written here.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 跟买: an expert's open order (api/tobuy/manlist, api/tobuy/followTobuy). openPrice and amount are
 * integer strings (amount in cents); flag 0 is a buy-up order. txtPrefixContent and txtPrefixColor
 * are set on the client from the live price.
 */
public class BuyWithBean implements Serializable {
    private int orderId;
    private int typeId;
    private String productName;
    private int flag;
    private String openPrice;
    private String openTime;
    private String amount;
    private int profitLimit;
    private int lossLimit;
    private String memberId;
    private String nickName;
    private String headImg;
    private String assiveNum;
    private String rankRate;
    private String buyNumber;
    private String buyPoint;
    private int isFollow;
    private String txtPrefixContent;
    /**
     * Has no getter in this class; only setTxtPrefixColor writes it.
     */
    private int txtPrefixColor;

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

    public String getOpenPrice() {
        return openPrice;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * In cents as an integer string, so "800" is 8 yuan.
     */
    public String getAmount() {
        return amount;
    }

    public int getProfitLimit() {
        return profitLimit;
    }

    public int getLossLimit() {
        return lossLimit;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAssiveNum() {
        return assiveNum;
    }

    public String getRankRate() {
        return rankRate;
    }

    public String getBuyNumber() {
        return buyNumber;
    }

    public String getBuyPoint() {
        return buyPoint;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getTxtPrefixContent() {
        return txtPrefixContent;
    }

    /**
     * Lets the screen store the text it computes from the live price.
     */
    public void setTxtPrefixContent(String txtPrefixContent) {
        this.txtPrefixContent = txtPrefixContent;
    }

    public void setTxtPrefixColor(int txtPrefixColor) {
        this.txtPrefixColor = txtPrefixColor;
    }
}
