package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值配置 (api/fund/aitaoapi/fundRecharge); the limits are in cents.
 */
public class DepositConfigBean implements Serializable {
    public int maximumAmount;
    public int minimumAmount;
    public List<ChannelsBean> channels;

    /**
     * A pay channel; is_disable 0 means usable, otherwise disable_msg says why.
     */
    public static class ChannelsBean implements Serializable {
        public String id;
        public String name;
        public String img;
        public String timeValue;
        public int is_disable;
        public String disable_msg;
    }
}
