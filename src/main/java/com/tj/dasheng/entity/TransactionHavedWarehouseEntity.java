/*
 * Wraps the held orders that Gson builds from the envelope data. Each OrdersBean mixes fields from
 * the reply with fields the client fills after parsing. Reply fields have getters only, except
 * hold_night, profit_limit and loss_limit, which also have setters so a row can take on a change
 * to overnight holding or to the limits. The client-side fields start at their defaults until
 * something sets them: null for the Float ones, 0 for the ints and false for the booleans.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Held orders (api/v1/user/order/list).
 */
public class TransactionHavedWarehouseEntity implements Serializable {
    /**
     * Null, not an empty list, when the reply has no orders key.
     */
    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * A held order. open_price and amount are number strings (amount in cents), type is the product
     * id, flag 0 is buy-up, hold_night 1 keeps the order overnight. The m-prefixed and str fields,
     * growthSize, quotechange, laststPriceTextColor and the isShow flags are set on the client from
     * the live price.
     */
    public static class OrdersBean implements Serializable {
        private int id;
        private String order_no;
        private int type;
        private String name;
        private int flag;
        /**
         * Kept as text; parse it before comparing it with mCurrentPrice, which is a Float.
         */
        private String open_price;
        private int flu_price;
        private int quantity;
        /**
         * A string in cents, so "50000" means 500.00 yuan.
         */
        private String amount;
        private String fee;
        private String coupon_id;
        private String create_time;
        /**
         * Only 1 keeps the order overnight; any other value, including the 0 it reads when absent,
         * does not.
         */
        private int hold_night;
        private String profit_limit;
        private String loss_limit;
        /**
         * The float limit prices have getters but no setters, so only the reply sets them; they
         * read 0.0 when absent.
         */
        private float profit_limit_price;
        private float loss_limit_price;
        /**
         * isShowHeader and isShowDivide are public and have no accessors, so callers set them
         * directly.
         */
        public boolean isShowHeader;
        public boolean isShowDivide;
        /**
         * Boxed Float, null until the client sets it, so unboxing it before the first live price
         * throws NullPointerException.
         */
        private Float mCurrentPrice;
        /**
         * A color value stored by the client; it reads 0 until set.
         */
        private int laststPriceTextColor;
        /**
         * strQuoteChange and strAllValue are boxed like mCurrentPrice and stay null until set.
         */
        private Float strQuoteChange;
        private Float strAllValue;
        private int growthSize;
        private String quotechange;
        /**
         * Defaults to false; its getter is named ismHavedChecked after the field.
         */
        private boolean mHavedChecked;

        public int getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getFlag() {
            return flag;
        }

        public String getOpen_price() {
            return open_price;
        }

        public int getFlu_price() {
            return flu_price;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getAmount() {
            return amount;
        }

        public String getFee() {
            return fee;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getHold_night() {
            return hold_night;
        }

        public void setHold_night(int hold_night) {
            this.hold_night = hold_night;
        }

        public String getProfit_limit() {
            return profit_limit;
        }

        public void setProfit_limit(String profit_limit) {
            this.profit_limit = profit_limit;
        }

        public String getLoss_limit() {
            return loss_limit;
        }

        public void setLoss_limit(String loss_limit) {
            this.loss_limit = loss_limit;
        }

        public float getProfit_limit_price() {
            return profit_limit_price;
        }

        public float getLoss_limit_price() {
            return loss_limit_price;
        }

        public Float getmCurrentPrice() {
            return mCurrentPrice;
        }

        public void setmCurrentPrice(Float mCurrentPrice) {
            this.mCurrentPrice = mCurrentPrice;
        }

        public int getLaststPriceTextColor() {
            return laststPriceTextColor;
        }

        public void setLaststPriceTextColor(int laststPriceTextColor) {
            this.laststPriceTextColor = laststPriceTextColor;
        }

        public Float getStrQuoteChange() {
            return strQuoteChange;
        }

        public void setStrQuoteChange(Float strQuoteChange) {
            this.strQuoteChange = strQuoteChange;
        }

        public Float getStrAllValue() {
            return strAllValue;
        }

        public void setStrAllValue(Float strAllValue) {
            this.strAllValue = strAllValue;
        }

        public int getGrowthSize() {
            return growthSize;
        }

        public void setGrowthSize(int growthSize) {
            this.growthSize = growthSize;
        }

        public String getQuotechange() {
            return quotechange;
        }

        public void setQuotechange(String quotechange) {
            this.quotechange = quotechange;
        }

        public boolean ismHavedChecked() {
            return mHavedChecked;
        }

        public void setmHavedChecked(boolean mHavedChecked) {
            this.mHavedChecked = mHavedChecked;
        }
    }
}
