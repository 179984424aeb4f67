package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of api/transcation/aitaoapi/orderRemove: checkNormal 1 means the order was closed normally.
 */
public class DealCloseWareHouseNewEntity implements Serializable {
    private int checkNormal;

    public int getCheckNormal() {
        return checkNormal;
    }
}
