package com.tj.dasheng.views.ckchart.entity;

/**
 * 一根K线的开高低收，十字线选中时交给 CallbackHolder 的 KLineListener 显示
 */
public class KLineBean {
    public float open;//开盘价
    public float high;//最高价
    public float low;//最低价
    public float close;//收盘价
}
