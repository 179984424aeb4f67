/*
 * Draws three filled circles centred in the view, each growing from nothing to half the shorter
 * side while fading from the colour's own alpha to none. An animator made on attach drives phase
 * from 0 to 1 every cycle and redraws on each step. Detaching cancels it, so phase keeps its last
 * value and onDraw goes on drawing the rings at that point.
 */
package com.app.commonlibrary.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that spread out from the centre and fade, in the ripple colour. The rings move while the
 * view is attached to a window; drawn elsewhere (a chart marker) they show as still rings.
 */
public class RippleBackground extends View {

    private static final int RING_COUNT = 3;
    /**
     * Length of one cycle in ms, the time each ring takes to grow from nothing to full size.
     */
    private static final long DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleColor = Color.WHITE;
    private float phase;
    private ValueAnimator animator;

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        invalidate();
    }

    /**
     * Without a fixed size the rings take 24dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
        // An exact size wins, and an AT_MOST limit smaller than 24dp caps it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring is a third of a cycle behind the previous one.
            float progress = (phase + i / (float) RING_COUNT) % 1f;
            // Example: at phase 0.5 the rings reach 0.5, 0.83 and 0.17 ((0.5 + 2/3) % 1), so the
            // ring at 0.83 is drawn at 83% of maxRadius with 17% of the colour's alpha.
            int alpha = (int) (Color.alpha(rippleColor) * (1f - progress));
            paint.setColor(rippleColor);
            // setColor brought in the colour's own alpha, and setAlpha after it replaces that with
            // the faded value.
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, maxRadius * progress, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator on each attach; detaching cancels and drops it, so attaching again does
        // not leave two running.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
