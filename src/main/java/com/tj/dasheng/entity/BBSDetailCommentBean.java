package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * Reply of api/article/praise; no caller reads a field.
 */
public class BBSDetailCommentBean implements Serializable {
}
