package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Quote rows (api/v1/product/price): [id, ?, price, open, previous close, low, high].
 */
public class ProductPrice implements Serializable {
    private List<List<String>> prices;

    public List<List<String>> getPrices() {
        return prices;
    }
}
