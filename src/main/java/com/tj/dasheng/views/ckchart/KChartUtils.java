/*
 * Fills each candle's ma5, ma10 and ma20 in a single pass using running sums of closing prices.
 */
package com.tj.dasheng.views.ckchart;

import java.util.List;

/**
 * K线数据计算：收盘价的 MA5、MA10、MA20
 */
public class KChartUtils {

    /**
     * 计算均线，结果写回每根K线；数量不足的位置为0，不绘制
     */
    public static void calculate(List<KLineEntity> list) {
        if (list == null) return;
        float sum5 = 0, sum10 = 0, sum20 = 0;
        // Each sum adds the new close and drops the one that slid out of its window; e.g. at i=5,
        // sum5 loses bar 0 and covers bars 1 to 5, and bars before index 4 get ma5 = 0.
        for (int i = 0; i < list.size(); i++) {
            KLineEntity entity = list.get(i);
            sum5 += entity.close;
            sum10 += entity.close;
            sum20 += entity.close;
            if (i >= 5) sum5 -= list.get(i - 5).close;
            if (i >= 10) sum10 -= list.get(i - 10).close;
            if (i >= 20) sum20 -= list.get(i - 20).close;
            entity.ma5 = i >= 4 ? sum5 / 5 : 0;
            entity.ma10 = i >= 9 ? sum10 / 10 : 0;
            entity.ma20 = i >= 19 ? sum20 / 20 : 0;
        }
    }
}
