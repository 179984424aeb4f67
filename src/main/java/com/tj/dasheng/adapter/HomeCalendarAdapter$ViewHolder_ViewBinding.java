/*
 * Fills the view fields of a HomeCalendarAdapter.ViewHolder from a row's view tree and clears them
 * on unbind. The constructor finds each child by resource ID and casts it to the field's type,
 * including the RoundAngleImageView and the count-down LinearLayout. unbind first drops its holder
 * reference and then nulls each field, so a second call is rejected.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.RoundAngleImageView;

public class HomeCalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private HomeCalendarAdapter.ViewHolder target;

  @UiThread
  public HomeCalendarAdapter$ViewHolder_ViewBinding(HomeCalendarAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. A missing ID or a view of another type makes ButterKnife throw,
    // and the quoted field name appears in its message.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The flag view must be a RoundAngleImageView or a subclass, because the cast is checked
    // against that class.
    target.mImgNationalFlag = Utils.findRequiredViewAsType(source, R.id.img_national_flag, "field 'mImgNationalFlag'", RoundAngleImageView.class);
    target.mTvAdvancingValue = Utils.findRequiredViewAsType(source, R.id.tv_advancing_value, "field 'mTvAdvancingValue'", TextView.class);
    target.mTvPredictedValue = Utils.findRequiredViewAsType(source, R.id.tv_predicted_value, "field 'mTvPredictedValue'", TextView.class);
    target.mTvPublishedValue = Utils.findRequiredViewAsType(source, R.id.tv_published_value, "field 'mTvPublishedValue'", TextView.class);
    target.mTvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'mTvHouse'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCalendarAdapter.ViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the holder no longer references any of the row's views.
    target.mTvMonth = null;
    target.mTvDate = null;
    target.mTvWeek = null;
    target.mTvTime = null;
    target.mTvDesc = null;
    target.mImgNationalFlag = null;
    target.mTvAdvancingValue = null;
    target.mTvPredictedValue = null;
    target.mTvPublishedValue = null;
    target.mTvHouse = null;
    target.mTvMinute = null;
    target.mTvSecond = null;
    target.mLayoutCountDown = null;
  }
}
