/*
 * Connects MarketForecastActivity to its layout. The constructor finds the pull-to-refresh list in
 * the source view and assigns it to the activity's field, and unbind clears that field along with
 * the stored target.
 */
package com.tj.dasheng.ui.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;

/**市场预测
 */
public class MarketForecastActivity_ViewBinding implements Unbinder {
    private MarketForecastActivity target;

    @UiThread
    public MarketForecastActivity_ViewBinding(MarketForecastActivity target, View source) {
        this.target = target;

        // Throws, with a message naming the field, if the view is missing or is not a
        // PullToRefreshListView.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketForecastActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPullToRefreshListView = null;
    }
}
