/*
 * Plain record of one order's open and close prices, times and rate, plus the member's id, headImg
 * and nickName. Every value is held as a string, numbers included, as in the sample above.
 */
package com.tj.dasheng.entity;

public class ProfitSquareBean {

    /**
     * closePrice : 2283.26
     * closeRate : 0.05
     * closeTime : 2017-12-18 09:52:48
     * memberId : 2001000001
     * openPrice : 2405.58
     * openTime : 2017-12-15 09:52:48
     * orderDesc : 买入
     * orderTime : 2017-12-15 09:52:48
     */

    public String closePrice;
    public String closeRate;
    public String closeTime;
    public String headImg;
    public String memberId;
    public String nickName;
    public String openPrice;
    public String openTime;
    public String orderDesc;
    public String orderTime;
}
