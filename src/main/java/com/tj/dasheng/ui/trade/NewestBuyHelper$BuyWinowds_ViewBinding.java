/*
 * Binds the views of the follow-buy order popup to the fields of a NewestBuyHelper.BuyWinowds
 * instance and routes taps on ten of those views to its OnClickView method. The constructor looks
 * each view up by id in the popup's inflated content view, casts it to the field's widget type and
 * stores it on the target. For every clickable view it also keeps a private reference here, so
 * that unbind can detach the listener later. Binding has to finish before the target touches any
 * of these fields; the BuyWinowds constructor calls ButterKnife.bind first for this reason. unbind
 * reverses all of it and may run only once.
 */
package com.tj.dasheng.ui.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.tj.dasheng.R;

public class NewestBuyHelper$BuyWinowds_ViewBinding implements Unbinder {
  /**
   * The instance whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private NewestBuyHelper.BuyWinowds target;

  /**
   * Each of these fields holds a view that received a click listener in the constructor, so unbind
   * can remove that listener even after the target's own field has been cleared.
   */
  private View viewLinBuyUp;

  private View viewLinBuyLow;

  private View viewGoRecharge;

  private View viewImageClose;

  private View viewStartBuy;

  private View viewBuySizeOne;

  private View viewBuySizeTwo;

  private View viewBuySizeThree;

  private View viewCoupon;

  /**
   * The use-balance row only has a click binding and no field on the target, so this reference is
   * the only handle unbind has to detach its listener.
   */
  private View viewUseBalance;

  @UiThread
  public NewestBuyHelper$BuyWinowds_ViewBinding(final NewestBuyHelper.BuyWinowds target, View source) {
    this.target = target;
    target.seekBarLess = Utils.findRequiredViewAsType(source, R.id.seekBar_less, "field 'seekBarLess'", SeekBar.class);
    target.seekBarAdd = Utils.findRequiredViewAsType(source, R.id.seekBar_add, "field 'seekBarAdd'", SeekBar.class);
    target.txt_unit_income = Utils.findRequiredViewAsType(source, R.id.txt_unit_income, "field 'txt_unit_income'", TextView.class);
    target.txt_hold_fee = Utils.findRequiredViewAsType(source, R.id.txt_hold_fee, "field 'txt_hold_fee'", TextView.class);
    target.txt_Available_money = Utils.findRequiredViewAsType(source, R.id.txt_Available_money, "field 'txt_Available_money'", TextView.class);
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noScrollGridView'", NoScrollGridView.class);
    // Clickable views go through two steps: a required lookup whose error message names both the
    // field and OnClickView, then a cast to the field type, so a wrong widget type is reported
    // separately from a missing id.
    View view = Utils.findRequiredView(source, R.id.lin_buy_up, "field 'mLinBuyUp' and method 'OnClickView'");
    target.mLinBuyUp = Utils.castView(view, R.id.lin_buy_up, "", LinearLayout.class);
    this.viewLinBuyUp = view;
    // Each listener is ButterKnife's debouncing listener, so rapid repeat taps are dropped before
    // they reach OnClickView, and every clickable view shares that one handler, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.mTxtBuyUp = Utils.findRequiredViewAsType(source, R.id.txt_buy_up, "field 'mTxtBuyUp'", TextView.class);
    target.mTxtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'mTxtBuyUpNumPercentage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buy_low, "field 'mLinBuyLow' and method 'OnClickView'");
    target.mLinBuyLow = Utils.castView(view, R.id.lin_buy_low, "", LinearLayout.class);
    this.viewLinBuyLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.mTxtBuyLow = Utils.findRequiredViewAsType(source, R.id.txt_buy_low, "field 'mTxtBuyLow'", TextView.class);
    target.mTxtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'mTxtBuyLowNumPercentage'", TextView.class);
    target.txt_product_name = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txt_product_name'", TextView.class);
    target.txt_hint_loss_profit = Utils.findRequiredViewAsType(source, R.id.txt_hint_loss_profit, "field 'txt_hint_loss_profit'", TextView.class);
    target.txt_construction_fee = Utils.findRequiredViewAsType(source, R.id.txt_construction_fee, "field 'txt_construction_fee'", TextView.class);
    target.mTxtAllNeedMoney = Utils.findRequiredViewAsType(source, R.id.txt_allneed_money, "field 'mTxtAllNeedMoney'", TextView.class);
    target.mTxtCouponSize = Utils.findRequiredViewAsType(source, R.id.txt_coupon_size, "field 'mTxtCouponSize'", TextView.class);
    target.mCheckboxAvailableBalance = Utils.findRequiredViewAsType(source, R.id.checkbox_available_balance, "field 'mCheckboxAvailableBalance'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.txt_go_Recharge, "field 'txtGoRecharge' and method 'OnClickView'");
    target.txtGoRecharge = Utils.castView(view, R.id.txt_go_Recharge, "field 'txtGoRecharge'", TextView.class);
    this.viewGoRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'OnClickView'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    this.viewImageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_start_buy, "field 'txtStartBuy' and method 'OnClickView'");
    target.txtStartBuy = Utils.castView(view, R.id.txt_start_buy, "field 'txtStartBuy'", TextView.class);
    this.viewStartBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.txtSeekBarAddPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_add_position, "field 'txtSeekBarAddPosition'", TextView.class);
    target.txtSeekBarLessPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_less_position, "field 'txtSeekBarLessPosition'", TextView.class);
    target.txtProfitMoney = Utils.findRequiredViewAsType(source, R.id.txt_profit_money, "field 'txtProfitMoney'", TextView.class);
    target.txtLossMoney = Utils.findRequiredViewAsType(source, R.id.txt_loss_money, "field 'txtLossMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_one, "field 'linBuySizeOne' and method 'OnClickView'");
    target.linBuySizeOne = Utils.castView(view, R.id.lin_buysize_one, "field 'linBuySizeOne'", LinearLayout.class);
    this.viewBuySizeOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.txtBuySizeOne = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_one, "field 'txtBuySizeOne'", TextView.class);
    target.txtOnetypeOne = Utils.findRequiredViewAsType(source, R.id.txt_onetype_one, "field 'txtOnetypeOne'", TextView.class);
    target.txtProfitamountOne = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_one, "field 'txtProfitamountOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_two, "field 'linBuySizeTwo' and method 'OnClickView'");
    target.linBuySizeTwo = Utils.castView(view, R.id.lin_buysize_two, "field 'linBuySizeTwo'", LinearLayout.class);
    this.viewBuySizeTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.txtBuySizeTwo = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_two, "field 'txtBuySizeTwo'", TextView.class);
    target.txtOnetypeTwo = Utils.findRequiredViewAsType(source, R.id.txt_onetype_two, "field 'txtOnetypeTwo'", TextView.class);
    target.txtProfitamountTwo = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_two, "field 'txtProfitamountTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_three, "field 'linBuySizeThree' and method 'OnClickView'");
    target.linBuySizeThree = Utils.castView(view, R.id.lin_buysize_three, "field 'linBuySizeThree'", LinearLayout.class);
    this.viewBuySizeThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    target.txtBuySizeThree = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_three, "field 'txtBuySizeThree'", TextView.class);
    target.txtOnetypeThree = Utils.findRequiredViewAsType(source, R.id.txt_onetype_three, "field 'txtOnetypeThree'", TextView.class);
    target.txtProfitamountThree = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_three, "field 'txtProfitamountThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_coupon, "field 'linCoupon' and method 'OnClickView'");
    target.linCoupon = Utils.castView(view, R.id.lin_coupon, "field 'linCoupon'", LinearLayout.class);
    this.viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
    // Only a click listener is attached here; nothing on the target is assigned for this view.
    view = Utils.findRequiredView(source, R.id.lin_use_balance, "method 'OnClickView'");
    this.viewUseBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickView(view);
      }
    });
  }

  /**
   * Subclasses overriding this must call it, because this method both clears the target's fields
   * and detaches every listener set in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewestBuyHelper.BuyWinowds target = this.target;
    // A second unbind, or one after a failed clear, stops here instead of calling into views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped from this object before its fields are nulled, so this binding no
    // longer holds the popup owner.
    this.target = null;

    // Every view field set by the constructor is cleared on the target, so the target no longer
    // holds onto the popup's view tree after unbind.
    target.seekBarLess = null;
    target.seekBarAdd = null;
    target.txt_unit_income = null;
    target.txt_hold_fee = null;
    target.txt_Available_money = null;
    target.noScrollGridView = null;
    target.mLinBuyUp = null;
    target.mTxtBuyUp = null;
    target.mTxtBuyUpNumPercentage = null;
    target.mLinBuyLow = null;
    target.mTxtBuyLow = null;
    target.mTxtBuyLowNumPercentage = null;
    target.txt_product_name = null;
    target.txt_hint_loss_profit = null;
    target.txt_construction_fee = null;
    target.mTxtAllNeedMoney = null;
    target.mTxtCouponSize = null;
    target.mCheckboxAvailableBalance = null;
    target.txtGoRecharge = null;
    target.imageClose = null;
    target.txtStartBuy = null;
    target.txtSeekBarAddPosition = null;
    target.txtSeekBarLessPosition = null;
    target.txtProfitMoney = null;
    target.txtLossMoney = null;
    target.linBuySizeOne = null;
    target.txtBuySizeOne = null;
    target.txtOnetypeOne = null;
    target.txtProfitamountOne = null;
    target.linBuySizeTwo = null;
    target.txtBuySizeTwo = null;
    target.txtOnetypeTwo = null;
    target.txtProfitamountTwo = null;
    target.linBuySizeThree = null;
    target.txtBuySizeThree = null;
    target.txtOnetypeThree = null;
    target.txtProfitamountThree = null;
    target.linCoupon = null;

    // Listeners are removed through the references kept here, because the anonymous listeners
    // capture target and would otherwise keep it reachable from the views.
    viewLinBuyUp.setOnClickListener(null);
    viewLinBuyUp = null;
    viewLinBuyLow.setOnClickListener(null);
    viewLinBuyLow = null;
    viewGoRecharge.setOnClickListener(null);
    viewGoRecharge = null;
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
    viewStartBuy.setOnClickListener(null);
    viewStartBuy = null;
    viewBuySizeOne.setOnClickListener(null);
    viewBuySizeOne = null;
    viewBuySizeTwo.setOnClickListener(null);
    viewBuySizeTwo = null;
    viewBuySizeThree.setOnClickListener(null);
    viewBuySizeThree = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewUseBalance.setOnClickListener(null);
    viewUseBalance = null;
  }
}
