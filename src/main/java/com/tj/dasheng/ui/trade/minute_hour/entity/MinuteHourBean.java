/*
 * Holds one chart point; the helper sets rate to (price - base) / base * 100, so price 101 over
 * base 100 gives 1.
 */
package com.tj.dasheng.ui.trade.minute_hour.entity;

/**
 * 分时图的一个点：价格和相对昨收的涨跌幅（百分数）
 */
public class MinuteHourBean {

    private double price;//价格
    private double rate;//涨跌幅，单位%

    public MinuteHourBean(double price, double rate) {
        this.price = price;
        this.rate = rate;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }
}
