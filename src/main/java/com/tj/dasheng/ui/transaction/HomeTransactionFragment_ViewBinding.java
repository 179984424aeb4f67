/*
 * Looks up the tab layout and pager of HomeTransactionFragment in its root view and writes them
 * into its fields. unbind nulls those fields again. findRequiredViewAsType throws if either view
 * is missing or has the wrong type.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class HomeTransactionFragment_ViewBinding implements Unbinder {
  private HomeTransactionFragment target;

  @UiThread
  public HomeTransactionFragment_ViewBinding(HomeTransactionFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTransactionFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
