package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A withdraw channel (api/fund/aitaoapi/fundWithdraw): is_disable "0" is usable.
 */
public class WithdrawChannelBean implements Serializable {
    public String channel;
    public String name;
    public String is_disable;
}
