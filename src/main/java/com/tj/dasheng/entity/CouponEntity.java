package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A voucher offered when placing a pending order.
 */
public class CouponEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
