/*
 * Serializable holder of three strings, type, label and sort, that describe one filter choice.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

public class PublishLabelFilter implements Serializable {
    public String type;
    public String label;
    public String sort;
}
