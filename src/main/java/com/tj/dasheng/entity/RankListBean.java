/*
 * Public-field record of one ranking list entry, shaped like the sample above. Flags, counts,
 * rankPost and rankRate are all held as strings.
 */
package com.tj.dasheng.entity;

public class RankListBean {
    /**
     * attentionStatus : 0
     * countMessage : 0
     * createTime : 1513935810
     * followPassiveNum : 0
     * id : 167
     * memberId : 1001000003
     * ownFlag : 0
     * rankFlag : 1
     * rankPost : rankPost5
     * rankRate : 76.92
     * type : 2
     * updateTime : 1513937080
     * userId : 1
     */

    public String attentionStatus;
    public String countMessage;
    public String createTime;
    public String followPassiveNum;
    /**
     * headImg, mobile and nickname are not in the sample, so they stay null unless set.
     */
    public String headImg;
    public String id;
    public String memberId;
    public String mobile;
    public String nickname;
    public String ownFlag;
    public String rankFlag;
    public String rankPost;
    public String rankRate;
    public String type;
    public String updateTime;
    public String userId;
}
