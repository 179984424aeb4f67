package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目资讯文章 (api/article/list, api/article/detail). marketView "1" is bullish, "2" bearish; isPraise
 * "0" means not yet praised; praiseNum and visitNum are number strings. The detail carries the
 * article's comments.
 */
public class BBSArticleListBean implements Serializable {
    public String id;
    public String title;
    public String subtitle;
    public String content;
    public String h5link;
    public String avatar;
    public String writer;
    public String createTime;
    public String isPraise;
    public String praiseNum;
    public String visitNum;
    public String marketView;
    public String typeId;
    public String typeName;
    public String high;
    public String low;
    public List<ArticleDetailBean> comments;
}
