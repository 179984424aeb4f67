/*
 * ButterKnife binding that assigns the voucher row holder's four TextViews from the inflated row
 * and nulls them again on unbind.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

/**
 * Keeps the target only so unbind can clear the same holder's fields.
 */
public class VouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VouchersAdapter.ViewHolder target;

  @UiThread
  public VouchersAdapter$ViewHolder_ViewBinding(VouchersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.txtVouchersSize = Utils.findRequiredViewAsType(source, R.id.txt_Vouchers_size, "field 'txtVouchersSize'", TextView.class);
    target.txtSizeRole = Utils.findRequiredViewAsType(source, R.id.txt_size_role, "field 'txtSizeRole'", TextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime'", TextView.class);
    target.txtImmediatelyOrder = Utils.findRequiredViewAsType(source, R.id.txt_immediately_Order, "field 'txtImmediatelyOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder.
    this.target = null;

    target.txtVouchersSize = null;
    target.txtSizeRole = null;
    target.txtEndTime = null;
    target.txtImmediatelyOrder = null;
  }
}
