package com.tj.dasheng.views.ckchart;

import com.tj.dasheng.views.ckchart.entity.KLineBean;

/**
 * K线图的一根蜡烛：日期、开高低收（继承自 KLineBean）和 KChartUtils 算出的均线
 */
public class KLineEntity extends KLineBean {
    public String date;//日期
    public float ma5;//5日均线，不足5根时为0
    public float ma10;//10日均线
    public float ma20;//20日均线
}
