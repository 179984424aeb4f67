/*
 * Binds fifteen views of a trading fragment into its fields and sends clicks on four views to the
 * fragment's single onViewClicked(View) handler. Those four are the warehouse row, the minute
 * area, the buy-up row and the buy-low row, so the handler has to tell them apart by view id. Each
 * clicked view is also kept in a field of this class. unbind nulls the fragment's fields, then
 * uses these kept references to detach the listeners, and it can run only once.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ProductTradeFragment_ViewBinding implements Unbinder {
  private ProductTradeFragment target;

  /**
   * Kept only so unbind can remove the listener. The fragment's own linWarehouse field is nulled
   * separately.
   */
  private View clickWarehouseView;

  /**
   * The minute area and the two buy rows have no field in the fragment, so these references are
   * the only way unbind can reach them.
   */
  private View minuteAreaView;

  private View buyUpView;

  private View buyLowView;

  @UiThread
  public ProductTradeFragment_ViewBinding(final ProductTradeFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a lookup and a listener. Each value is copied into its
    // own field before the next lookup overwrites it.
    View view;
    target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
    target.txtChangePrice = Utils.findRequiredViewAsType(source, R.id.txt_change_price, "field 'txtChangePrice'", TextView.class);
    target.txtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'txtQuoteChange'", TextView.class);
    target.txtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'txtHighestPrice'", TextView.class);
    target.txtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'txtLowestPrice'", TextView.class);
    target.txtNoHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.txt_no_haved_warehouse, "field 'txtNoHavedWarehouse'", TextView.class);
    target.linHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.lin_haved_warehouse, "field 'linHavedWarehouse'", LinearLayout.class);
    // The lookup is split from the cast so the same View instance both fills linWarehouse and
    // receives the listener. The description text names the field and method in the error raised
    // when the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.lin_warehouse, "field 'linWarehouse' and method 'onViewClicked'");
    target.linWarehouse = Utils.castView(view, R.id.lin_warehouse, "field 'linWarehouse'", LinearLayout.class);
    clickWarehouseView = view;
    // The debouncing listener drops quick repeat clicks before it forwards a click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
    target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
    target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_FloatingMoney, "field 'txtFloatingMoney'", TextView.class);
    target.txtSelectNum = Utils.findRequiredViewAsType(source, R.id.txt_select_num, "field 'txtSelectNum'", TextView.class);
    target.mLinCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'mLinCoupon'", LinearLayout.class);
    target.imageTransactionCouponOne = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_one, "field 'imageTransactionCouponOne'", ImageView.class);
    target.imageTransactionCouponTwo = Utils.findRequiredViewAsType(source, R.id.image_transaction_coupon_two, "field 'imageTransactionCouponTwo'", ImageView.class);
    // Looked up only for its click. onViewClicked receives this view and has to branch on its id,
    // because no field holds it.
    view = Utils.findRequiredView(source, R.id.ff_minute_eara, "method 'onViewClicked'");
    minuteAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_buy_up, "method 'onViewClicked'");
    buyUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_buy_low, "method 'onViewClicked'");
    buyLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTradeFragment target = this.target;
    // unbind may run once per binding. Calling it again throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLatestPrice = null;
    target.txtChangePrice = null;
    target.txtQuoteChange = null;
    target.txtHighestPrice = null;
    target.txtLowestPrice = null;
    target.txtNoHavedWarehouse = null;
    target.linHavedWarehouse = null;
    target.linWarehouse = null;
    target.txtBuyUpNumPercentage = null;
    target.txtBuyLowNumPercentage = null;
    target.txtFloatingMoney = null;
    target.txtSelectNum = null;
    target.mLinCoupon = null;
    target.imageTransactionCouponOne = null;
    target.imageTransactionCouponTwo = null;

    // Listeners are removed after the fragment fields are nulled, using this class's own
    // references. These are needed for the three views that have no fragment field.
    clickWarehouseView.setOnClickListener(null);
    clickWarehouseView = null;
    minuteAreaView.setOnClickListener(null);
    minuteAreaView = null;
    buyUpView.setOnClickListener(null);
    buyUpView = null;
    buyLowView.setOnClickListener(null);
    buyLowView = null;
  }
}
