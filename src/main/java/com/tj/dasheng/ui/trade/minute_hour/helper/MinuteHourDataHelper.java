package com.tj.dasheng.ui.trade.minute_hour.helper;

import com.tj.dasheng.entity.TimelineBean;
import com.tj.dasheng.ui.trade.minute_hour.entity.MinuteHourBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分时数据处理：把服务器的 [时间, 价格] 行转换为分时点，并生成横轴每一格的时间
 */
public class MinuteHourDataHelper {

    private static final int MINUTES_OF_DAY = 24 * 60;

    private List<MinuteHourBean> data = new ArrayList<>();
    /**
     * One label per x slot: the points' own times first, then one-minute steps up to the close,
     * so the line grows from left to right during the day.
     */
    private List<String> times = new ArrayList<>();

    /**
     * @param timeline 分时数据，行为 [HH:mm, 价格]；只有一项的行是收盘时间（如 MarketState.pendingTitle）
     * @param typeCode 商品类型code
     * @param price    昨收价，用于计算涨跌幅；与数据不在同一量级时改用第一个价格
     */
    public void update(TimelineBean timeline, String typeCode, String price) {
        List<MinuteHourBean> points = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<Double> prices = new ArrayList<>();
        String closeLabel = null;
        if (timeline != null && timeline.getArraydata() != null) {
            for (List<String> row : timeline.getArraydata()) {
                if (row == null || row.isEmpty()) continue;
                if (row.size() < 2) {
                    closeLabel = row.get(0);
                    continue;
                }
                try {
                    prices.add(Double.parseDouble(row.get(1)));
                    labels.add(row.get(0));
                } catch (NumberFormatException | NullPointerException e) {
                    // a row without a price is skipped
                }
            }
        }
        if (!prices.isEmpty()) {
            double base = baseOf(price, prices.get(0));
            for (double p : prices) {
                points.add(new MinuteHourBean(p, (p - base) / base * 100));
            }
            extendTimes(labels, closeLabel);
        }
        data = points;
        times = labels;
    }

    /**
     * The previous close when it is positive and of the same order as the first price, else the
     * first price.
     */
    static double baseOf(String lastClose, double first) {
        double base = 0;
        try {
            base = Double.parseDouble(lastClose);
        } catch (NumberFormatException | NullPointerException e) {
            // fall back below
        }
        if (base <= 0 || base > first * 2 || base < first / 2) {
            base = first;
        }
        return base == 0 ? 1 : base;
    }

    /**
     * Adds one-minute labels after the last point up to the close time, or to midnight when no
     * close time is known.
     */
    private void extendTimes(List<String> labels, String closeLabel) {
        int first = minuteOf(labels.get(0));
        int last = minuteOf(labels.get(labels.size() - 1));
        if (first < 0 || last < 0) return;
        if (last < first) last += MINUTES_OF_DAY;
        int end = minuteOf(closeLabel);
        if (end < 0) {
            end = MINUTES_OF_DAY;
        } else if (end < first) {
            end += MINUTES_OF_DAY;
        }
        for (int m = last + 1; m < end; m++) {
            int t = m % MINUTES_OF_DAY;
            labels.add(String.format(Locale.US, "%02d:%02d", t / 60, t % 60));
        }
    }

    /**
     * Minute of the day of a time ending in "HH:mm", or -1.
     */
    private static int minuteOf(String time) {
        if (time == null || time.length() < 5) return -1;
        String hm = time.substring(time.length() - 5);
        if (hm.charAt(2) != ':') return -1;
        try {
            int h = Integer.parseInt(hm.substring(0, 2));
            int m = Integer.parseInt(hm.substring(3));
            return h < 24 && m < 60 ? h * 60 + m : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public List<MinuteHourBean> getData() {
        return data;
    }

    public List<String> getTimes() {
        return times;
    }
}
