/*
 * Connects the thirteen views of a profit-square row to the fields of its holder. The constructor
 * finds each view in the row by id and casts it to the field's type, failing if a required view is
 * missing. unbind clears every field and the target reference, so the views are no longer held.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;

public class ProfitSquareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitSquareAdapter.ViewHolder target;

  @UiThread
  public ProfitSquareAdapter$ViewHolder_ViewBinding(ProfitSquareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another type. The quoted field name is used in that error message.
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
    target.mTvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'mTvProfit'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mTvOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_open_price, "field 'mTvOpenPrice'", TextView.class);
    target.mTvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
    target.mLayoutOpenOder = Utils.findRequiredViewAsType(source, R.id.layout_open_oder, "field 'mLayoutOpenOder'", LinearLayout.class);
    target.mTvClosePrice = Utils.findRequiredViewAsType(source, R.id.tv_close_price, "field 'mTvClosePrice'", TextView.class);
    target.mTvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'mTvCloseTime'", TextView.class);
    target.mLayoutCloseOder = Utils.findRequiredViewAsType(source, R.id.layout_close_oder, "field 'mLayoutCloseOder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitSquareAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mTvUseTime = null;
    target.mTvProfit = null;
    target.mCheckbox = null;
    target.mTvOpenPrice = null;
    target.mTvOpenTime = null;
    target.mLayoutOpenOder = null;
    target.mTvClosePrice = null;
    target.mTvCloseTime = null;
    target.mLayoutCloseOder = null;
  }
}
