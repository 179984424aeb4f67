package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 实名认证 (api/transcation/findAuthMember); verStatus "0" counts as passed. The bound withdraw
 * accounts (GET api/fund/aitaoapi/fundWithaccount) come in the same shape, with id, channel,
 * account and realName.
 */
public class CertifiedInfoBean implements Serializable {
    private String id;
    private String idCard;
    private String verStatus;
    private String channel;
    private String account;
    private String realName;

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getVerStatus() {
        return verStatus;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccount() {
        return account;
    }

    public String getRealName() {
        return realName;
    }
}
