package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * What a reply to an article comment is addressed to.
 */
public class CommentConfig implements Serializable {
    public String bbsId;
    public String commentId;
    public String memberId;
    public String replyMemberId;
    public String nickname;
    public String replyContent;
}
