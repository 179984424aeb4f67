/*
 * Holds one purchase order as private string fields behind getters and setters, shaped like the
 * sample record above. Numbers such as amount, fee, quantity and openPrice stay as text, so any
 * arithmetic needs parsing first. The class is Serializable, so Java serialization writes all its
 * String fields. toString gives a brace-wrapped list of name='value' pairs for readable output.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

public class PurchaseBean implements Serializable {
    /**
     * amount : 2.01
     * couponId : 1
     * createTime : 1513493564
     * fee : 2000.00
     * fluPrice : 1.00
     * flag : 0
     * id : 46
     * lossLimit : 0
     * lossLimitPrice :
     * openPrice : 250
     * order_no : 80001712170952143470
     * productId : 8
     * productName : 恒指
     * productType : 点差
     * profitLimit : 0
     * profitLimitPrice :
     * quantity : 1.00
     * status : 1
     * userId : 1001000002
     */

    private String amount;
    /**
     * In the sample couponId is 1 and is held here as text, like the other ids.
     */
    private String couponId;
    /**
     * The sample's ten-digit value is kept as text; this class converts no times.
     */
    private String createTime;
    private String fee;
    private String fluPrice;
    private String flag;
    private String id;
    /**
     * The sample pairs lossLimit 0 with an empty lossLimitPrice, and profitLimit 0 with an empty
     * profitLimitPrice, so code that reads these prices should handle an empty string as well as
     * null.
     */
    private String lossLimit;
    private String lossLimitPrice;
    private String openPrice;
    /**
     * Keeps the underscore name of the sample key order_no, unlike the camel-case fields around
     * it; its accessors are getOrder_no and setOrder_no.
     */
    private String order_no;
    private String productId;
    private String productName;
    private String productType;
    private String profitLimit;
    private String profitLimitPrice;
    private String quantity;
    private String status;
    private String userId;
    /**
     * Not in the sample record above, and toString does not print it.
     */
    private String mybuyPoint;

    public String getMybuyPoint() {
        return mybuyPoint;
    }

    public void setMybuyPoint(String mybuyPoint) {
        this.mybuyPoint = mybuyPoint;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Explicit no-argument constructor that sets nothing, so every field starts null.
     */
    public PurchaseBean() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getFluPrice() {
        return fluPrice;
    }

    public void setFluPrice(String fluPrice) {
        this.fluPrice = fluPrice;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }



    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getProfitLimitPrice() {
        return profitLimitPrice;
    }

    public void setProfitLimitPrice(String profitLimitPrice) {
        this.profitLimitPrice = profitLimitPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProfitLimit() {
        return profitLimit;
    }

    public void setProfitLimit(String profitLimit) {
        this.profitLimit = profitLimit;
    }

    public String getLossLimit() {
        return lossLimit;
    }

    public void setLossLimit(String lossLimit) {
        this.lossLimit = lossLimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLossLimitPrice() {
        return lossLimitPrice;
    }

    public void setLossLimitPrice(String lossLimitPrice) {
        this.lossLimitPrice = lossLimitPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds one line of name='value' pairs in a fixed order that starts with order_no. A null
        // field prints as the text null because string concatenation converts it.
        return "{" +
                "order_no='" + order_no + '\'' +
                ", amount='" + amount + '\'' +
                ", quantity='" + quantity + '\'' +
                ", flag='" + flag + '\'' +
                ", productId='" + productId + '\'' +
                ", fluPrice='" + fluPrice + '\'' +
                ", fee='" + fee + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", couponId='" + couponId + '\'' +
                ", userId='" + userId + '\'' +
                ", profitLimitPrice='" + profitLimitPrice + '\'' +
                ", productName='" + productName + '\'' +
                ", profitLimit='" + profitLimit + '\'' +
                ", lossLimit='" + lossLimit + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lossLimitPrice='" + lossLimitPrice + '\'' +
                ", id='" + id + '\'' +
                ", productType='" + productType + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
