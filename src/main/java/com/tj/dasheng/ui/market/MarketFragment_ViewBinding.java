/*
 * Assigns the market fragment's tab strip and pager fields and clears them again. The constructor
 * finds both views by id in the given root; a missing view or a view of another type makes it
 * fail. unbind sets both fields to null.
 */
package com.tj.dasheng.ui.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
