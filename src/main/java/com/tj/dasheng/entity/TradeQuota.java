/*
 * Serializable snapshot of one tradable item's quote and settings. It holds the current, open,
 * close, high and low prices, close flags and messages for the category and the item, fee and
 * points fields, stock fields and time fields, all as strings. toString prints every field as
 * name='value' for readable output.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/*成交*/
public class TradeQuota implements Serializable {
    /**goodsList
     * 库存表数据
     * "shop_goods_id": "1",
     "img": "9",
     "shop_goods_number": 要变的数据
     */
    public String close;
    public String open;
    /**
     * toString prints curPrice first, ahead of close and open, though it is declared after them.
     */
    public String curPrice;
    public String high;
    public String low;
    public String status;
    public String source_type;
    public String cat_name;
    /**
     * cat_is_close and is_close are separate flags, each with its own message field: cat_close_msg
     * and close_msg.
     */
    public String cat_is_close;
    public String cat_close_msg;
    public String img;
    public String id;
    public String name;
    public String type;
    public String typeCode;
    public String flu_price_display;
    public String flu_price;
    public String price;
    public String points;
    public String max_order_num;
    public String rise_points;
    public String fall_points;
    public String is_show;
    public String is_close;
    public String close_msg;
    /**
     * These hold the stock values from the goodsList table named above; this class does no stock
     * arithmetic.
     */
    public String shop_goods_id;
    public String shop_goods_number;
    public String fee;
    public String hold_fee;
    public String open_time;
    public String close_time;
    public String update_time;
    public String create_time;
    public String goodsType;

    @Override
    public String toString() {
        // Field order here differs from declaration order. A null field prints as the text null
        // through string concatenation.
        return "TradeQuota{" +
                "curPrice='" + curPrice + '\'' +
                ", close='" + close + '\'' +
                ", open='" + open + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", status='" + status + '\'' +
                ", source_type='" + source_type + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", cat_is_close='" + cat_is_close + '\'' +
                ", cat_close_msg='" + cat_close_msg + '\'' +
                ", img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", flu_price_display='" + flu_price_display + '\'' +
                ", flu_price='" + flu_price + '\'' +
                ", price='" + price + '\'' +
                ", fee='" + fee + '\'' +
                ", hold_fee='" + hold_fee + '\'' +
                ", points='" + points + '\'' +
                ", max_order_num='" + max_order_num + '\'' +
                ", rise_points='" + rise_points + '\'' +
                ", fall_points='" + fall_points + '\'' +
                ", is_show='" + is_show + '\'' +
                ", is_close='" + is_close + '\'' +
                ", close_msg='" + close_msg + '\'' +
                ", shop_goods_id='" + shop_goods_id + '\'' +
                ", shop_goods_number='" + shop_goods_number + '\'' +
                ", open_time='" + open_time + '\'' +
                ", close_time='" + close_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", goodsType='" + goodsType + '\'' +
                '}';
    }
}
