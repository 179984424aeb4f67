/*
 * Fills the seven text fields of a TransactionHavedWarehouseNewAdapter.WindowsViewHolder from a
 * source view and clears them again on unbind. Each lookup throws IllegalStateException naming the
 * field if its id is missing or the view is not a TextView.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class TransactionHavedWarehouseNewAdapter$WindowsViewHolder_ViewBinding implements Unbinder {
  private TransactionHavedWarehouseNewAdapter.WindowsViewHolder target;

  @UiThread
  public TransactionHavedWarehouseNewAdapter$WindowsViewHolder_ViewBinding(
      TransactionHavedWarehouseNewAdapter.WindowsViewHolder target, View source) {
    this.target = target;

    target.txtFlag = Utils.findRequiredViewAsType(source, R.id.txt_flag, "field 'txtFlag'", TextView.class);
    target.txtHavedCost = Utils.findRequiredViewAsType(source, R.id.txt_haved_cost, "field 'txtHavedCost'", TextView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    target.txtUnivalent = Utils.findRequiredViewAsType(source, R.id.txt_univalent, "field 'txtUnivalent'", TextView.class);
    target.txtFee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txtFee'", TextView.class);
    target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
    target.txtOpenTime = Utils.findRequiredViewAsType(source, R.id.txt_open_time, "field 'txtOpenTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHavedWarehouseNewAdapter.WindowsViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same seven fields the constructor set.
    target.txtFlag = null;
    target.txtHavedCost = null;
    target.txtHavedPrice = null;
    target.txtUnivalent = null;
    target.txtFee = null;
    target.txtBuyType = null;
    target.txtOpenTime = null;
  }
}
