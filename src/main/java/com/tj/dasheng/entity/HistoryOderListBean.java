package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * My closed copy-trading orders with totals (api/tobuy/myhistoryHold).
 */
public class HistoryOderListBean implements Serializable {
    public List<ListBean> list;
    public String totalAmount;
    public String totalPoint;

    /**
     * A closed copy-trading order; closeProfit is in yuan.
     */
    public static class ListBean implements Serializable {
        public String productName;
        public int flag;
        public String quantity;
        public String openPrice;
        public String closePrice;
        public String closeTime;
        public String closeProfit;
    }
}
