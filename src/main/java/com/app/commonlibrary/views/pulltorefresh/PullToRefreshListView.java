/*
 * Supplies a ListView built from this view's own attributes as the refreshable view. It tells the
 * base class when the list sits at its top or end by comparing the first or last visible child's
 * edge with the list's padding. The adapter, item click and scroll listener setters pass through
 * to the list; the scroll listener goes through a wrapper that forwards to a stored listener.
 */
package com.app.commonlibrary.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets the layout's attributes reach the list.
        ListView listView = new ListView(context, attrs);
        // Its own id, so it is not found (or its state saved) in place of this view.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    private AbsListView.OnScrollListener onScrollListener;

    /**
     * Kept, and handed the list's scroll callbacks from then on. The list calls a new scroll
     * listener back at once; that first call is not handed on.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Nulling the field before setting the wrapper is what drops the list's immediate
        // callback: the wrapper finds no listener until the new one is stored below.
        onScrollListener = null;
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        onScrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        // An empty list, or one not yet laid out, counts as being at both edges, so pulling still
        // works on it.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Example: with paddingTop 8px, a first child at top 8 is at the top; a first child at top
        // 3 means the list has scrolled 5px, so pulling waits.
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (count == 0 || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // Both checks are needed: the last item must be visible, and its bottom must not reach
        // below the list's inner bottom edge.
        return listView.getLastVisiblePosition() == count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
