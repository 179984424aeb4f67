package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 资金明细 (api/fund/aitaoapi/orderFund): amount is an integer string in cents.
 */
public class FundDetailBean implements Serializable {
    public String transaction_id;
    public String amount;
    public int type;
    public String remark;
    public String biz_time;
}
