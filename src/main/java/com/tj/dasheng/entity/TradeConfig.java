/*
 * Serializable trade settings for one product: price, name, poundage, units, a list of hand
 * options, deferred, breakeven and code.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

public class TradeConfig implements Serializable {
    public String price;
    public String name;
    public String poundage;
    public String show_unit;
    public String unit;
    public List<String> hand;
    public String deferred;
    public String breakeven;
    public String code;
}
