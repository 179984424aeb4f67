package com.tj.dasheng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A copy-trading message (api/msg/toBuyMsg). progress "2" is a closed order, shown as row type 1
 * with its close; any other progress is an opening, row type 2. flag "0" is a buy-up order, point
 * the points won.
 */
public class HomeOderMessageBean implements Serializable, MultiItemEntity {
    public String progress;
    public String headImg;
    public String nickname;
    public String productName;
    public String flag;
    public String openPrice;
    public String openTime;
    public String closePrice;
    public String closeTime;
    public int point;
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
