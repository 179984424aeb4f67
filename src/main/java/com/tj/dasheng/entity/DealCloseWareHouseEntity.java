package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A closed order (api/fund/aitaoapi/orderBill). amount and hold_fee are in cents; type 2 rows are
 * left out of the list.
 */
public class DealCloseWareHouseEntity implements Serializable {
    public int type;
    public String product_name;
    public int amount;
    public int quantity;
    public int flag;
    public String coupon_id;
    public String close_profit;
    public String open_price;
    public String close_price;
    public String open_time;
    public String close_time;
    public int fee;
    public int hold_fee;
}
