/*
 * Binds TransactionQuotesFragment's RecyclerView. The constructor finds id recycleView in the
 * given root and assigns it to mRecyclerView, and unbind clears the field again.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class TransactionQuotesFragment_ViewBinding implements Unbinder {
    private TransactionQuotesFragment target;

    @UiThread
    public TransactionQuotesFragment_ViewBinding(TransactionQuotesFragment target, View view) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionQuotesFragment target = this.target;
        // Target is nulled on the first unbind, so any later call throws rather than clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
    }
}
