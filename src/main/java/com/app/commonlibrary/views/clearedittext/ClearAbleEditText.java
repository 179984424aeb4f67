/*
 * Keeps the right compound drawable in step with focus and text. After each focus or text change,
 * updateClearButton puts a ClearDrawable in or out of the right slot and leaves the other three
 * slots as they were. onTouchEvent treats a release over that drawable's strip as a clear, and
 * ClearDrawable paints the pill with its label centred.
 */
package com.app.commonlibrary.views.clearedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and holds text;
 * tapping the button empties the field. The button is made in code (a grey rounded bar with 清除
 * written on it).
 * The caller's own focus and text listeners are left free.
 */
public class ClearAbleEditText extends EditText {

    /**
     * Null until init runs; updateClearButton relies on that to skip the calls made while the
     * superclass is still being constructed.
     */
    private Drawable clearDrawable;

    public ClearAbleEditText(Context context) {
        super(context);
        init();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The label is 10sp, so it follows the user's font scale; the bar is 32 by 18dp, e.g. 64
        // by 36px at density 2.
        clearDrawable = new ClearDrawable(10 * getResources().getDisplayMetrics().scaledDensity);
        // setCompoundDrawables uses the bounds as given, so they must be set before the drawable
        // is attached.
        clearDrawable.setBounds(0, 0, (int) (32 * density + 0.5f), (int) (18 * density + 0.5f));
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            // Called from super's constructor before init.
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0 to 3 are left, top, right and bottom; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the button is showing, so taps while it is hidden go to
        // the normal text handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // getTotalPaddingRight includes the drawable's width and the gap before it, so the hit
            // strip covers the drawable and that gap, up to the inner edge of the right padding.
            int buttonLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= buttonLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Clearing the text fires onTextChanged, which hides the button again; returning
                // true keeps the release from reaching EditText's own touch handling.
                getText().clear();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The clear button: a grey rounded bar with 清除 in white.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float textSize;

        ClearDrawable(float textSize) {
            this.textSize = textSize;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF b = new RectF(getBounds());
            paint.setColor(0xFF757575);
            // A radius of half the height makes both ends fully round.
            canvas.drawRoundRect(b, b.height() / 2f, b.height() / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative and descent positive, so centreY minus half their sum puts the
            // middle of the glyph box on the centre line.
            canvas.drawText("清除", b.centerX(), b.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, as the rounded ends leave parts of the bounds uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
