/*
 * Fills a ProfitSquareActivity's title bar, pull-to-refresh list and empty-state layout from the
 * given source view, then clears them again on unbind. Construction must come first, and unbind
 * may run only once.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;

public class ProfitSquareActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a null value here means the bindings are already released.
   */
  private ProfitSquareActivity target;

  @UiThread
  public ProfitSquareActivity_ViewBinding(ProfitSquareActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view is
    // not of the requested class.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mEmptyRoot = Utils.findRequiredViewAsType(source, R.id.empty_root, "field 'mEmptyRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitSquareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPullToRefreshListView = null;
    target.mEmptyRoot = null;
  }
}
