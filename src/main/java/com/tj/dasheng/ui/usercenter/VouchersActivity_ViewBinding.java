/*
 * Connects the title bar, recharge tip, tab strip and pager of VouchersActivity's layout to its
 * fields, and sends taps on the recharge tip to the activity's no-argument onViewClicked(). The
 * constructor must find every view, or it throws. unbind() nulls the four fields and detaches the
 * tip's listener, and it may run only once.
 */
package com.tj.dasheng.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class VouchersActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses that null to reject a second call.
   */
  private VouchersActivity target;

  /**
   * The only clickable view, kept so unbind can remove its listener.
   */
  private View rechargeTipView;

  @UiThread
  public VouchersActivity_ViewBinding(final VouchersActivity target, View source) {
    this.target = target;

    View view;
    target.lyTitleBar = Utils.findRequiredViewAsType(source, R.id.ly_title_bar, "field 'lyTitleBar'", TitleBar.class);
    // The tip is stored both as the activity's LinearLayout field and as the click source.
    view = Utils.findRequiredView(source, R.id.layout_recharge_tip, "field 'mRechargeTip' and method 'onViewClicked'");
    target.mRechargeTip = Utils.castView(view, R.id.layout_recharge_tip, "field 'mRechargeTip'", LinearLayout.class);
    rechargeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, since the handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyTitleBar = null;
    target.mRechargeTip = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching the listener drops the tip's reference to the anonymous listener, which captures
    // target.
    rechargeTipView.setOnClickListener(null);
    rechargeTipView = null;
  }
}
