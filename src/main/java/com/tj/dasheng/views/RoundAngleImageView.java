/*
 * Clips an image view's drawing to a rounded rectangle with a 6 dp radius, rebuilding a reused
 * clip path from the current size on every draw; subclasses can clear roundTop to square off the
 * top corners.
 */
package com.tj.dasheng.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image view with rounded corners. */
public class RoundAngleImageView extends AppCompatImageView {

    /** Whether the top corners are rounded too; the bottom ones always are. */
    protected boolean roundTop = true;
    private final Path clip = new Path();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius in pixels is 6 dp times density, e.g. 18 px at density 3.
        float r = 6 * getResources().getDisplayMetrics().density;
        float top = roundTop ? r : 0;
        clip.reset();
        // The radii array holds x,y pairs clockwise from the top-left, so the first four values
        // set both top corners and the last four set both bottom corners.
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{top, top, top, top, r, r, r, r}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
