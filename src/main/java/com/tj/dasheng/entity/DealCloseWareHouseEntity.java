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
    /** Numbers as text; a blank row (new DealCloseWareHouseEntity()) shows them as 0. */
    public String close_profit = "0";
    public String open_price = "0";
    public String close_price = "0";
    public String open_time;
    public String close_time;
    public int fee;
    public int hold_fee;
}
