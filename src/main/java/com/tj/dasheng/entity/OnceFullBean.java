package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * api/fund/aitaoapi/oneFull: the text of the current recharge activity.
 */
public class OnceFullBean implements Serializable {
    private String chargeActivity;

    public String getChargeActivity() {
        return chargeActivity;
    }
}
