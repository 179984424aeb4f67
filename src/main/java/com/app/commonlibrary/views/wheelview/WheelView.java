/*
 * Shared state is currentItem plus scrollOffset. Touch events move the offset; whole item heights
 * of offset are turned into changes of currentItem through setCurrent, which clamps the index and
 * notifies the listeners. onDraw places every item relative to the current one, shifted by the
 * leftover offset. The adapter only supplies text, and an empty or missing adapter disables touch.
 */
package com.app.commonlibrary.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few items of its adapter, the current one in the middle
 * between two lines. Dragging moves through the items; on release it settles on the nearest one
 * and tells the changing listeners when that differs from before.
 */
public class WheelView extends View {

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int CURRENT_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    /**
     * Number of item slots the measured height is sized for.
     */
    private int visibleItems = 5;
    /**
     * Always a valid index into the adapter, or 0 when the adapter is empty.
     */
    private int currentItem;
    /**
     * Y of the last touch event, used to compute the next drag delta.
     */
    private float lastY;
    /** Drag distance not yet turned into whole items, in px. */
    private float scrollOffset;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        // At least one pixel, so the lines stay visible at low density.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        // Kept at 1 or more. The layout is requested again because the measured height depends on
        // this count.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /**
     * Sets the items. The current item is kept where the new adapter has it, else it goes back to
     * the first.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        // The drag offset is cleared because it was measured against the old items.
        adapter = viewAdapter;
        scrollOffset = 0;
        if (currentItem >= getItemsCount()) {
            currentItem = 0;
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Clamps the index into 0..count-1 and notifies listeners only when the index really changes.
     * It still redraws when the index is unchanged, so a cleared offset shows. The listener list
     * is copied first, so a listener that adds listeners during the call does not disturb the
     * loop.
     */
    private void setCurrent(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /**
     * Slot height follows the text size. For example, 16sp at scaledDensity 2 is 32px of text,
     * which makes a 76.8px slot.
     */
    private float itemHeight() {
        return textPaint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With that slot height, 5 items need 384px plus padding. resolveSize still lets an exact
        // or at-most spec from the parent win.
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Draws one item beyond each visible edge, so items sliding in during a drag are already
        // painted. With 5 visible items, half is 3 and slots -3..3 are drawn.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on the slot centre.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            CharSequence text = adapter == null ? null : adapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? CURRENT_TEXT_COLOR : TEXT_COLOR);
            float y = centerY + i * itemHeight + scrollOffset + baseline;
            canvas.drawText(text, 0, text.length(), centerX, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items dragged past become the current item as the finger moves.
                float itemHeight = itemHeight();
                // Truncates toward zero. A drag downward gives positive steps and moves to earlier
                // items.
                int steps = (int) (scrollOffset / itemHeight);
                if (steps != 0) {
                    int target = currentItem - steps;
                    int clamped = Math.max(0, Math.min(getItemsCount() - 1, target));
                    // Removes only the distance that was actually used. With a slot of 40px, an
                    // offset of 95 and current item 5, the steps are 2, the new item is 3 and 15px
                    // of offset remains.
                    scrollOffset -= (currentItem - clamped) * itemHeight;
                    setCurrent(clamped);
                    if (clamped != target) {
                        // At either end the leftover offset is dropped, so the list does not keep
                        // sliding past the first or last item.
                        scrollOffset = 0;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the nearest item.
                int step = Math.round(scrollOffset / itemHeight());
                scrollOffset = 0;
                setCurrent(currentItem - step);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
