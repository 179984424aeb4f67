/*
 * Connects a TransactionHavedWarehouseNewAdapter.ViewHolder to the views of one inflated list row.
 * The constructor looks up each view by id in the given source view and stores it in the holder's
 * matching field, and unbind clears those fields again. The holder's constructor calls
 * ButterKnife.bind, which builds this binding, so the fields are filled before the holder applies
 * typefaces or binds order data.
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

import com.tj.dasheng.R;

public class TransactionHavedWarehouseNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. unbind sets this to null so that a second unbind can be
   * detected.
   */
  private TransactionHavedWarehouseNewAdapter.ViewHolder target;

  /**
   * Must run on the main thread, as the UiThread annotation marks. Each lookup searches the source
   * view's hierarchy by id.
   */
  @UiThread
  public TransactionHavedWarehouseNewAdapter$ViewHolder_ViewBinding(TransactionHavedWarehouseNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view is not of the given class. The quoted field name appears in that message, so a
    // layout change that drops or retypes one of these ids fails here, when the row is created.
    target.mLinNight = Utils.findRequiredViewAsType(source, R.id.lin_night, "field 'mLinNight'", LinearLayout.class);
    target.mImageNight = Utils.findRequiredViewAsType(source, R.id.image_night, "field 'mImageNight'", ImageView.class);
    target.mOpenTime = Utils.findRequiredViewAsType(source, R.id.txt_open_time, "field 'mOpenTime'", TextView.class);
    target.sellHavedwarehouse = Utils.findRequiredViewAsType(source, R.id.sell_havedwarehouse, "field 'sellHavedwarehouse'", TextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
    target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
    target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
    target.txtProductFloatingProfitOrLoss = Utils.findRequiredViewAsType(source, R.id.txt_product_floating_profit_or_loss, "field 'txtProductFloatingProfitOrLoss'", TextView.class);
    target.txtProfitLimit = Utils.findRequiredViewAsType(source, R.id.txt_profit_limit, "field 'txtProfitLimit'", TextView.class);
    target.txtLossLimit = Utils.findRequiredViewAsType(source, R.id.txt_loss_limit, "field 'txtLossLimit'", TextView.class);
    target.mLinSetLimit = Utils.findRequiredViewAsType(source, R.id.lin_setlimit, "field 'mLinSetLimit'", LinearLayout.class);
    target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
    target.mTextHangQing = Utils.findRequiredViewAsType(source, R.id.txt_hangqing, "field 'mTextHangQing'", TextView.class);
    target.mLinHeader = Utils.findRequiredViewAsType(source, R.id.lin_header, "field 'mLinHeader'", LinearLayout.class);
    target.txtFloatPrice = Utils.findRequiredViewAsType(source, R.id.txt_float_price, "field 'txtFloatPrice'", TextView.class);
    target.mLinSellhavedwarehouse = Utils.findRequiredViewAsType(source, R.id.lin_sell_havedwarehouse, "field 'mLinSellhavedwarehouse'", LinearLayout.class);
    target.mSellhavedwarehouseNew = Utils.findRequiredViewAsType(source, R.id.sell_havedwarehouse_new, "field 'mSellhavedwarehouseNew'", TextView.class);
    target.txtFloatSize = Utils.findRequiredViewAsType(source, R.id.txt_float_size, "field 'txtFloatSize'", TextView.class);
    target.txtVolatility = Utils.findRequiredViewAsType(source, R.id.txt_volatility, "field 'txtVolatility'", TextView.class);
    target.txtBuyDesc = Utils.findRequiredViewAsType(source, R.id.txt_buy_desc, "field 'txtBuyDesc'", TextView.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.divide = Utils.findRequiredView(source, R.id.divide_line, "field 'divide'");
  }

  /**
   * A subclass that overrides this must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    TransactionHavedWarehouseNewAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here. A field added to one list must also be
    // added to the other.
    target.mLinNight = null;
    target.mImageNight = null;
    target.mOpenTime = null;
    target.sellHavedwarehouse = null;
    target.txtProductName = null;
    target.txtHavedPrice = null;
    target.txtLatestPrice = null;
    target.txtProductFloatingProfitOrLoss = null;
    target.txtProfitLimit = null;
    target.txtLossLimit = null;
    target.mLinSetLimit = null;
    target.mImageHavedTraVoucher = null;
    target.mTextHangQing = null;
    target.mLinHeader = null;
    target.txtFloatPrice = null;
    target.mLinSellhavedwarehouse = null;
    target.mSellhavedwarehouseNew = null;
    target.txtFloatSize = null;
    target.txtVolatility = null;
    target.txtBuyDesc = null;
    target.divide = null;
  }
}
