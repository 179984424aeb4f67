/*
 * Connects the five view fields of ProfitExportAdapter.ViewHolder to views in an inflated item
 * layout, and disconnects them again. The constructor finds each view by id in source and casts it
 * to the field's type, throwing if the view is missing or of another type. unbind clears the same
 * fields so the holder no longer keeps the views, and it may be called only once.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;

public class ProfitExportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfitExportAdapter.ViewHolder target;

  @UiThread
  public ProfitExportAdapter$ViewHolder_ViewBinding(ProfitExportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", CircleImageView.class);
    target.mImgOder = Utils.findRequiredViewAsType(source, R.id.img_oder, "field 'mImgOder'", ImageView.class);
    target.mImgAttention = Utils.findRequiredViewAsType(source, R.id.img_attention, "field 'mImgAttention'", ImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mProfitNum = Utils.findRequiredViewAsType(source, R.id.tv_profit_num, "field 'mProfitNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitExportAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageAvatar = null;
    target.mImgOder = null;
    target.mImgAttention = null;
    target.mNickname = null;
    target.mProfitNum = null;
  }
}
