package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 要闻摘要 (api/glodTidings/list); no caller reads a field.
 */
public class GoodNewsStoryBean implements Serializable {
}
