/*
 * Holds its own list of candles and tells registered observers to recalculate and redraw whenever
 * setData replaces that list; KChartView registers through its setAdapter. Registering and
 * unregistering are package-private, so only chart classes can attach observers.
 */
package com.tj.dasheng.views.ckchart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图适配器：持有K线数据，数据变化时通知 KChartView 重绘
 */
public class KChartAdapter {

    private final List<KLineEntity> data = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();

    /**
     * 替换全部数据并通知图表
     */
    public void setData(List<KLineEntity> list) {
        // The elements are copied into this adapter's own list, so later changes to the caller's
        // list are not seen until setData runs again; null clears the chart.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        observable.notifyChanged();
    }

    public int getCount() {
        return data.size();
    }

    public KLineEntity getItem(int position) {
        return data.get(position);
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
