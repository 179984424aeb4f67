/*
 * Draws a crosshair over a chart: a horizontal and a vertical line through the point held in
 * CrossHairData, with a price box on the left, a value box on the right and an x label box along
 * the top. Callers set the left offset and the type code, then pass data to setCrossData, which
 * schedules a redraw. onDraw then runs drawCross, which formats the price, draws both lines and
 * calls the three label methods with one shared Paint. Chart x positions are measured from
 * leftPriceTextWidth, so every horizontal coordinate drawn here is shifted by it.
 */
package com.tj.dasheng.ui.trade.minute_hour.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.trade.minute_hour.entity.CrossHairData;
import com.tj.dasheng.ui.trade.minute_hour.util.DrawUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 描述: 十字线控件
 */

public class CrossView extends View {


    /**
     * Null means nothing is drawn; replaced as a whole by setCrossData.
     */
    private CrossHairData crossData;//十字线数据
    /**
     * Two-decimal formatter used only for HG_NI prices; Locale.US fixes the decimal mark as '.'
     * and the grouping mark as ','.
     */
    private NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.US);//数字格式化
    private String typeCode;//商品类型code
    /**
     * Width of the chart's left price column; every x drawn here is offset by it, and the left
     * label box starts exactly at it.
     */
    private float leftPriceTextWidth;//价格文字宽度


    /**
     * Stroke width for both the fill pass and the outline pass of the label boxes.
     */
    private float strokeWidth = 0.001f;//画笔宽度
    private int borderColor = Color.parseColor("#FFC20B");//边颜色
    private int fillColor = Color.parseColor("#FFC20B");//填充颜色


    private int textColor = Color.parseColor("#333333");//文字颜色
    /**
     * Read once in the constructor; it sets all label text and, through DrawUtils, the height of
     * every label box.
     */
    private float textSize;//文字尺寸


    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceFormat.setMaximumFractionDigits(2);//数字格式化最多两位小数
        priceFormat.setMinimumFractionDigits(2);

        textSize = getResources().getDimension(R.dimen.dimen_10sp);
    }

    /**
     * 加载数据
     *
     * @param data 十字线数据
     */
    public void setCrossData(CrossHairData data) {
        this.crossData = data;
        // postInvalidate only posts a redraw request, so this may be called off the UI thread;
        // passing null clears the crosshair on the next draw.
        postInvalidate();
    }

    /**
     * 设置价格文字的宽度，为了最终对齐
     */
    public void setLeftPriceTextWidth(float leftPriceTextWidth) {
        // Does not redraw; the new offset is used from the next onDraw.
        this.leftPriceTextWidth = leftPriceTextWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCross(canvas);
    }


    /**
     * 绘制十字线
     */
    private void drawCross(Canvas canvas) {
        if (canvas != null) {
            if (crossData != null) {
                int lineColor = Color.parseColor("#FFC20B");
                // The vertical line starts below the top label strip, which is one font height
                // tall.
                float topY = DrawUtils.getFontHeight(textSize);
                // The vertical line stops 70 px above the bottom of the view.
                float bottomY = getHeight() - 70;
                // A negative x or y hides the whole crosshair, labels included.
                if (!(crossData.x < 0) && !(crossData.y < 0)) {

                    Paint linePaint = new Paint();
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(lineColor);
                    linePaint.setStrokeWidth(1f);
                    linePaint.setStyle(Paint.Style.FILL);

                    Paint textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(textColor);
                    String leftPrice = "";

                    //判断是否是镍的小数点位数
                    if (isNiType()) {
                        // crossData.price must parse as a double or Double.parseDouble throws.
                        // Example: "1234.567" formats to "1,234.57" here and to "1,235" in the
                        // other branch, before removeCommas is applied.
                        leftPrice = AppCommonUtils.removeCommas(priceFormat.format(Double.parseDouble(crossData.price)));
                    } else {
                        // This local formatter shadows the field and rounds the price to a whole
                        // number.
                        NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.US);//数字格式化
                        priceFormat.setMaximumFractionDigits(0);//数字格式化不保留小数
                        priceFormat.setMinimumFractionDigits(0);
                        leftPrice = AppCommonUtils.removeCommas(priceFormat.format(Double.parseDouble(crossData.price)));
                    }


                    // Measured with the same text paint settings the left label uses, so the line
                    // ends where the box's text ends.
                    float leftTextWidth = DrawUtils.getTextWidth(textPaint, leftPrice);
                    // The horizontal line starts 10 px past the left text, the same width as the
                    // left box, so it does not run through it.
                    float leftLineOffset = leftTextWidth + 10;
                    float rightTextWidth = DrawUtils.getTextWidth(textPaint, DrawUtils.formatValue(crossData.rightValue));
                    // Example: right text 40 px wide on a 300 px wide view gives an offset of 50,
                    // so the horizontal line ends at x 250.
                    float rightLineOffset = rightTextWidth + 10;

                    //横线
                    canvas.drawLine(leftPriceTextWidth + leftLineOffset, crossData.y, getWidth() - rightLineOffset, crossData.y, linePaint);
                    //Y轴
                    canvas.drawLine(crossData.x + leftPriceTextWidth, topY, crossData.x + leftPriceTextWidth, bottomY, linePaint);

                    // Labels are drawn after the lines so their boxes cover the line ends.
                    drawLeftLabel(canvas, crossData.y, leftPrice, linePaint);
                    drawTopLabel(canvas, crossData.x, crossData.getXLabel(), linePaint);
                    drawRightLabel(canvas, crossData.y, crossData.rightValue, linePaint);
                    linePaint.reset();
                }
            }
        }
    }


    /**
     * 横线左侧文字
     */
    private void drawLeftLabel(Canvas canvas, float lineYValue, String value, Paint linePaint) {
        // Turns the shared line paint into the text paint; the later label methods set size and
        // color again themselves.
        linePaint.setTextSize(textSize);
        linePaint.setColor(textColor);
        float rectWidth;
        float rectHeight;
        Paint rectPaint = new Paint();
        rectPaint.setColor(fillColor);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setStrokeWidth(strokeWidth);
        float fontWidth = DrawUtils.getTextWidth(linePaint, value);
        // Box is the text width plus 10, leaving 5 px on each side, since the text starts 5 px in.
        rectWidth = fontWidth + 10;
        float fontHeight = DrawUtils.getFontHeight(textSize);
        rectHeight = fontHeight;

        // The box is one font line tall and centred on the horizontal line.
        float top = lineYValue - rectHeight / 2;
        float bottom = lineYValue + rectHeight / 2;

        //上下点位处理
        if (top < 0) {
            // The box is kept inside the view. Example: font height 20 and y 4 give top -6, so the
            // box moves to 0..20; the text baseline below still follows lineYValue.
            top = 0;
            bottom = rectHeight;
        } else if (bottom > getHeight()) {
            bottom = getHeight();
            top = bottom - rectHeight;
        }
        // Two passes: a filled box in fillColor, then an outline in borderColor over the same
        // bounds.
        canvas.drawRect(leftPriceTextWidth, top, leftPriceTextWidth + rectWidth, bottom, rectPaint);
        rectPaint.setColor(borderColor);
        rectPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(leftPriceTextWidth, top, leftPriceTextWidth + rectWidth, bottom, rectPaint);//画边线

        linePaint.setTextAlign(Paint.Align.LEFT);

        float textHeight = DrawUtils.getTextHeight(textSize);
        // Putting the baseline half a text height below the line centres the text on it
        // vertically.
        canvas.drawText(value, leftPriceTextWidth + 5, lineYValue + textHeight / 2, linePaint);
    }


    /**
     * 纵线下标
     */
    private void drawTopLabel(Canvas canvas, float lineXValue, String value, Paint linePaint) {
        linePaint.setTextAlign(Paint.Align.LEFT);
        float rectWidth = 100;
        float rectHeight = 0;
        linePaint.setTextSize(textSize);
        linePaint.setColor(textColor);
        // The starting width of 100 is always overwritten: the box is the text width plus 20.
        rectWidth = DrawUtils.getTextWidth(linePaint, value) + 20;
        Paint rectPaint = new Paint();
        rectPaint.setColor(fillColor);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setStrokeWidth(strokeWidth);

        // Despite their names, top and bottom hold the left and right x edges of the box, measured
        // from leftPriceTextWidth and centred on lineXValue.
        float top = lineXValue - rectWidth / 2;
        float bottom = lineXValue + rectWidth / 2;

        //边界避免越界,右侧偏移
        if (top < 0) {
            // Example: box width 80 at x 30 gives a left edge of -10, so the box moves to
            // 0.8..80.8.
            top = 0 + 0.8f;
            bottom = rectWidth + 0.8f;
        }

        // This is a separate if, not else-if: when the box is wider than the space, the right
        // clamp runs last and decides the position.
        if (bottom > getWidth() - leftPriceTextWidth) {
            bottom = getWidth() - leftPriceTextWidth - 0.8f;
            top = bottom - rectWidth;
        }

        // The box spans y 0 to one font height, the same strip that topY keeps the vertical line
        // out of.
        rectHeight = DrawUtils.getFontHeight(textSize);
        //绘制矩形
        canvas.drawRect(leftPriceTextWidth + top, 0, leftPriceTextWidth + bottom, 0 + rectHeight, rectPaint);
        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.STROKE);
        //绘制边框
        canvas.drawRect(leftPriceTextWidth + top, 0, leftPriceTextWidth + bottom, 0 + rectHeight, rectPaint);

        float textHeight = DrawUtils.getTextHeight(textSize);

        // Text starts 10 px in, half the 20 px padding; the baseline at (textHeight + rectHeight)
        // / 2 centres it in the box.
        canvas.drawText(value, leftPriceTextWidth + top + 10, 0 + (textHeight + rectHeight) / 2, linePaint);
    }


    /**
     * 横线右侧文字
     */
    private void drawRightLabel(Canvas canvas, float lineYValue, double value, Paint linePaint) {
        linePaint.setTextSize(textSize);
        linePaint.setColor(textColor);
        // Uses the same formatting that drawCross measured for the right line offset, so the line
        // stops at this box's edge.
        String drawText = DrawUtils.formatValue(value);
        float rectWidth;
        float rectHeight;

        Paint rectPaint = new Paint();
        rectPaint.setColor(fillColor);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setStrokeWidth(strokeWidth);
        float fontWidth = DrawUtils.getTextWidth(linePaint, drawText);
        rectWidth = fontWidth + 10;
        float fontHeight = DrawUtils.getFontHeight(textSize);
        rectHeight = fontHeight;

        float top = lineYValue - rectHeight / 2;
        float bottom = lineYValue + rectHeight / 2;

        //上下点位处理
        if (top < 0) {
            top = 0;
            bottom = rectHeight;
        } else if (bottom > getHeight()) {
            bottom = getHeight();
            top = bottom - rectHeight;
        }
        // The box is flush right, ending 1 px inside the view, and is outlined in black rather
        // than borderColor.
        canvas.drawRect(getWidth() - rectWidth, top, getWidth() - 1, bottom, rectPaint);
        rectPaint.setColor(Color.BLACK);
        rectPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(getWidth() - rectWidth, top, getWidth() - 1, bottom, rectPaint);//画边线

        // Right-aligned text at getWidth() - 5 keeps 5 px of padding against the box's right side.
        linePaint.setTextAlign(Paint.Align.RIGHT);

        float textHeight = DrawUtils.getTextHeight(textSize);

        canvas.drawText(drawText, getWidth() - 5, 1.0f * textHeight / 2 + lineYValue, linePaint);
    }


    /**
     * 设置类型code
     */
    public void setTypeCode(String typeCode){
        // Does not redraw; the new code decides the price format from the next draw.
        this.typeCode = typeCode;
    }


    /**
     * 是否是镍，镍的价格保留两位小数
     */
    private boolean isNiType() {
        // True only for exactly "HG_NI"; a null, empty or other code gives whole-number prices.
        return !TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode);
    }


}
