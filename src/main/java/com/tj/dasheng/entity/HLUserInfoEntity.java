/*
 * Holds the trading account snapshot that Gson builds from the envelope data, exposed through
 * getters only. Money values are ints, so a missing ballance or coupon amount reads as 0 cents
 * rather than null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The trading account (api/v1/user/info): ballance and coupon amounts are in cents.
 */
public class HLUserInfoEntity implements Serializable {
    private String userId;
    private String phone;
    private String nick;
    /**
     * In cents, so 12345 shows as 123.45 yuan.
     */
    private int ballance;
    /**
     * Null when the reply has no coupons key, not an empty list.
     */
    private List<CouponsBean> coupons;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick() {
        return nick;
    }

    public int getBallance() {
        return ballance;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * An unused voucher; amount in cents.
     */
    public static class CouponsBean implements Serializable {
        private int id;
        private int amount;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String end_time;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
