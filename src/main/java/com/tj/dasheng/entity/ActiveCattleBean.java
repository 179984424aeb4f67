package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 活跃牛人: one row of api/area/aitaoapi/rankActive; orderNum is how many orders the member placed.
 */
public class ActiveCattleBean implements Serializable {
    private String memberId;
    private String nickName;
    private String headImg;
    private String orderNum;

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
