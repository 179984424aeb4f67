package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 提现手续费 (api/fund/aitaoapi/cashShow): minFee in cents, rate such as "1.0%", content the text shown.
 */
public class FeeDescriptionBean implements Serializable {
    public String minFee;
    public String rate;
    public String content;
}
