package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * K-line rows (api/v1/product/price, type kline_*): [date, open, close, low, high(, millis)].
 */
public class KlineBean implements Serializable {
    private String id;
    private String type;
    private List<List<String>> arraydata;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<List<String>> getArraydata() {
        return arraydata;
    }
}
