/*
 * Carries an expert's closed orders as ListBean rows, plus the summed totals. Gson fills the outer
 * bean and each row from the envelope data. Both levels expose getters only, so nothing changes
 * them after parsing. When the reply's data is empty, ApiClient's converter parses "{}" instead,
 * so the bean exists but list and both totals are null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An expert's closed orders with totals (api/tobuy/manprofitlist).
 */
public class ExpertOrderCenterHistoryBean implements Serializable {
    /**
     * Null, not an empty list, when the key is absent, so check it before iterating.
     */
    private List<ListBean> list;
    /**
     * totalAmount and totalPoint stay as the server's text; parse them before any arithmetic.
     */
    private String totalAmount;
    private String totalPoint;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    /**
     * A closed order; closeProfit is in yuan.
     */
    public static class ListBean implements Serializable {
        private String productName;
        /**
         * A missing flag reads as 0, which is the buy-up value.
         */
        private int flag;
        private String quantity;
        private String openPrice;
        private String closePrice;
        private String closeTime;
        private String closeProfit;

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

        public String getClosePrice() {
            return closePrice;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getCloseProfit() {
            return closeProfit;
        }
    }
}
