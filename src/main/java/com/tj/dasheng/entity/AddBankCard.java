/*
 * Holds the id and card number of one bound bank card, read through two getters.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A bound bank card (api/fund/queryBankCard, api/fund/addBankCard).
 */
public class AddBankCard implements Serializable {
    private String id;
    private String cardNum;

    public String getId() {
        return id;
    }

    public String getCardNum() {
        return cardNum;
    }
}
