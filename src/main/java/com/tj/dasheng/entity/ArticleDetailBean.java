/*
 * Plain holder for one article comment: author avatar and nickname, time, text and its replies.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One comment under an article, with its replies.
 */
public class ArticleDetailBean implements Serializable {
    public String id;
    public String articleId;
    public String memberHeadImg;
    public String memberNickName;
    public String createTime;
    public String detail;
    public List<ReplyResultVosBean> replyResultVos;

    /**
     * Each reply names its member by id and nickname and carries the reply text.
     */
    public static class ReplyResultVosBean implements Serializable {
        public String replyMemberId;
        public String replyMemberNickName;
        public String replyContent;
    }
}
