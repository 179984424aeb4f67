package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that wraps a scrolling view (the refreshable view) and lets the user pull it down at its
 * top (or up at its end, as the mode says) to refresh. A pull past the threshold, or a call to
 * setRefreshing(), shows the indicator and calls the listener; onRefreshComplete() hides it again.
 * Children given in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull up at the end to refresh (load more). */
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The indicator grows by half the finger's travel. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private boolean pullingFromStart;
    private float initialY;
    private int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        // The refreshable view was made from this view's attributes; it keeps the padding and must
        // not inherit this view's visibility.
        refreshableView.setVisibility(VISIBLE);
        setPadding(0, 0, 0, 0);
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end. */
    protected abstract boolean isReadyForPullEnd();

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(0xFF999999);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return indicator;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view takes no children");
        }
    }

    public void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            if (pulling) {
                pulling = false;
                resetIndicators();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Starts a refresh as if pulled from the start (from the end in PULL_FROM_END mode).
     */
    public void setRefreshing() {
        if (!refreshing) {
            startRefresh(mode != Mode.PULL_FROM_END);
        }
    }

    /**
     * Ends the refresh and hides the indicator.
     */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        resetIndicators();
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView indicator = fromStart ? headerView : footerView;
        setIndicatorHeight(indicator, refreshHeight);
        indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void resetIndicators() {
        pullDistance = 0;
        setIndicatorHeight(headerView, 0);
        setIndicatorHeight(footerView, 0);
    }

    private static void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            indicator.setLayoutParams(params);
        }
    }

    private boolean canPull() {
        return isEnabled() && mode != Mode.DISABLED && !refreshing;
    }

    /**
     * Starts pulling when the finger has moved past the touch slop in the mode's direction and the
     * refreshable view is at that edge.
     */
    private boolean checkStartPull(float y) {
        float dy = y - initialY;
        if (mode == Mode.PULL_FROM_START && dy > touchSlop && isReadyForPullStart()) {
            pullingFromStart = true;
        } else if (mode == Mode.PULL_FROM_END && -dy > touchSlop && isReadyForPullEnd()) {
            pullingFromStart = false;
        } else {
            return false;
        }
        pulling = true;
        initialY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    checkStartPull(event.getY());
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !checkStartPull(event.getY())) {
                    return true;
                }
                float travel = (event.getY() - initialY) / FRICTION;
                pullDistance = (int) Math.max(0, pullingFromStart ? travel : -travel);
                boolean armed = pullDistance >= refreshHeight;
                if (pullingFromStart) {
                    setIndicatorHeight(headerView, pullDistance);
                    headerView.setText(armed ? "松开刷新" : "下拉刷新");
                } else {
                    setIndicatorHeight(footerView, pullDistance);
                    footerView.setText(armed ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (pullDistance >= refreshHeight) {
                        startRefresh(pullingFromStart);
                    } else {
                        resetIndicators();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
