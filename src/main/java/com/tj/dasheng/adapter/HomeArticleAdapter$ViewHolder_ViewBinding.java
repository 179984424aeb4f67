/*
 * Fills the view fields of a HomeArticleAdapter.ViewHolder from a row's view tree and clears them
 * again on unbind. The constructor finds each child by its resource ID and casts it to the field's
 * type. unbind drops its own holder reference first and then nulls every field, so the holder no
 * longer keeps the row's views reachable.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;

public class HomeArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private HomeArticleAdapter.ViewHolder target;

  @UiThread
  public HomeArticleAdapter$ViewHolder_ViewBinding(HomeArticleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the ID is missing from source or the view has another type,
    // ButterKnife throws, and the quoted field name appears in that error message.
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mTvUpDown = Utils.findRequiredViewAsType(source, R.id.tv_up_down, "field 'mTvUpDown'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mImgUpDown = Utils.findRequiredViewAsType(source, R.id.img_up_down, "field 'mImgUpDown'", ImageView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", CircleImageView.class);
    target.buyDown = Utils.findRequiredViewAsType(source, R.id.tv_buy_down, "field 'buyDown'", TextView.class);
    target.buyUp = Utils.findRequiredViewAsType(source, R.id.tv_buy_up, "field 'buyUp'", TextView.class);
    target.mLayoutOder = Utils.findRequiredViewAsType(source, R.id.layout_oder, "field 'mLayoutOder'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeArticleAdapter.ViewHolder target = this.target;
    // Calling unbind a second time fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the row's views be collected even if the holder object itself stays
    // referenced.
    target.mTvDate = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mTvProductName = null;
    target.mTvUpDown = null;
    target.mTvDesc = null;
    target.mImgUpDown = null;
    target.imgProduct = null;
    target.buyDown = null;
    target.buyUp = null;
    target.mLayoutOder = null;
    target.layoutBottom = null;
  }
}
