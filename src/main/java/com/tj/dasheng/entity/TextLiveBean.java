/*
 * Public-field record of one text live message, with the sample's keys. msgType and replyId are
 * numbers there but strings here.
 */
package com.tj.dasheng.entity;

public class TextLiveBean {
    /**
     * createTime":1513827780,
     * content":"哈哈  ",
     * id":1,
     * memberId":"1001000003",
     * msgType":2,
     * replyId":1,
     * userId":"1"
     */

    public String createTime;
    public String content;
    public String id;
    public String memberId;
    public String msgType;
    public String replyId;
    public String userId;
}
