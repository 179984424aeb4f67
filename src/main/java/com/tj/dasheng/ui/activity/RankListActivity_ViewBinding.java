/*
 * Connects RankListActivity to its layout. The tab strip and pager are stored on the activity, and
 * the back image and rule text get click listeners that forward to onViewClicked. unbind reverses
 * both steps and may run once.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class RankListActivity_ViewBinding implements Unbinder {
  private RankListActivity target;

  /**
   * The clickable views are kept here because this binding does not store them on the activity,
   * and unbind needs them to detach the listeners.
   */
  private View imgBackView;
  private View tvRuleView;

  @UiThread
  public RankListActivity_ViewBinding(RankListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // is handled as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onViewClicked'");
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener also drops the view's reference to the anonymous listener, which holds
    // the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
