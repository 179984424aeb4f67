/*
 * Binds a recharge-amount row's holder to its two views, the money text and the activity tag, by
 * id and type. unbind releases both views along with the target, and unbinding twice throws.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class RechargeSizeSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RechargeSizeSelectAdapter.ViewHolder target;

  @UiThread
  public RechargeSizeSelectAdapter$ViewHolder_ViewBinding(RechargeSizeSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or mistyped view fails here with an error naming the holder field.
    target.mTxtSizeMoney = Utils.findRequiredViewAsType(source, R.id.txt_size_money, "field 'mTxtSizeMoney'", TextView.class);
    target.mActivityTag = Utils.findRequiredViewAsType(source, R.id.tv_activity_tag, "field 'mActivityTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSizeSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtSizeMoney = null;
    target.mActivityTag = null;
  }
}
