/*
 * Fills and clears the three text-view fields of a profit/loss row holder. The constructor looks
 * up each view in the row by id and stores it on the holder. unbind drops those references and the
 * holder itself, so the row views are no longer held.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ProfitLossAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitLossAdapter.ViewHolder target;

  @UiThread
  public ProfitLossAdapter$ViewHolder_ViewBinding(ProfitLossAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mMoney'", TextView.class);
    target.mRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitLossAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mMoney = null;
    target.mRemark = null;
  }
}
