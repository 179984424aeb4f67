package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 系统消息 (api/msg/mySysMsgList): sysMsgType "1" opens sysMsgUrl, "2" an article, "3" vouchers.
 */
public class NewMessageBean implements Serializable {
    public String sysMsgType;
    public String sysMsgUrl;
    public String sysMsgArticleId;
    public String sysMsgImg;
    public String sysMsgTitle;
    public String createTime;
}
