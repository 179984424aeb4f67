/*
 * Connects every view field of MyAttentionHelper.BuyWinowds to the view with the matching id
 * inside the popup's root view. It also sends clicks from ten of those views to the single
 * BuyWinowds.OnClickView method, which tells them apart by id. The constructor does all lookups
 * and listener wiring at once, and unbind undoes both: first the target's fields, then the
 * listeners. References to the clickable views are kept in this object's own fields, so unbind can
 * still reach them after the target's fields are cleared. unbind may run only once per binding.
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

public class MyAttentionHelper$BuyWinowds_ViewBinding implements Unbinder {
  /**
   * The object whose fields are filled. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private MyAttentionHelper.BuyWinowds target;

  /**
   * Each of the View fields below holds a clickable view only so that unbind can remove its
   * listener. The target never sees them.
   */
  private View linBuyUpView;

  private View linBuyLowView;

  private View txtGoRechargeView;

  private View imageCloseView;

  private View txtStartBuyView;

  private View linBuySizeOneView;

  private View linBuySizeTwoView;

  private View linBuySizeThreeView;

  private View linCouponView;

  private View linUseBalanceView;

  /**
   * Precondition: source must contain every id used below. findRequiredView and
   * findRequiredViewAsType throw an IllegalStateException when an id is missing, and the message
   * includes the quoted description. The AsType and castView forms also throw when the view is not
   * of the expected class. So a layout change that drops or retypes one of these views fails here,
   * when the popup is created, and not later on first use.
   */
  @UiThread
  public MyAttentionHelper$BuyWinowds_ViewBinding(final MyAttentionHelper.BuyWinowds target,
      View source) {
    this.target = target;

    // Scratch reference reused for each view that is both a field and a click target, so the same
    // lookup can be cast into the field and also stored for unbind.
    View view;
    // Display-only views are looked up and cast in one step. They get no listener and need no
    // stored reference.
    target.seekBarLess = Utils.findRequiredViewAsType(source, R.id.seekBar_less, "field 'seekBarLess'", SeekBar.class);
    target.seekBarAdd = Utils.findRequiredViewAsType(source, R.id.seekBar_add, "field 'seekBarAdd'", SeekBar.class);
    target.txt_unit_income = Utils.findRequiredViewAsType(source, R.id.txt_unit_income, "field 'txt_unit_income'", TextView.class);
    target.txt_hold_fee = Utils.findRequiredViewAsType(source, R.id.txt_hold_fee, "field 'txt_hold_fee'", TextView.class);
    target.txt_Available_money = Utils.findRequiredViewAsType(source, R.id.txt_Available_money, "field 'txt_Available_money'", TextView.class);
    target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noScrollGridView'", NoScrollGridView.class);
    // Find once, cast into the field, remember the view in linBuyUpView, then attach the listener.
    // Every later clickable view repeats this order.
    view = Utils.findRequiredView(source, R.id.lin_buy_up, "field 'mLinBuyUp' and method 'OnClickView'");
    target.mLinBuyUp = Utils.castView(view, R.id.lin_buy_up, "", LinearLayout.class);
    linBuyUpView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has finished with the previous one. This works on top of the fast-click checks inside
    // OnClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the clicked view to the same method. A new clickable id
        // therefore needs both a listener here and a matching case in OnClickView's switch.
        target.OnClickView(v);
      }
    });
    target.mTxtBuyUp = Utils.findRequiredViewAsType(source, R.id.txt_buy_up, "field 'mTxtBuyUp'", TextView.class);
    target.mTxtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'mTxtBuyUpNumPercentage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buy_low, "field 'mLinBuyLow' and method 'OnClickView'");
    target.mLinBuyLow = Utils.castView(view, R.id.lin_buy_low, "", LinearLayout.class);
    linBuyLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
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
    txtGoRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'OnClickView'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    imageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_start_buy, "field 'txtStartBuy' and method 'OnClickView'");
    target.txtStartBuy = Utils.castView(view, R.id.txt_start_buy, "field 'txtStartBuy'", TextView.class);
    txtStartBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.txtSeekBarAddPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_add_position, "field 'txtSeekBarAddPosition'", TextView.class);
    target.txtSeekBarLessPosition = Utils.findRequiredViewAsType(source, R.id.txt_seekBar_less_position, "field 'txtSeekBarLessPosition'", TextView.class);
    target.txtProfitMoney = Utils.findRequiredViewAsType(source, R.id.txt_profit_money, "field 'txtProfitMoney'", TextView.class);
    target.txtLossMoney = Utils.findRequiredViewAsType(source, R.id.txt_loss_money, "field 'txtLossMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_one, "field 'linBuySizeOne' and method 'OnClickView'");
    target.linBuySizeOne = Utils.castView(view, R.id.lin_buysize_one, "field 'linBuySizeOne'", LinearLayout.class);
    linBuySizeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.txtBuySizeOne = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_one, "field 'txtBuySizeOne'", TextView.class);
    target.txtOnetypeOne = Utils.findRequiredViewAsType(source, R.id.txt_onetype_one, "field 'txtOnetypeOne'", TextView.class);
    target.txtProfitamountOne = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_one, "field 'txtProfitamountOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_two, "field 'linBuySizeTwo' and method 'OnClickView'");
    target.linBuySizeTwo = Utils.castView(view, R.id.lin_buysize_two, "field 'linBuySizeTwo'", LinearLayout.class);
    linBuySizeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.txtBuySizeTwo = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_two, "field 'txtBuySizeTwo'", TextView.class);
    target.txtOnetypeTwo = Utils.findRequiredViewAsType(source, R.id.txt_onetype_two, "field 'txtOnetypeTwo'", TextView.class);
    target.txtProfitamountTwo = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_two, "field 'txtProfitamountTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buysize_three, "field 'linBuySizeThree' and method 'OnClickView'");
    target.linBuySizeThree = Utils.castView(view, R.id.lin_buysize_three, "field 'linBuySizeThree'", LinearLayout.class);
    linBuySizeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.txtBuySizeThree = Utils.findRequiredViewAsType(source, R.id.txt_buy_size_three, "field 'txtBuySizeThree'", TextView.class);
    target.txtOnetypeThree = Utils.findRequiredViewAsType(source, R.id.txt_onetype_three, "field 'txtOnetypeThree'", TextView.class);
    target.txtProfitamountThree = Utils.findRequiredViewAsType(source, R.id.txt_profitamount_three, "field 'txtProfitamountThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_coupon, "field 'linCoupon' and method 'OnClickView'");
    target.linCoupon = Utils.castView(view, R.id.lin_coupon, "field 'linCoupon'", LinearLayout.class);
    linCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // Click-only binding. BuyWinowds has no field for lin_use_balance, so only the listener is
    // attached and the view is kept for unbind. OnClickView has no case for this id, so the click
    // passes through its switch without effect.
    view = Utils.findRequiredView(source, R.id.lin_use_balance, "method 'OnClickView'");
    linUseBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
  }

  /**
   * Releases everything the constructor attached: the target's view fields first, then the click
   * listeners. After this, neither object keeps the popup's views reachable through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyAttentionHelper.BuyWinowds target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call hits the guard above.
    this.target = null;

    // Nulling these fields leaves BuyWinowds holding no views once the popup is gone.
    // lin_use_balance has no field here and appears only in the listener block below.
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

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to BuyWinowds before the stored reference is dropped.
    linBuyUpView.setOnClickListener(null);
    linBuyUpView = null;
    linBuyLowView.setOnClickListener(null);
    linBuyLowView = null;
    txtGoRechargeView.setOnClickListener(null);
    txtGoRechargeView = null;
    imageCloseView.setOnClickListener(null);
    imageCloseView = null;
    txtStartBuyView.setOnClickListener(null);
    txtStartBuyView = null;
    linBuySizeOneView.setOnClickListener(null);
    linBuySizeOneView = null;
    linBuySizeTwoView.setOnClickListener(null);
    linBuySizeTwoView = null;
    linBuySizeThreeView.setOnClickListener(null);
    linBuySizeThreeView = null;
    linCouponView.setOnClickListener(null);
    linCouponView = null;
    linUseBalanceView.setOnClickListener(null);
    linUseBalanceView = null;
  }
}
