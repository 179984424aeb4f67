/*
 * Binds the seven TextViews of TransactionHavedWarehouseAdapter.WindowsViewHolder from a row view
 * and clears them on unbind(). It follows the same Unbinder contract as the main row binding:
 * construct once on the UI thread, then unbind at most once.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class TransactionHavedWarehouseAdapter$WindowsViewHolder_ViewBinding implements Unbinder {
   private TransactionHavedWarehouseAdapter.WindowsViewHolder target;

   @UiThread
   public TransactionHavedWarehouseAdapter$WindowsViewHolder_ViewBinding(TransactionHavedWarehouseAdapter.WindowsViewHolder target, View source) {
      // Each lookup throws if its id is missing from source or the view is not a TextView, so the
      // layout passed in needs every one of these seven ids.
      this.target = target;
      target.txtFlag = Utils.findRequiredViewAsType(source, R.id.txt_flag, "field 'txtFlag'", TextView.class);
      target.txtHavedCost = Utils.findRequiredViewAsType(source, R.id.txt_haved_cost, "field 'txtHavedCost'", TextView.class);
      target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
      target.txtUnivalent = Utils.findRequiredViewAsType(source, R.id.txt_univalent, "field 'txtUnivalent'", TextView.class);
      target.txtFee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txtFee'", TextView.class);
      target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
      target.txtOpenTime = Utils.findRequiredViewAsType(source, R.id.txt_open_time, "field 'txtOpenTime'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      TransactionHavedWarehouseAdapter.WindowsViewHolder target = this.target;
      // A second unbind() lands here, because the first one nulled target before clearing the
      // fields.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.txtFlag = null;
         target.txtHavedCost = null;
         target.txtHavedPrice = null;
         target.txtUnivalent = null;
         target.txtFee = null;
         target.txtBuyType = null;
         target.txtOpenTime = null;
      }
   }
}
