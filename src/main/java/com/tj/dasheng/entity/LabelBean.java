package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * An entry of the home prefecture grid.
 */
public class LabelBean implements Serializable {
    public String name;
    public int icon;
}
