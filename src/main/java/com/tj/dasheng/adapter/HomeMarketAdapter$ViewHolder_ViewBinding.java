/*
 * Fills the five text fields of a HomeMarketAdapter.ViewHolder from a row's view tree and clears
 * them on unbind. The constructor must run before bind reads any field, and unbind can run only
 * once.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class HomeMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeMarketAdapter.ViewHolder target;

  @UiThread
  public HomeMarketAdapter$ViewHolder_ViewBinding(HomeMarketAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each ID must exist in source and resolve to a TextView. Otherwise ButterKnife throws, with
    // the quoted field name in its message.
    target.mMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'mMarketName'", TextView.class);
    target.mMarketRoseCounter = Utils.findRequiredViewAsType(source, R.id.tv_market_rose_counter, "field 'mMarketRoseCounter'", TextView.class);
    target.mMarketCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_current_price, "field 'mMarketCurrentPrice'", TextView.class);
    target.mMarketRose = Utils.findRequiredViewAsType(source, R.id.tv_market_rose, "field 'mMarketRose'", TextView.class);
    target.mTxtAddType = Utils.findRequiredViewAsType(source, R.id.txt_add_type, "field 'mTxtAddType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMarketAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarketName = null;
    target.mMarketRoseCounter = null;
    target.mMarketCurrentPrice = null;
    target.mMarketRose = null;
    target.mTxtAddType = null;
  }
}
