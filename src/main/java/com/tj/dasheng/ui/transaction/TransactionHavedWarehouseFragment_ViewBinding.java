/*
 * Binds the pull-to-refresh list of TransactionHavedWarehouseFragment. The constructor finds the
 * view with id pullToRefreshListView inside the given root and stores it in the fragment's field,
 * and unbind releases it again.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;

public class TransactionHavedWarehouseFragment_ViewBinding implements Unbinder {
    private TransactionHavedWarehouseFragment target;

    @UiThread
    public TransactionHavedWarehouseFragment_ViewBinding(TransactionHavedWarehouseFragment target, View view) {
        this.target = target;
        // If the id is absent from the layout, the lookup throws with the quoted field name in its
        // message.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(view, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionHavedWarehouseFragment target = this.target;
        // The first unbind nulls target, so any second call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPullToRefreshListView = null;
    }
}
