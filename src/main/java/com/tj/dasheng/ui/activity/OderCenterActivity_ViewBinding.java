/*
 * Connects OderCenterActivity's @BindView fields to the views in its layout, and clears them
 * again. The constructor looks up each of the six views by id as the field's type, passing the
 * quoted field name for the error raised when a required view is absent. unbind releases them and
 * may be called only once.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class OderCenterActivity_ViewBinding implements Unbinder {
  private OderCenterActivity target;

  @UiThread
  public OderCenterActivity_ViewBinding(OderCenterActivity target, View source) {
    // The target is kept so unbind can later clear this same activity's fields.
    this.target = target;

    target.ivDarenDaily = Utils.findRequiredViewAsType(source, R.id.iv_daren_daily, "field 'ivDarenDaily'", ImageView.class);
    target.tvDarenDailyTimes = Utils.findRequiredViewAsType(source, R.id.tv_daren_daily_times, "field 'tvDarenDailyTimes'", TextView.class);
    target.tvYesterdayProfitPercentage = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_profit_percentage, "field 'tvYesterdayProfitPercentage'", TextView.class);
    target.tvYesterdayProfitTitle = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_profit_title, "field 'tvYesterdayProfitTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OderCenterActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so this binding no longer holds the activity.
    this.target = null;

    target.ivDarenDaily = null;
    target.tvDarenDailyTimes = null;
    target.tvYesterdayProfitPercentage = null;
    target.tvYesterdayProfitTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
