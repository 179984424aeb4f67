/*
 * Serializable row of eight ranking strings, such as avater, headimgurl, plamount, today_rank and
 * total_success_rate.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;

public class RankEntity implements Serializable {
    public String avater;
    public String headimgurl;
    public String order;
    public String name;
    public String plamount;
    public String user_name;
    public String today_rank;
    public String total_success_rate;
}
