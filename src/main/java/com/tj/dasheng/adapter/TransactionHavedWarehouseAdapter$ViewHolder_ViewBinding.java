/*
 * Binds the views of one adapter list row to the fields of
 * TransactionHavedWarehouseAdapter.ViewHolder, and later clears them, as a ButterKnife Unbinder.
 * The constructor looks up each view in the row's root view by resource id and assigns it to the
 * matching holder field. unbind() nulls those same fields so the holder no longer points at the
 * row's views. Construction comes first, and unbind() may run only once: a second call finds no
 * target and throws.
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

public class TransactionHavedWarehouseAdapter$ViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder whose fields are filled. It is set in the constructor and nulled by unbind(), and that
    * null is how a repeated unbind() is detected.
    */
   private TransactionHavedWarehouseAdapter.ViewHolder target;

   /**
    * Must run on the UI thread. Utils.findRequiredViewAsType throws if an id is absent from source
    * or if the view is not of the given class, so the row layout has to contain all 24 ids below.
    * The quoted field name is used only to build that error message.
    */
   @UiThread
   public TransactionHavedWarehouseAdapter$ViewHolder_ViewBinding(TransactionHavedWarehouseAdapter.ViewHolder target, View source) {
      this.target = target;
      // Every lookup searches inside source, the row root, so the same ids used in other layouts
      // do not clash as long as each row has its own binding.
      target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
      target.sellHavedwarehouse = Utils.findRequiredViewAsType(source, R.id.sell_havedwarehouse, "field 'sellHavedwarehouse'", TextView.class);
      target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
      target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
      target.txtProductFloatingProfitOrLoss = Utils.findRequiredViewAsType(source, R.id.txt_product_floating_profit_or_loss, "field 'txtProductFloatingProfitOrLoss'", TextView.class);
      target.txtProfitLimit = Utils.findRequiredViewAsType(source, R.id.txt_profit_limit, "field 'txtProfitLimit'", TextView.class);
      target.txtLossLimit = Utils.findRequiredViewAsType(source, R.id.txt_loss_limit, "field 'txtLossLimit'", TextView.class);
      target.mLinSetLimit = Utils.findRequiredViewAsType(source, R.id.lin_setlimit, "field 'mLinSetLimit'", LinearLayout.class);
      target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
      target.mTextHangQing = Utils.findRequiredViewAsType(source, R.id.txt_hangqing, "field 'mTextHangQing'", TextView.class);
      target.mLinHeader = Utils.findRequiredViewAsType(source, R.id.lin_header, "field 'mLinHeader'", LinearLayout.class);
      target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
      target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
      target.txtYuan = Utils.findRequiredViewAsType(source, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
      target.linDetail = Utils.findRequiredViewAsType(source, R.id.lin_detail, "field 'linDetail'", LinearLayout.class);
      target.lin_showDetial = Utils.findRequiredViewAsType(source, R.id.lin_show_detail, "field 'lin_showDetial'", LinearLayout.class);
      target.imageInstruction = Utils.findRequiredViewAsType(source, R.id.image_instruction, "field 'imageInstruction'", ImageView.class);
      target.mLinSellhavedwarehouse = Utils.findRequiredViewAsType(source, R.id.lin_sell_havedwarehouse, "field 'mLinSellhavedwarehouse'", LinearLayout.class);
      target.txtFloatSize = Utils.findRequiredViewAsType(source, R.id.txt_float_size, "field 'txtFloatSize'", TextView.class);
      target.txtVolatility = Utils.findRequiredViewAsType(source, R.id.txt_volatility, "field 'txtVolatility'", TextView.class);
      target.mLinNight = Utils.findRequiredViewAsType(source, R.id.lin_night, "field 'mLinNight'", LinearLayout.class);
      target.mImageNight = Utils.findRequiredViewAsType(source, R.id.image_night, "field 'mImageNight'", ImageView.class);
      target.mFees = Utils.findRequiredViewAsType(source, R.id.txt_fees, "field 'mFees'", TextView.class);
      target.mOpenTime = Utils.findRequiredViewAsType(source, R.id.txt_open_time, "field 'mOpenTime'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      TransactionHavedWarehouseAdapter.ViewHolder target = this.target;
      // A null target means unbind() already ran. The method throws instead of returning quietly,
      // so a double unbind shows up at once rather than being hidden.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The binding drops its own reference first, so a later unbind() hits the check above.
         // Then each of the 24 holder fields is nulled, in the same order they were bound.
         this.target = null;
         target.txtLatestPrice = null;
         target.sellHavedwarehouse = null;
         target.txtProductName = null;
         target.txtHavedPrice = null;
         target.txtProductFloatingProfitOrLoss = null;
         target.txtProfitLimit = null;
         target.txtLossLimit = null;
         target.mLinSetLimit = null;
         target.mImageHavedTraVoucher = null;
         target.mTextHangQing = null;
         target.mLinHeader = null;
         target.txtBuyType = null;
         target.txtBuySize = null;
         target.txtYuan = null;
         target.linDetail = null;
         target.lin_showDetial = null;
         target.imageInstruction = null;
         target.mLinSellhavedwarehouse = null;
         target.txtFloatSize = null;
         target.txtVolatility = null;
         target.mLinNight = null;
         target.mImageNight = null;
         target.mFees = null;
         target.mOpenTime = null;
      }
   }
}
