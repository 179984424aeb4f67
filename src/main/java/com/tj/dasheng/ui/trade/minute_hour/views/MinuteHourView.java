/*
 * Draws the intraday price line around a baseline on the vertical middle, with prices on the left
 * and percent change on the right. The price range is symmetric around that baseline. setData
 * derives the baseline and the range, and from them the price column width, which shifts every x
 * position. convertPriceToY and getxUnit map points to pixels for both onDraw and the crosshair. A
 * long press starts tracking; later moves send the nearest point to the CrossView, and lifting or
 * cancelling clears it and lets the parent intercept touches again.
 */
package com.tj.dasheng.ui.trade.minute_hour.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tj.dasheng.ui.trade.minute_hour.entity.CrossHairData;
import com.tj.dasheng.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.dasheng.ui.trade.minute_hour.util.DrawUtils;
import com.tj.dasheng.views.lightning.LightningView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 分时图：价格线、昨收虚线、左侧价格和右侧涨跌幅刻度、底部时间；长按后移动显示十字线（CrossView）
 */
public class MinuteHourView extends View {

    /**
     * Height kept free for the time labels, the same 70px that CrossView keeps below its
     * vertical line.
     */
    private static final float TIME_HEIGHT = 70;

    /**
     * Point i and label i share slot i; times can be longer than data, leaving empty slots on the
     * right for the rest of the day.
     */
    private List<MinuteHourBean> data = new ArrayList<>();
    private List<String> times = new ArrayList<>();
    private String typeCode;
    private double baseline;//昨收（中线）
    /**
     * Bounds of the vertical scale, set in setData to baseline plus or minus 1.1 times the largest
     * deviation.
     */
    private double maxPrice;
    private double minPrice;
    /**
     * Includes a 10px gap; CrossView is given the same value so its x positions line up with this
     * view's.
     */
    private float mLeftPriceTextWidth;//左侧价格文字宽度
    private float textSize;
    private boolean isRest;//是否休市
    /**
     * True from a long press until the finger lifts or the gesture is cancelled; only while it is
     * set do moves update the crosshair.
     */
    private boolean crossShowing;

    private CrossView crossView;
    private LightningView lightningView;
    private final GestureDetector gestureDetector;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinuteHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        gridPaint.setColor(Color.parseColor("#33999999"));
        gridPaint.setStrokeWidth(1);
        basePaint.setColor(Color.parseColor("#999999"));
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        linePaint.setColor(Color.parseColor("#4A90E2"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        fillPaint.setColor(Color.parseColor("#224A90E2"));
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true keeps the detector receiving the rest of the gesture, which it
                // needs to recognise a long press.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                crossShowing = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag while the crosshair
                    // follows the finger.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                showCross(e.getX());
            }
        });
    }

    /**
     * 设置数据
     *
     * @param data      分时点
     * @param typeCode  商品类型code，镍（HG_NI）的价格保留两位小数
     * @param times     横轴每一格的时间，格数即 times 的长度
     * @param lastClose 昨收价；与数据不在同一量级时中线取数据自身的基准
     */
    public void setData(List<MinuteHourBean> data, String typeCode, List<String> times, double lastClose) {
        // Null lists become empty ones, so later size and isEmpty calls never see null.
        this.data = data == null ? new ArrayList<MinuteHourBean>() : data;
        this.times = times == null ? new ArrayList<String>() : times;
        this.typeCode = typeCode;
        if (this.data.isEmpty()) {
            invalidate();
            return;
        }
        MinuteHourBean first = this.data.get(0);
        // Inverts rate = (price - base) / base * 100 to recover the base used for the rates; price
        // 101 at rate 1 gives 100.
        double derived = first.getPrice() / (1 + first.getRate() / 100);
        // lastClose is used only within 0.1% of the derived base; with derived 100, lastClose
        // 99.95 is kept but 99.8 is replaced by 100.
        baseline = lastClose > 0 && Math.abs(lastClose - derived) <= derived * 0.001 ? lastClose : derived;
        // The range is symmetric around the baseline, so it sits on the middle line.
        double maxDiff = 0;
        for (MinuteHourBean bean : this.data) {
            maxDiff = Math.max(maxDiff, Math.abs(bean.getPrice() - baseline));
        }
        // A flat line would give a zero-height range; the fallback is 0.1% of the baseline, at
        // least 0.01, so baseline 5 gives 0.01.
        if (maxDiff == 0) {
            maxDiff = Math.max(Math.abs(baseline) * 0.001, 0.01);
        }
        // The 10% margin keeps the highest and lowest points off the top and bottom grid lines.
        maxPrice = baseline + maxDiff * 1.1;
        minPrice = baseline - maxDiff * 1.1;
        // The column fits the wider of the top and bottom price labels, and 10px separates it from
        // the chart.
        mLeftPriceTextWidth = Math.max(DrawUtils.getTextWidth(textPaint, formatPrice(maxPrice)),
                DrawUtils.getTextWidth(textPaint, formatPrice(minPrice))) + 10;
        if (crossView != null) {
            crossView.setLeftPriceTextWidth(mLeftPriceTextWidth);
        }
        // The lightning view is shown again when data arrives, unless the market is at rest.
        if (lightningView != null && !isRest) {
            lightningView.setVisibility(VISIBLE);
        }
        invalidate();
    }

    /**
     * 设置十字线控件，长按时由本控件提供十字线数据
     */
    public void setCrossView(CrossView crossView, String typeCode) {
        this.crossView = crossView;
        this.typeCode = typeCode;
        if (crossView != null) {
            crossView.setTypeCode(typeCode);
            crossView.setLeftPriceTextWidth(mLeftPriceTextWidth);
        }
    }

    /**
     * 设置闪电图，休市时隐藏
     */
    public void setLightingView(LightningView lightningView) {
        this.lightningView = lightningView;
    }

    /**
     * 休市状态：休市时隐藏闪电图，不再标出最新价的圆点
     */
    public void setIsRest(boolean isRest) {
        this.isRest = isRest;
        if (lightningView != null) {
            lightningView.setVisibility(isRest ? GONE : VISIBLE);
        }
        invalidate();
    }

    /**
     * 价格对应的纵坐标
     */
    public float convertPriceToY(double price) {
        float top = getChartTop();
        float bottom = getExcludeTimeHeight();
        // A zero-height range, as before any data is set, puts every price on the middle.
        if (maxPrice <= minPrice) return (top + bottom) / 2;
        // Linear map from maxPrice at top to minPrice at bottom; with top 20, bottom 220 and range
        // 90..110, price 105 gives y 70.
        return (float) (top + (maxPrice - price) / (maxPrice - minPrice) * (bottom - top));
    }

    /**
     * 去掉左侧价格文字后的宽度
     */
    public float getTrueWidth() {
        return Math.max(0, getWidth() - mLeftPriceTextWidth);
    }

    /**
     * 去掉底部时间后的高度
     */
    public float getExcludeTimeHeight() {
        return Math.max(0, getHeight() - TIME_HEIGHT);
    }

    /**
     * 每一格（一分钟）的宽度；第 i 个点在 (i + 1) * xUnit
     */
    public float getxUnit() {
        // Width is split over the larger list; 240 labels on 480px give 2px per slot.
        int slots = Math.max(times.size(), data.size());
        return slots == 0 ? 0 : getTrueWidth() / slots;
    }

    public float getmLeftPriceTextWidth() {
        return mLeftPriceTextWidth;
    }

    private float getChartTop() {
        return DrawUtils.getFontHeight(textSize);
    }

    private String formatPrice(double price) {
        // Only type code HG_NI shows two decimals; every other product is rounded to whole units.
        boolean ni = !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode);
        return String.format(Locale.US, ni ? "%.2f" : "%.0f", price);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = mLeftPriceTextWidth;
        float right = getWidth();
        float top = getChartTop();
        float bottom = getExcludeTimeHeight();
        // Nothing is drawn until the view is larger than the label areas.
        if (bottom <= top || right <= left) return;
        // 网格：上、中、下和四分线
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4;
            // Index 2 is the middle line, left to the dashed baseline that is drawn there once
            // data exists.
            if (i != 2) canvas.drawLine(left, y, right, y, gridPaint);
        }
        canvas.drawLine(left, top, left, bottom, gridPaint);
        if (data.isEmpty()) return;
        // Because the range is symmetric, this lands on the vertical middle of the chart.
        float midY = convertPriceToY(baseline);
        Path basePath = new Path();
        basePath.moveTo(left, midY);
        basePath.lineTo(right, midY);
        canvas.drawPath(basePath, basePaint);

        // 价格线和下方填充
        float xUnit = getxUnit();
        Path line = new Path();
        Path fill = new Path();
        float x = left;
        // The fill starts at the bottom under the first point, follows the line, then drops back
        // to the bottom under the last point.
        fill.moveTo(left + xUnit, bottom);
        for (int i = 0; i < data.size(); i++) {
            // Point i sits at (i + 1) slots from the axis, so the first point is one slot to the
            // right of it.
            x = left + (i + 1) * xUnit;
            float y = convertPriceToY(data.get(i).getPrice());
            if (i == 0) line.moveTo(x, y);
            else line.lineTo(x, y);
            fill.lineTo(x, y);
        }
        fill.lineTo(x, bottom);
        fill.close();
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);
        if (!isRest) {
            // linePaint is shared with the line, so its style is switched to fill for the dot and
            // set back afterwards.
            linePaint.setStyle(Paint.Style.FILL);
            // After the loop, x holds the last point's position.
            canvas.drawCircle(x, convertPriceToY(data.get(data.size() - 1).getPrice()), 4, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
        }

        // 左侧价格、右侧涨跌幅
        float textHeight = DrawUtils.getTextHeight(textSize);
        // Top percent; the bottom one is its negative because the range is symmetric, so baseline
        // 100 and max 102 give 2.00% and -2.00%.
        double maxRate = (maxPrice - baseline) / baseline * 100;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The text baseline is one text height below the top, so the top label sits inside the
        // chart.
        drawLabel(canvas, formatPrice(maxPrice), 0, top + textHeight, Color.parseColor("#FF5376"));
        // Adding half the text height centers the baseline price on the dashed line.
        drawLabel(canvas, formatPrice(baseline), 0, midY + textHeight / 2, Color.parseColor("#999999"));
        drawLabel(canvas, formatPrice(minPrice), 0, bottom, Color.parseColor("#00CE64"));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        drawLabel(canvas, DrawUtils.formatValue(maxRate), right - 2, top + textHeight, Color.parseColor("#FF5376"));
        drawLabel(canvas, DrawUtils.formatValue(-maxRate), right - 2, bottom, Color.parseColor("#00CE64"));

        // 底部时间：开始、中间、结束
        if (!times.isEmpty()) {
            float timeY = bottom + DrawUtils.getFontHeight(textSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawLabel(canvas, times.get(0), left, timeY, Color.parseColor("#999999"));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The middle label is at index size / 2, for example 120 of 240, centered on the
            // middle of the chart width.
            drawLabel(canvas, times.get(times.size() / 2), left + getTrueWidth() / 2, timeY, Color.parseColor("#999999"));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            drawLabel(canvas, times.get(times.size() - 1), right - 2, timeY, Color.parseColor("#999999"));
        }
    }

    private void drawLabel(Canvas canvas, String text, float x, float y, int color) {
        textPaint.setColor(color);
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches get the default handling and no crosshair can start.
        if (data.isEmpty()) return super.onTouchEvent(event);
        // Every event goes to the detector first so it can time the long press.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (crossShowing) showCross(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (crossShowing) {
                    crossShowing = false;
                    if (crossView != null) crossView.setCrossData(null);
                    // Gives the touch stream back to the parent once tracking ends.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Claims the whole gesture while data exists.
        return true;
    }

    /**
     * 显示离触点最近的点的十字线
     */
    private void showCross(float touchX) {
        if (crossView == null || data.isEmpty()) return;
        float xUnit = getxUnit();
        if (xUnit <= 0) return;
        // Inverse of the slot mapping, rounded to the nearest slot; with a 40px column and xUnit
        // 2, a touch at 50.3 gives round(5.15) - 1 = 4.
        int index = Math.round((touchX - mLeftPriceTextWidth) / xUnit) - 1;
        // Touches past either end snap to the first or last point.
        index = Math.max(0, Math.min(data.size() - 1, index));
        MinuteHourBean bean = data.get(index);
        String label = index < times.size() ? times.get(index) : "";
        // x is relative to the chart area without the price column, and the price is passed
        // unformatted.
        crossView.setCrossData(new CrossHairData((index + 1) * xUnit, convertPriceToY(bean.getPrice()),
                String.valueOf(bean.getPrice()), bean.getRate(), label));
    }
}
