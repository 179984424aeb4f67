// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout):
// a pull-to-refresh layout around one content view (its first child). Pulling the content down while it
// is at its top opens the header (at half the finger's travel); letting go past the header's height
// keeps it open and calls the OnRefreshListener until finishRefresh, otherwise it springs back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * There is no footer or pull-up load-more, unlike SmartRefreshLayout, which offers both; only the
 * pull-down refresh is modelled.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static DefaultRefreshHeaderCreater defaultHeaderCreater;

    private RefreshHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /** How far the content is moved down, in px. */
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        defaultHeaderCreater = creater;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            int delay = header != null ? header.onFinish(this, true) : 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTo(0);
                }
            }, Math.max(0, delay));
        }
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is taken as the content whatever its type, unlike SmartRefreshLayout,
        // which also accepts a header and a footer declared as children in the layout XML and
        // tells them apart from the content.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && defaultHeaderCreater != null) {
            setRefreshHeader(defaultHeaderCreater.createRefreshHeader(getContext(), this));
        }
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (header == null || child != header.getView()) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    private int headerHeight() {
        int height = header != null ? header.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View body = content();
        int width = 0;
        int height = 0;
        if (body != null) {
            measureChild(body, widthMeasureSpec, heightMeasureSpec);
            width = body.getMeasuredWidth();
            height = body.getMeasuredHeight();
        }
        if (header != null) {
            measureChild(header.getView(), widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View body = content();
        if (body != null) {
            body.layout(0, offset, body.getMeasuredWidth(), offset + body.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(0, offset - view.getMeasuredHeight(), view.getMeasuredWidth(), offset);
        }
    }

    private void setOffset(int value) {
        offset = Math.max(0, value);
        requestLayout();
        invalidate();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View body = content();
        if (refreshing || body == null || header == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !body.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || header == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (animator != null) {
                    animator.cancel();
                }
                setOffset(downOffset + (int) ((ev.getY() - downY) * DRAG_RATE));
                int height = headerHeight();
                header.onPulling(offset / (float) height, offset, height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    /** The finger let go: refresh when pulled past the header's height, else close. */
    private void release() {
        int height = headerHeight();
        if (offset >= height) {
            refreshing = true;
            animateTo(height);
            header.onStartAnimator(this, height);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else {
            animateTo(0);
        }
    }
}
