/*
 * Carries one crosshair point from MinuteHourView to its CrossView: position, price text, percent
 * change and time label.
 */
package com.tj.dasheng.ui.trade.minute_hour.entity;

/**
 * 十字线数据：交点位置（x 不含左侧价格宽度）、左侧价格、右侧涨跌幅和顶部时间
 */
public class CrossHairData {

    public float x;//横坐标
    public float y;//纵坐标
    public String price;//价格
    public double rightValue;//涨跌幅，单位%
    private String xLabel;//时间

    public CrossHairData(float x, float y, String price, double rightValue, String xLabel) {
        this.x = x;
        this.y = y;
        this.price = price;
        this.rightValue = rightValue;
        this.xLabel = xLabel;
    }

    public String getXLabel() {
        // A missing time label reads as empty, so it can be drawn without a null check.
        return xLabel == null ? "" : xLabel;
    }
}
