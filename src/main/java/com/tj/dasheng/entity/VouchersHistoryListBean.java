package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A used or expired voucher (api/v1/coupon/get_history_coupons); amount in cents.
 */
public class VouchersHistoryListBean implements Serializable {
    public String status;
    public int amount;
    public String name;
    public String begin_time;
    public String end_time;
}
