/*
 * ButterKnife binding that, when constructed, looks up the pull-to-refresh list and the
 * empty-state text view in the source view and assigns them to the target fragment's fields;
 * unbind clears those fields and drops the target.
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

public class ExpertOrderCenterBeingFragment_ViewBinding implements Unbinder {
  private ExpertOrderCenterBeingFragment target;

  @UiThread
  public ExpertOrderCenterBeingFragment_ViewBinding(ExpertOrderCenterBeingFragment target,
      View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mViewEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertOrderCenterBeingFragment target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.mViewEmpty = null;
  }
}
