/*
 * Holds the product list that Gson fills from the envelope data; products stays null if the key is
 * missing.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The product list (api/fund/aitaoapi/list).
 */
public class ETListResultEntity implements Serializable {
    public List<ETProductEntity> products;
}
