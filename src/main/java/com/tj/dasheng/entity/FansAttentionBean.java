/*
 * Holds one member row of the follow lists in public fields that Gson fills; counts such as
 * passiveNum arrive as text and may be null.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A follower or followed member (api/member/myFollowMemberList, myFollowPassiveList).
 */
public class FansAttentionBean implements Serializable {
    public String memberId;
    public String headImg;
    public String nickName;
    public String passiveNum;
    public String toBuyStatus;
    public String rankDetail;
}
