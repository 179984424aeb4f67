package com.app.commonlibrary.views.clearedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and holds text;
 * tapping the button empties the field. The button is drawn in code (a grey disc with a cross).
 * The caller's own focus and text listeners are left free.
 */
public class ClearAbleEditText extends EditText {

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
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        clearDrawable = new ClearDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            // Called from super's constructor before init.
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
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
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int buttonLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= buttonLeft && event.getX() <= getWidth() - getPaddingRight()) {
                getText().clear();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The clear button: a grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 4f);
            float d = r / 2.5f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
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
            return PixelFormat.TRANSLUCENT;
        }
    }
}
