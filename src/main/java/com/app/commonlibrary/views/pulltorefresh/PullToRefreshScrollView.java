package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.commonlibrary.views.sticky.StickyScrollView;

/**
 * Pull to refresh around a StickyScrollView; the layout's child becomes the scroll view's
 * content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<StickyScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        StickyScrollView scrollView = new StickyScrollView(context, attrs);
        // Not this view's id, so it is not found (or its state saved) in place of this view.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        StickyScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        return content == null || scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
    }
}
