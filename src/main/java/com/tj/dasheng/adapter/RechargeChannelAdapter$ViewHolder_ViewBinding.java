/*
 * Attaches the four views of a recharge-channel row to its holder. The constructor looks up the
 * channel name, check mark, channel icon and time text by id and type. unbind nulls them and the
 * target, so a second unbind throws.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class RechargeChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeChannelAdapter.ViewHolder target;

  @UiThread
  public RechargeChannelAdapter$ViewHolder_ViewBinding(RechargeChannelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the row layout lacks that id or holds a
    // different view type.
    target.mRechargeChannel = Utils.findRequiredViewAsType(source, R.id.tv_recharge_channel, "field 'mRechargeChannel'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheck'", ImageView.class);
    target.mImgRechargeChannel = Utils.findRequiredViewAsType(source, R.id.icon_channel, "field 'mImgRechargeChannel'", ImageView.class);
    target.txtTimeValue = Utils.findRequiredViewAsType(source, R.id.txt_timeValue, "field 'txtTimeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeChannelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeChannel = null;
    target.mCheck = null;
    target.mImgRechargeChannel = null;
    target.txtTimeValue = null;
  }
}
