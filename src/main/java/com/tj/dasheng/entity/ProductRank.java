/*
 * Serializable record of six strings for one quote entry: trade times, product name, type code and
 * two is_ flags.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

/*行情*/
public class ProductRank implements Serializable {
    public String lastTradeTime;
    public String is_zfb_zhifu;
    public String type_code;
    public String trade_time;
    public String product_name;
    public String is_weixin_zhifu;
}
