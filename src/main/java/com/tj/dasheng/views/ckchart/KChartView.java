/*
 * Draws a candlestick chart from a KChartAdapter. onDraw works out which candles fit at the
 * current horizontal offset and scales prices to their high/low, including the moving averages. It
 * then paints the grid, candles, MA lines, price labels, the first and last visible dates, an
 * optional crosshair and an MA legend. A GestureDetector turns drags into offset changes clamped
 * by clampOffset, and a long press starts a selection that later moves update and lifting clears,
 * each reported to the listener held by the CallbackHolder singleton. Data changes arrive through
 * the DataSetObserver registered in setAdapter.
 */
package com.tj.dasheng.views.ckchart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tj.dasheng.region.CallbackHolder;

import java.util.Locale;

/**
 * K线图：蜡烛、MA5/MA10/MA20、价格刻度和日期；左右拖动查看历史，长按显示十字线并通过
 * CallbackHolder 通知选中的K线
 */
public class KChartView extends View {

    private static final int UP_COLOR = Color.parseColor("#FF5376");
    private static final int DOWN_COLOR = Color.parseColor("#00CE64");
    private static final int[] MA_COLORS = {Color.parseColor("#F6A623"), Color.parseColor("#4A90E2"), Color.parseColor("#BD10E0")};

    private KChartAdapter adapter;
    private String type;//K线周期类型
    private String typeCode;//商品类型code
    private float itemWidth;//每根K线占的宽度
    private float textSize;
    private int overScrollRange;//最新一根右侧可留出的空白
    /**
     * How far the candles are moved right from "newest at the right edge": positive shows older
     * bars, negative leaves blank space on the right (up to overScrollRange).
     */
    private float offset;
    private int selectedIndex = -1;//长按选中的K线，-1 为无
    private int backgroundColor;
    private int gridColor;
    private int textColor;

    /**
     * One Paint serves all drawing, and earlier sections leave their settings on it, so each
     * section of onDraw sets the style, colour and alignment it relies on.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    /**
     * The offset is re-clamped because its allowed range depends on the count, and a selection
     * that points past the new data is dropped.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            offset = clampOffset(offset);
            if (selectedIndex >= getCount()) selectedIndex = -1;
            invalidate();
        }
    };

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 7 dp per candle and 10 sp labels, converted to pixels for the current display.
        itemWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        setTabBackground(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector receives the scroll and
                // long-press events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored while a crosshair is shown. distanceX is old x minus new x,
                // so dragging right gives a negative distance, raises offset and reveals older
                // candles.
                if (selectedIndex < 0) {
                    offset = clampOffset(offset - distanceX);
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Keeps scrolling parents from taking over while the crosshair follows the finger;
                // onTouchEvent releases this on up or cancel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                select(e.getX());
            }
        });
    }

    public void setAdapter(KChartAdapter adapter) {
        // Leaving the old adapter first stops a replaced adapter from invalidating this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Offset 0 puts the newest candle at the right edge.
        offset = 0;
        invalidate();
    }

    /**
     * 设置K线周期类型（日K只显示日期）和商品类型code（镍保留两位小数）
     */
    public void setType(String type, String typeCode) {
        this.type = type;
        this.typeCode = typeCode;
        invalidate();
    }

    /**
     * 最新一根K线右侧可拖出的空白宽度（像素）
     */
    public void setOverScrollRange(int overScrollRange) {
        // A negative range becomes 0, and the current offset is pulled back into the new range.
        this.overScrollRange = Math.max(0, overScrollRange);
        offset = clampOffset(offset);
    }

    /**
     * 夜间/日间配色
     */
    public void setTabBackground(boolean isNight) {
        backgroundColor = isNight ? Color.parseColor("#1B1E2B") : Color.WHITE;
        gridColor = isNight ? Color.parseColor("#2A2E3B") : Color.parseColor("#EEEEEE");
        textColor = isNight ? Color.parseColor("#8A8FA3") : Color.parseColor("#999999");
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float clampOffset(float value) {
        // E.g. 100 candles of 7 px in a 500 px view give max = 700 - 500 = 200, so offset stays
        // within [-overScrollRange, 200]; if all candles fit, max is 0 and only blank space on the
        // right can be dragged in.
        float max = Math.max(0, getCount() * itemWidth - getWidth());
        return Math.max(-overScrollRange, Math.min(max, value));
    }

    /**
     * Centre x of candle i.
     */
    private float xOf(int i) {
        // At offset 0 the last candle ends at the right edge: with width 500, itemWidth 7 and
        // count 100, i = 99 gives 500 - 7 + 3.5 = 496.5. Each earlier index sits one itemWidth
        // further left, and offset shifts them all.
        return getWidth() + offset - (getCount() - i) * itemWidth + itemWidth / 2;
    }

    private String formatPrice(float price) {
        // Only the code HG_NI gets two decimals; any other code, or none, is rounded to whole
        // numbers.
        boolean ni = !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode);
        return String.format(Locale.US, ni ? "%.2f" : "%.0f", price);
    }

    private String formatDate(String date) {
        // Day candles keep the full date, and so does any date of 11 characters or fewer.
        if (date == null) return "";
        // Intraday dates drop the year: "2024-05-06 10:15" shows as "05-06 10:15".
        return !TextUtils.equals("kline_day", type) && date.length() > 11 ? date.substring(5) : date;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clamp range depends on width, so a resize re-clamps an offset that was computed
        // against the old width.
        offset = clampOffset(offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        float top = fontHeight + 4;//顶部留给均线数值
        float bottom = getHeight() - fontHeight - 4;//底部留给日期
        // A view too short for both text bands draws only the background.
        if (bottom <= top) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(gridColor);
        // Five lines split the plot into four equal bands, matching the five price labels drawn
        // later.
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        int count = getCount();
        // With no data, only the background and grid appear.
        if (count == 0) return;

        // Inverts xOf: e.g. 100 candles, width 500, itemWidth 7 and offset 0 give start =
        // floor(100 - 71.43) - 1 = 27 and end = min(99, ceil(100)) = 99. The extra candle on the
        // left and the rounding up on the right let partly visible candles at both edges be drawn.
        int start = Math.max(0, (int) Math.floor(count - (getWidth() + offset) / itemWidth) - 1);
        int end = Math.min(count - 1, (int) Math.ceil(count - offset / itemWidth));
        // start passes end when the offset leaves no candle inside the view.
        if (start > end) return;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            KLineEntity e = adapter.getItem(i);
            max = Math.max(max, e.high);
            min = Math.min(min, e.low);
            for (float ma : new float[]{e.ma5, e.ma10, e.ma20}) {
                // An MA of 0 marks a bar without a full window, so it is kept out of the scale, as
                // it is out of the lines and the legend.
                if (ma > 0) {
                    max = Math.max(max, ma);
                    min = Math.min(min, ma);
                }
            }
        }
        // A flat range, e.g. every price 10, would divide by zero; widening it to 9..11 keeps
        // scale finite.
        if (max <= min) {
            max += 1;
            min -= 1;
        }
        // Pixels per price unit: a price p maps to y = top + (max - p) * scale, so max lands on
        // top and min on bottom.
        float scale = (bottom - top) / (max - min);

        // 蜡烛
        float body = itemWidth * 0.7f;
        for (int i = start; i <= end; i++) {
            KLineEntity e = adapter.getItem(i);
            float x = xOf(i);
            // A close equal to the open counts as up. Bodies are 70% of itemWidth, which leaves a
            // gap between neighbours.
            paint.setColor(e.close >= e.open ? UP_COLOR : DOWN_COLOR);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x, top + (max - e.high) * scale, x, top + (max - e.low) * scale, paint);
            float openY = top + (max - e.open) * scale;
            float closeY = top + (max - e.close) * scale;
            // The bottom edge is at least 1 px below the top, so a candle with open equal to close
            // still shows a line.
            canvas.drawRect(x - body / 2, Math.min(openY, closeY), x + body / 2, Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), paint);
        }

        // 均线
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        for (int m = 0; m < 3; m++) {
            Path path = new Path();
            boolean started = false;
            for (int i = start; i <= end; i++) {
                float ma = maOf(adapter.getItem(i), m);
                // Bars without a full window are skipped, so each MA path starts at its first
                // valid bar.
                if (ma <= 0) continue;
                float y = top + (max - ma) * scale;
                if (started) {
                    path.lineTo(xOf(i), y);
                } else {
                    path.moveTo(xOf(i), y);
                    started = true;
                }
            }
            paint.setColor(MA_COLORS[m]);
            canvas.drawPath(path, paint);
        }

        // 价格刻度和日期
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4;
            // Labels run from max at the top line to min at the bottom in quarter steps; the top
            // label sits below its line so it stays inside the view, and the others sit just above
            // theirs.
            canvas.drawText(formatPrice(max - (max - min) * i / 4), 2, i == 0 ? y + fontHeight : y - 2, paint);
        }
        // The baseline keeps descenders 2 px above the bottom edge; the first visible date goes on
        // the left and the last on the right.
        float dateY = getHeight() - fm.descent - 2;
        canvas.drawText(formatDate(adapter.getItem(start).date), 2, dateY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(formatDate(adapter.getItem(end).date), getWidth() - 2, dateY, paint);

        // 十字线
        int legendIndex = end;
        // The crosshair and its date are drawn only while the selected candle is on screen;
        // otherwise the legend shows the rightmost visible candle.
        if (selectedIndex >= start && selectedIndex <= end) {
            legendIndex = selectedIndex;
            KLineEntity e = adapter.getItem(selectedIndex);
            float x = xOf(selectedIndex);
            // The horizontal line marks the close.
            float y = top + (max - e.close) * scale;
            paint.setColor(textColor);
            canvas.drawLine(x, top, x, bottom, paint);
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // The date is centred on the candle but kept at least four font heights from each
            // edge, so the centred text is not cut off.
            canvas.drawText(formatDate(e.date), Math.max(fontHeight * 4, Math.min(getWidth() - fontHeight * 4, x)), dateY, paint);
        }

        // 均线数值
        KLineEntity legend = adapter.getItem(legendIndex);
        paint.setTextAlign(Paint.Align.LEFT);
        float legendX = 2;
        String[] names = {"MA5:", "MA10:", "MA20:"};
        for (int m = 0; m < 3; m++) {
            float ma = maOf(legend, m);
            // Each entry is measured and the next one starts after it, so the three values sit
            // side by side in the top band.
            String text = names[m] + (ma > 0 ? formatPrice(ma) : "--") + "  ";
            paint.setColor(MA_COLORS[m]);
            canvas.drawText(text, legendX, fontHeight, paint);
            legendX += paint.measureText(text);
        }
    }

    private static float maOf(KLineEntity e, int m) {
        return m == 0 ? e.ma5 : m == 1 ? e.ma10 : e.ma20;
    }

    /**
     * 选中离触点最近的K线并通知监听
     */
    private void select(float touchX) {
        int count = getCount();
        if (count == 0) return;
        // Inverts xOf: e.g. a touch 10 px right of candle 0's centre with itemWidth 7 gives
        // round(1.43) = 1. The clamp maps a touch in blank space past either end to the first or
        // last candle.
        int index = Math.round((touchX - xOf(0)) / itemWidth);
        index = Math.max(0, Math.min(count - 1, index));
        // The listener fires only when the index changes, so moving within one candle does not
        // repeat the callback.
        if (index != selectedIndex) {
            selectedIndex = index;
            CallbackHolder.KLineListener listener = CallbackHolder.getInstance().getListener();
            if (listener != null) {
                listener.onKLineSelected(adapter.getItem(index));
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first for drag and long press; the switch then handles
        // the selection.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After a long press, moves keep re-selecting the candle under the finger, while
                // the detector's scroll is ignored.
                if (selectedIndex >= 0) select(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting ends the selection: the listener's onReset is called, parents may
                // intercept again, and the crosshair is cleared.
                if (selectedIndex >= 0) {
                    selectedIndex = -1;
                    CallbackHolder.KLineListener listener = CallbackHolder.getInstance().getListener();
                    if (listener != null) {
                        listener.onReset();
                    }
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
