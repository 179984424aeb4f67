/*
 * Implements the SmartRefreshLayout RefreshHeader callbacks. The layout calls onPulling while the
 * user drags, onStartAnimator when the refresh begins, and onFinish when it ends, and each call
 * updates the arc and the state text. The only state shared across calls is the spinner animator.
 * Every callback and detaching from the window stop it first, so at most one animator drives the
 * arc.
 */
package com.scwang.smartrefresh.layout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The app's pull-down header: an arc that fills as the list is pulled and spins while it
 * refreshes, beside a line of state text. Built in code.
 */
public class MyRefreshAnimHeader extends LinearLayout implements RefreshHeader {

    private static final int COLOR = 0xFF999999;
    /** How long "done" stays before the header closes, in ms. */
    private static final int FINISH_DELAY = 500;

    /**
     * A 20dp ArcView placed 8dp to the left of the state text.
     */
    private final ArcView arcView;
    private final TextView stateText;
    private ValueAnimator spinner;

    public MyRefreshAnimHeader(Context context) {
        this(context, null);
    }

    public MyRefreshAnimHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        arcView = new ArcView(context);
        int size = dp(20);
        LayoutParams arcParams = new LayoutParams(size, size);
        arcParams.rightMargin = dp(8);
        addView(arcView, arcParams);

        stateText = new TextView(context);
        stateText.setTextColor(COLOR);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        stateText.setText("下拉刷新");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height) {
        stopSpinner();
        // The arc fill follows the pull fraction clamped to 0..1. For example, a percent of 0.5
        // draws half a circle, and any overshoot past 1 still draws a full circle.
        arcView.setState(Math.min(1f, Math.max(0f, percent)), 0f);
        // Reaching 100% of the trigger distance switches the hint to release-to-refresh.
        stateText.setText(percent >= 1f ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height) {
        stateText.setText("正在刷新...");
        // Stops any earlier spinner first, so two animators never fight over the arc.
        stopSpinner();
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(800);
        // Runs without end at an even speed: a three-quarter arc makes one full turn every 800ms
        // until the next callback or detach stops it.
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcView.setState(0.75f, (Float) animation.getAnimatedValue());
            }
        });
        spinner.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        stopSpinner();
        // A full circle while the finished text shows.
        arcView.setState(1f, 0f);
        stateText.setText(success ? "刷新完成" : "刷新失败");
        return FINISH_DELAY;
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinite animator would otherwise keep running and keep a reference to this view
        // after it leaves the window.
        stopSpinner();
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An arc of the given share of a circle, turned by the given angle.
     */
    private static class ArcView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float sweep;
        private float rotation;

        ArcView(Context context) {
            super(context);
            paint.setColor(COLOR);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setState(float share, float angle) {
            // A share of 1 sweeps 360 degrees and a share of 0.75 sweeps 270.
            sweep = share * 360f;
            rotation = angle;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is a tenth of the width, never under 2px. For example, a 60px view gets a
            // 6px stroke.
            float stroke = Math.max(2f, getWidth() / 10f);
            paint.setStrokeWidth(stroke);
            // Insets the oval by the stroke width so the stroke is not clipped at the view's
            // edges.
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            // Subtracting 90 degrees starts the arc at the top, because drawArc measures 0 degrees
            // from the right.
            canvas.drawArc(oval, rotation - 90f, sweep, false, paint);
        }
    }
}
