/*
 * Draws a line chart of the most recent prices, at most 60, with a dot and the formatted price at
 * the newest end. Prices arrive as strings, either replacing the whole list or appended one at a
 * time. Both paths go through addPrice, which skips values it cannot parse and trims the oldest,
 * and then ask for a redraw. onDraw scales the list between its own minimum and maximum on each
 * frame, so the line spans the usable height.
 */
package com.tj.dasheng.views.lightning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 闪电图：最近的逐笔价格连成的线，最新价标在末端
 */
public class LightningView extends View {

    private static final int MAX_TICKS = 60;//最多显示的笔数

    private final List<Double> prices = new ArrayList<>();
    private String typeCode;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#FFC20B"));
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#FFC20B"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * 设置类型code，镍（HG_NI）的价格保留两位小数
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * 用一组价格替换当前的线
     */
    public void updatePrices(List<String> priceList) {
        prices.clear();
        if (priceList != null) {
            for (String price : priceList) {
                addPrice(price);
            }
        }
        invalidate();
    }

    /**
     * 追加一笔最新价
     */
    public void updatePrice(String price) {
        addPrice(price);
        invalidate();
    }

    private void addPrice(String price) {
        try {
            prices.add(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        // Drops from the front, so the list keeps the newest 60 in arrival order.
        while (prices.size() > MAX_TICKS) {
            prices.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prices.isEmpty()) return;
        double max = prices.get(0), min = prices.get(0);
        for (double p : prices) {
            max = Math.max(max, p);
            min = Math.min(min, p);
        }
        // A flat series would divide by zero below. Widening the range by 1 each way centres it:
        // with all prices at 100, the ratio is (101-100)/(101-99), which is half the height.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float textHeight = textPaint.getTextSize();
        float top = textHeight;
        float bottom = getHeight() - textHeight / 2;
        float step = (float) getWidth() / MAX_TICKS;
        Path path = new Path();
        float x = 0, y = 0;
        for (int i = 0; i < prices.size(); i++) {
            // Points are right-aligned, one step apart. With a width of 600 the step is 10, so the
            // newest point is at 595 and the oldest of 60 at 5.
            x = getWidth() - (prices.size() - 1 - i) * step - step / 2;
            y = (float) (top + (max - prices.get(i)) / (max - min) * (bottom - top));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, linePaint);
        // The shared paint is switched to fill for the dot and then back, so the next frame's path
        // is still drawn as a line.
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, 4, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        boolean ni = !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode);
        double last = prices.get(prices.size() - 1);
        // For example, 123.456 shows as 123.46 for HG_NI and 123 otherwise. The baseline stays at
        // least one text height down, so the label is not cut off at the top.
        canvas.drawText(String.format(Locale.US, ni ? "%.2f" : "%.0f", last), getWidth() - 2, Math.max(textHeight, y - 6), textPaint);
    }
}
