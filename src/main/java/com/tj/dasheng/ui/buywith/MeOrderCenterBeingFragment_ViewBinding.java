/*
 * Finds the pull-to-refresh list and the empty-state text of MeOrderCenterBeingFragment in the
 * given root view and assigns them to its fields; unbind() sets both fields back to null.
 */
package com.tj.dasheng.ui.buywith;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;

public class MeOrderCenterBeingFragment_ViewBinding implements Unbinder {
  private MeOrderCenterBeingFragment target;

  @UiThread
  public MeOrderCenterBeingFragment_ViewBinding(MeOrderCenterBeingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, so the
    // layout must contain both ids.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mViewEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeOrderCenterBeingFragment target = this.target;
    // A second unbind() finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.mViewEmpty = null;
  }
}
