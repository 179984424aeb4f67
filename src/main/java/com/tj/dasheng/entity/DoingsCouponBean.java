package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/fund/aitaoapi/checkCoupon: the coupon an activity hands out.
 */
public class DoingsCouponBean implements Serializable {
    private String couponId;

    public String getCouponId() {
        return couponId;
    }
}
