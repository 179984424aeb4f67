/*
 * ButterKnife binding that stores the required pull-to-refresh list in the fragment and clears it
 * again on unbind, which may be called only once.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;

public class DealCloseWareHouseFragment_ViewBinding implements Unbinder {
    private DealCloseWareHouseFragment target;

    @UiThread
    public DealCloseWareHouseFragment_ViewBinding(DealCloseWareHouseFragment target, View source) {
        this.target = target;

        // Throws if R.id.pullToRefreshListView is missing from the source view or is not a
        // PullToRefreshListView.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealCloseWareHouseFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshListView = null;
    }
}
