package com.tj.dasheng.entity;

/**
 * GrowingIO page variables.
 */
public enum GrowingIOEnum {
    /** The title of the article shown. */
    ARTICLE_DETAIL_NAME
}
