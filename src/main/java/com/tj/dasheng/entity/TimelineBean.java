/*
 * Holds one minute-line series: an id, a type tag and rows of [time, price] strings. Unlike
 * KlineBean, it has setters, so a caller can build or replace a series by hand.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Minute line (timeline_today): rows of [time, price].
 */
public class TimelineBean implements Serializable {
    private String id;
    private String type;
    private List<List<String>> arraydata;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<List<String>> getArraydata() {
        return arraydata;
    }

    public void setArraydata(List<List<String>> arraydata) {
        this.arraydata = arraydata;
    }
}
