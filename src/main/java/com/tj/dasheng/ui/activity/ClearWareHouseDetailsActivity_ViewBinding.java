/*
 * Connects the sixteen TextView fields of ClearWareHouseDetailsActivity to views found under a
 * source view, and clears them again. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which throws with the quoted field description when an id is
 * missing or of another type. unbind nulls the stored target first and then every field, so a
 * second call throws IllegalStateException instead of running twice.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ClearWareHouseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private ClearWareHouseDetailsActivity target;

  /**
   * Runs on the UI thread; source is the view tree that is searched for every id.
   */
  @UiThread
  public ClearWareHouseDetailsActivity_ViewBinding(ClearWareHouseDetailsActivity target,
      View source) {
    this.target = target;

    // The quoted description only names the field in the error thrown when the view is missing or
    // is not a TextView.
    target.mKind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'mKind'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mUpsDowns = Utils.findRequiredViewAsType(source, R.id.tv_ups_downs, "field 'mUpsDowns'", TextView.class);
    target.mProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_profit_loss, "field 'mProfitLoss'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mCost'", TextView.class);
    target.mOpenPositionTime = Utils.findRequiredViewAsType(source, R.id.tv_open_position_time, "field 'mOpenPositionTime'", TextView.class);
    target.mDetailUpsDowns = Utils.findRequiredViewAsType(source, R.id.tv_detail_ups_downs, "field 'mDetailUpsDowns'", TextView.class);
    target.mDetailCost = Utils.findRequiredViewAsType(source, R.id.tv_detail_cost, "field 'mDetailCost'", TextView.class);
    target.mDetailOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_price, "field 'mDetailOpenPrice'", TextView.class);
    target.mDetailOpenType = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_type, "field 'mDetailOpenType'", TextView.class);
    target.mDetailOpenServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_detail_open_service_charge, "field 'mDetailOpenServiceCharge'", TextView.class);
    target.mDetailBuyType = Utils.findRequiredViewAsType(source, R.id.tv_detail_buy_type, "field 'mDetailBuyType'", TextView.class);
    target.mCloseMoney = Utils.findRequiredViewAsType(source, R.id.tv_close_money, "field 'mCloseMoney'", TextView.class);
    target.mCloseServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_close_service_charge, "field 'mCloseServiceCharge'", TextView.class);
    target.mCloseType = Utils.findRequiredViewAsType(source, R.id.tv_close_type, "field 'mCloseType'", TextView.class);
    target.mCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'mCloseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearWareHouseDetailsActivity target = this.target;
    // The target is read into a local and checked before anything is cleared, so calling unbind
    // twice fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that reaches them after unbind would
    // throw NullPointerException.
    target.mKind = null;
    target.mPrice = null;
    target.mUpsDowns = null;
    target.mProfitLoss = null;
    target.mCost = null;
    target.mOpenPositionTime = null;
    target.mDetailUpsDowns = null;
    target.mDetailCost = null;
    target.mDetailOpenPrice = null;
    target.mDetailOpenType = null;
    target.mDetailOpenServiceCharge = null;
    target.mDetailBuyType = null;
    target.mCloseMoney = null;
    target.mCloseServiceCharge = null;
    target.mCloseType = null;
    target.mCloseTime = null;
  }
}
