/*
 * Looks up OrderDetailActivity's views by id in a root view, assigns them to its fields, and sends
 * clicks on the back image to target.onClick. A required view that is missing or of the wrong type
 * makes the constructor throw. unbind clears every field set here and removes the click listener,
 * and it may run only once.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View imgBackView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores repeated clicks in quick succession before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each call both finds and casts the view, so a missing id or a wrong view type fails here
    // while binding.
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.imageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.img_have_tra_voucher, "field 'imageHavedTraVoucher'", ImageView.class);
    target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
    target.txtIncome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtIncome'", TextView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_have_price, "field 'txtHavedPrice'", TextView.class);
    target.txtClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_close_price, "field 'txtClosePrice'", TextView.class);
    target.txtCloseTime = Utils.findRequiredViewAsType(source, R.id.txt_close_time, "field 'txtCloseTime'", TextView.class);
    target.tvCloseType = Utils.findRequiredViewAsType(source, R.id.txt_close_type, "field 'tvCloseType'", TextView.class);
    target.tvOpenPositionTime = Utils.findRequiredViewAsType(source, R.id.txt_open_position_time, "field 'tvOpenPositionTime'", TextView.class);
    target.tvCloseFee = Utils.findRequiredViewAsType(source, R.id.txt_open_position_close_fee, "field 'tvCloseFee'", TextView.class);
    target.tvHoldFee = Utils.findRequiredViewAsType(source, R.id.txt_open_position_hold_fee, "field 'tvHoldFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtProductName = null;
    target.imageHavedTraVoucher = null;
    target.txtBuyType = null;
    target.txtBuySize = null;
    target.txtIncome = null;
    target.txtHavedPrice = null;
    target.txtClosePrice = null;
    target.txtCloseTime = null;
    target.tvCloseType = null;
    target.tvOpenPositionTime = null;
    target.tvCloseFee = null;
    target.tvHoldFee = null;

    // Removing the listener drops the view's reference back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
