/*
 * Binds the buy popup's holder (BuyingAndSellingFragment.BuyWinowds) to the views of an inflated
 * popup layout and routes that layout's clickable views to the holder's OnClickView. The
 * constructor assigns each annotated field of the holder by resource id. It then sets a
 * DebouncingOnClickListener on each clickable view. That view is also kept in a field of this
 * class, so that unbind can later detach exactly those listeners. unbind nulls the holder's
 * fields, removes the listeners and drops the target. The binding can therefore be cleared only
 * once, and calling unbind a second time throws.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.tj.dasheng.R;

/**
 * Holds the bound holder plus one reference per clickable view; these references exist only so
 * that unbind can remove the listeners it set.
 */
public class BuyingAndSellingFragment$BuyWinowds_ViewBinding implements Unbinder {
    /**
     * Set first in the constructor and nulled first in unbind; a null value is how unbind tells
     * that the binding was already cleared.
     */
    private BuyingAndSellingFragment.BuyWinowds target;
    /**
     * This field and the nine View fields after it each keep one view that received a click
     * listener; none of them is read except by unbind.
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
     * Lookups run in declaration order, and the first view id missing from the layout aborts the
     * whole constructor with an exception. A layout used with this holder must therefore contain
     * every id below, not just the ones the holder touches later.
     */
    @UiThread
    public BuyingAndSellingFragment$BuyWinowds_ViewBinding(final BuyingAndSellingFragment.BuyWinowds buyWinowds, View view) {
        this.target = buyWinowds;
        // findRequiredViewAsType both looks up the id and checks the view's class; the quoted text
        // only names the field in the exception message when the id is absent or the type does not
        // match.
        buyWinowds.seekBarLess = Utils.findRequiredViewAsType(view, R.id.seekBar_less, "field 'seekBarLess'", SeekBar.class);
        buyWinowds.seekBarAdd = Utils.findRequiredViewAsType(view, R.id.seekBar_add, "field 'seekBarAdd'", SeekBar.class);
        buyWinowds.rel_once_recharge = Utils.findRequiredViewAsType(view, R.id.rel_once_recharge, "field 'rel_once_recharge'", RelativeLayout.class);
        buyWinowds.txt_once_show_content = Utils.findRequiredViewAsType(view, R.id.txt_once_show_content, "field 'txt_once_show_content'", TextView.class);
        buyWinowds.txt_OrderWindows_Price = Utils.findRequiredViewAsType(view, R.id.txt_OrderWindows_Price, "field 'txt_OrderWindows_Price'", TextView.class);
        buyWinowds.placeOder = Utils.findRequiredViewAsType(view, R.id.tv_place_oder, "field 'placeOder'", TextView.class);
        buyWinowds.txt_unit_income = Utils.findRequiredViewAsType(view, R.id.txt_unit_income, "field 'txt_unit_income'", TextView.class);
        buyWinowds.txt_hold_fee = Utils.findRequiredViewAsType(view, R.id.txt_hold_fee, "field 'txt_hold_fee'", TextView.class);
        buyWinowds.txt_Available_money = Utils.findRequiredViewAsType(view, R.id.txt_Available_money, "field 'txt_Available_money'", TextView.class);
        buyWinowds.noScrollGridView = Utils.findRequiredViewAsType(view, R.id.noGridView, "field 'noScrollGridView'", NoScrollGridView.class);
        // Clickable views are looked up as a plain View first, because the same object is needed
        // untyped for the listener and the stored reference and typed for the holder's field,
        // which castView supplies.
        View buyUp = Utils.findRequiredView(view, R.id.lin_buy_up, "field 'mLinBuyUp' and method 'OnClickView'");
        buyWinowds.mLinBuyUp = Utils.castView(buyUp, R.id.lin_buy_up, "", LinearLayout.class);
        this.linBuyUpView = buyUp;
        // DebouncingOnClickListener collapses clicks that arrive in quick succession before
        // handing one to doClick. The holder's own ScreenUtils.isFastClick checks for buy up and
        // buy low add a second guard on top of this one.
        buyUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every click listener in this constructor forwards to the same OnClickView, which
                // picks the action by switching on the clicked view's id. A new clickable id
                // therefore needs both a listener here and a case there.
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.mTxtBuyUp = Utils.findRequiredViewAsType(view, R.id.txt_buy_up, "field 'mTxtBuyUp'", TextView.class);
        buyWinowds.mTxtBuyUpNumPercentage = Utils.findRequiredViewAsType(view, R.id.txt_buy_up_num_percentage, "field 'mTxtBuyUpNumPercentage'", TextView.class);
        View buyLow = Utils.findRequiredView(view, R.id.lin_buy_low, "field 'mLinBuyLow' and method 'OnClickView'");
        buyWinowds.mLinBuyLow = Utils.castView(buyLow, R.id.lin_buy_low, "", LinearLayout.class);
        this.linBuyLowView = buyLow;
        buyLow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.mTxtBuyLow = Utils.findRequiredViewAsType(view, R.id.txt_buy_low, "field 'mTxtBuyLow'", TextView.class);
        buyWinowds.mTxtBuyLowNumPercentage = Utils.findRequiredViewAsType(view, R.id.txt_buy_low_num_percentage, "field 'mTxtBuyLowNumPercentage'", TextView.class);
        buyWinowds.txt_product_name = Utils.findRequiredViewAsType(view, R.id.txt_product_name, "field 'txt_product_name'", TextView.class);
        buyWinowds.txt_hint_loss_profit = Utils.findRequiredViewAsType(view, R.id.txt_hint_loss_profit, "field 'txt_hint_loss_profit'", TextView.class);
        buyWinowds.txt_construction_fee = Utils.findRequiredViewAsType(view, R.id.txt_construction_fee, "field 'txt_construction_fee'", TextView.class);
        buyWinowds.txt_allneed_money = Utils.findRequiredViewAsType(view, R.id.txt_allneed_money, "field 'txt_allneed_money'", TextView.class);
        buyWinowds.txt_coupon_size = Utils.findRequiredViewAsType(view, R.id.txt_coupon_size, "field 'txt_coupon_size'", TextView.class);
        buyWinowds.mCheckboxCoupon = Utils.findRequiredViewAsType(view, R.id.checkbox_coupon, "field 'mCheckboxCoupon'", CheckBox.class);
        buyWinowds.mCheckboxAvailableBalance = Utils.findRequiredViewAsType(view, R.id.checkbox_available_balance, "field 'mCheckboxAvailableBalance'", CheckBox.class);
        View goRecharge = Utils.findRequiredView(view, R.id.txt_go_Recharge, "field 'txtGoRecharge' and method 'OnClickView'");
        buyWinowds.txtGoRecharge = Utils.castView(goRecharge, R.id.txt_go_Recharge, "field 'txtGoRecharge'", TextView.class);
        this.txtGoRechargeView = goRecharge;
        goRecharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        // The close icon dismisses the popup through OnClickView rather than through a listener of
        // its own, so it shares the same debouncing as the other buttons.
        View close = Utils.findRequiredView(view, R.id.image_close, "field 'imageClose' and method 'OnClickView'");
        buyWinowds.imageClose = Utils.castView(close, R.id.image_close, "field 'imageClose'", ImageView.class);
        this.imageCloseView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        // The start-buy button is the one OnClickView also disables while an order request is in
        // flight; its listener stays attached the whole time.
        View startBuy = Utils.findRequiredView(view, R.id.txt_start_buy, "field 'txtStartBuy' and method 'OnClickView'");
        buyWinowds.txtStartBuy = Utils.castView(startBuy, R.id.txt_start_buy, "field 'txtStartBuy'", TextView.class);
        this.txtStartBuyView = startBuy;
        startBuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.txtSeekBarAddPosition = Utils.findRequiredViewAsType(view, R.id.txt_seekBar_add_position, "field 'txtSeekBarAddPosition'", TextView.class);
        buyWinowds.txtSeekBarLessPosition = Utils.findRequiredViewAsType(view, R.id.txt_seekBar_less_position, "field 'txtSeekBarLessPosition'", TextView.class);
        buyWinowds.txtProfitMoney = Utils.findRequiredViewAsType(view, R.id.txt_profit_money, "field 'txtProfitMoney'", TextView.class);
        buyWinowds.txtLossMoney = Utils.findRequiredViewAsType(view, R.id.txt_loss_money, "field 'txtLossMoney'", TextView.class);
        // The three position-size rows are wired identically. The holder keeps them as
        // LinearLayout fields so that selectSize can compare them by reference and recolor their
        // backgrounds.
        View sizeOne = Utils.findRequiredView(view, R.id.lin_buysize_one, "field 'linBuySizeOne' and method 'OnClickView'");
        buyWinowds.linBuySizeOne = Utils.castView(sizeOne, R.id.lin_buysize_one, "field 'linBuySizeOne'", LinearLayout.class);
        this.linBuySizeOneView = sizeOne;
        sizeOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.txtBuySizeOne = Utils.findRequiredViewAsType(view, R.id.txt_buy_size_one, "field 'txtBuySizeOne'", TextView.class);
        buyWinowds.txtOnetypeOne = Utils.findRequiredViewAsType(view, R.id.txt_onetype_one, "field 'txtOnetypeOne'", TextView.class);
        buyWinowds.txtProfitamountOne = Utils.findRequiredViewAsType(view, R.id.txt_profitamount_one, "field 'txtProfitamountOne'", TextView.class);
        View sizeTwo = Utils.findRequiredView(view, R.id.lin_buysize_two, "field 'linBuySizeTwo' and method 'OnClickView'");
        buyWinowds.linBuySizeTwo = Utils.castView(sizeTwo, R.id.lin_buysize_two, "field 'linBuySizeTwo'", LinearLayout.class);
        this.linBuySizeTwoView = sizeTwo;
        sizeTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.txtBuySizeTwo = Utils.findRequiredViewAsType(view, R.id.txt_buy_size_two, "field 'txtBuySizeTwo'", TextView.class);
        buyWinowds.txtOnetypeTwo = Utils.findRequiredViewAsType(view, R.id.txt_onetype_two, "field 'txtOnetypeTwo'", TextView.class);
        buyWinowds.txtProfitamountTwo = Utils.findRequiredViewAsType(view, R.id.txt_profitamount_two, "field 'txtProfitamountTwo'", TextView.class);
        View sizeThree = Utils.findRequiredView(view, R.id.lin_buysize_three, "field 'linBuySizeThree' and method 'OnClickView'");
        buyWinowds.linBuySizeThree = Utils.castView(sizeThree, R.id.lin_buysize_three, "field 'linBuySizeThree'", LinearLayout.class);
        this.linBuySizeThreeView = sizeThree;
        sizeThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        buyWinowds.txtBuySizeThree = Utils.findRequiredViewAsType(view, R.id.txt_buy_size_three, "field 'txtBuySizeThree'", TextView.class);
        buyWinowds.txtOnetypeThree = Utils.findRequiredViewAsType(view, R.id.txt_onetype_three, "field 'txtOnetypeThree'", TextView.class);
        buyWinowds.txtProfitamountThree = Utils.findRequiredViewAsType(view, R.id.txt_profitamount_three, "field 'txtProfitamountThree'", TextView.class);
        // The coupon row is bound only for its click and has no matching field on the holder, so
        // it has no typed cast. The description text mentions only the method for the same reason.
        View coupon = Utils.findRequiredView(view, R.id.lin_coupon, "method 'OnClickView'");
        this.linCouponView = coupon;
        coupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
        // The use-balance row is also click-only. Toggling it changes the two checkboxes from
        // OnClickView instead of letting the disabled balance checkbox react to touches itself.
        View useBalance = Utils.findRequiredView(view, R.id.lin_use_balance, "method 'OnClickView'");
        this.linUseBalanceView = useBalance;
        useBalance.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                buyWinowds.OnClickView(clicked);
            }
        });
    }

    /**
     * Clears everything the constructor set. Fields go first and listeners second, and the stored
     * view references are used one last time to detach the listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        BuyingAndSellingFragment.BuyWinowds buyWinowds = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // silently doing nothing.
        if (buyWinowds == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are cleared; the local variable keeps the holder
        // reachable for the rest of this method.
        this.target = null;
        // Nulling the holder's view fields stops it from keeping the popup's view tree alive after
        // unbinding. Any holder method that runs afterwards would meet null views.
        buyWinowds.seekBarLess = null;
        buyWinowds.seekBarAdd = null;
        buyWinowds.rel_once_recharge = null;
        buyWinowds.txt_once_show_content = null;
        buyWinowds.txt_OrderWindows_Price = null;
        buyWinowds.placeOder = null;
        buyWinowds.txt_unit_income = null;
        buyWinowds.txt_hold_fee = null;
        buyWinowds.txt_Available_money = null;
        buyWinowds.noScrollGridView = null;
        buyWinowds.mLinBuyUp = null;
        buyWinowds.mTxtBuyUp = null;
        buyWinowds.mTxtBuyUpNumPercentage = null;
        buyWinowds.mLinBuyLow = null;
        buyWinowds.mTxtBuyLow = null;
        buyWinowds.mTxtBuyLowNumPercentage = null;
        buyWinowds.txt_product_name = null;
        buyWinowds.txt_hint_loss_profit = null;
        buyWinowds.txt_construction_fee = null;
        buyWinowds.txt_allneed_money = null;
        buyWinowds.txt_coupon_size = null;
        buyWinowds.mCheckboxCoupon = null;
        buyWinowds.mCheckboxAvailableBalance = null;
        buyWinowds.txtGoRecharge = null;
        buyWinowds.imageClose = null;
        buyWinowds.txtStartBuy = null;
        buyWinowds.txtSeekBarAddPosition = null;
        buyWinowds.txtSeekBarLessPosition = null;
        buyWinowds.txtProfitMoney = null;
        buyWinowds.txtLossMoney = null;
        buyWinowds.linBuySizeOne = null;
        buyWinowds.txtBuySizeOne = null;
        buyWinowds.txtOnetypeOne = null;
        buyWinowds.txtProfitamountOne = null;
        buyWinowds.linBuySizeTwo = null;
        buyWinowds.txtBuySizeTwo = null;
        buyWinowds.txtOnetypeTwo = null;
        buyWinowds.txtProfitamountTwo = null;
        buyWinowds.linBuySizeThree = null;
        buyWinowds.txtBuySizeThree = null;
        buyWinowds.txtOnetypeThree = null;
        buyWinowds.txtProfitamountThree = null;
        // Removing each listener breaks the reference from the view back to the holder through the
        // anonymous listener. After that, the stored view reference is released as well.
        this.linBuyUpView.setOnClickListener(null);
        this.linBuyUpView = null;
        this.linBuyLowView.setOnClickListener(null);
        this.linBuyLowView = null;
        this.txtGoRechargeView.setOnClickListener(null);
        this.txtGoRechargeView = null;
        this.imageCloseView.setOnClickListener(null);
        this.imageCloseView = null;
        this.txtStartBuyView.setOnClickListener(null);
        this.txtStartBuyView = null;
        this.linBuySizeOneView.setOnClickListener(null);
        this.linBuySizeOneView = null;
        this.linBuySizeTwoView.setOnClickListener(null);
        this.linBuySizeTwoView = null;
        this.linBuySizeThreeView.setOnClickListener(null);
        this.linBuySizeThreeView = null;
        this.linCouponView.setOnClickListener(null);
        this.linCouponView = null;
        this.linUseBalanceView.setOnClickListener(null);
        this.linUseBalanceView = null;
    }
}
