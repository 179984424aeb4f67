/*
 * ButterKnife binding for BuyingAndSellingFragment. The constructor looks up each required view in
 * the source view by id, casts it and stores it in the fragment's fields, then wires two buttons
 * to the fragment's onViewClicked. unbind reverses this once: it clears the fields, detaches both
 * click listeners and drops its references, and any later call throws.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.tj.dasheng.R;

public class BuyingAndSellingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private BuyingAndSellingFragment target;

    @UiThread
    public BuyingAndSellingFragment_ViewBinding(final BuyingAndSellingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of the wrong type; the
        // quoted text names the field in that error.
        target.imageProductIcon = Utils.findRequiredViewAsType(source, R.id.image_product_icon, "field 'imageProductIcon'", ImageView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtTransactionTime = Utils.findRequiredViewAsType(source, R.id.txt_transaction_time, "field 'txtTransactionTime'", TextView.class);
        target.radioButtonSizeOne = Utils.findRequiredViewAsType(source, R.id.radioButton_size_one, "field 'radioButtonSizeOne'", RadioButton.class);
        target.radioButtonSizeTwo = Utils.findRequiredViewAsType(source, R.id.radioButton_size_two, "field 'radioButtonSizeTwo'", RadioButton.class);
        target.radioButtonSizeThree = Utils.findRequiredViewAsType(source, R.id.radioButton_size_three, "field 'radioButtonSizeThree'", RadioButton.class);
        target.radiogroupSize = Utils.findRequiredViewAsType(source, R.id.radiogroup_size, "field 'radiogroupSize'", RadioGroup.class);
        target.pbRiseFall = Utils.findRequiredViewAsType(source, R.id.pb_rise_fall, "field 'pbRiseFall'", ProgressBar.class);
        target.tvPercentBuyRise = Utils.findRequiredViewAsType(source, R.id.tv_percent_buy_rise, "field 'tvPercentBuyRise'", TextView.class);
        target.tvPercentBuyFall = Utils.findRequiredViewAsType(source, R.id.tv_percent_buy_fall, "field 'tvPercentBuyFall'", TextView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
        target.txtOpenPrice = Utils.findRequiredViewAsType(source, R.id.txt_open_price, "field 'txtOpenPrice'", TextView.class);
        target.txtYesterdayClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_yesterday_close_price, "field 'txtYesterdayClosePrice'", TextView.class);
        target.txtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'txtHighestPrice'", TextView.class);
        target.txtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'txtLowestPrice'", TextView.class);
        target.noScrollGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noScrollGridView'", NoScrollGridView.class);

        View view;
        // Both buttons call the same target.onViewClicked, which must tell them apart by the view
        // it receives.
        view = Utils.findRequiredView(source, R.id.txt_buy_up, "method 'onViewClicked'");
        // Kept in a field so unbind can remove this listener later.
        buyUpView = view;
        // DebouncingOnClickListener ignores further clicks that come before the next frame, so a
        // quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_buy_low, "method 'onViewClicked'");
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
        BuyingAndSellingFragment target = this.target;
        // A second unbind fails here, before anything else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the fragment.
        this.target = null;

        target.imageProductIcon = null;
        target.txtProductName = null;
        target.txtTransactionTime = null;
        target.radioButtonSizeOne = null;
        target.radioButtonSizeTwo = null;
        target.radioButtonSizeThree = null;
        target.radiogroupSize = null;
        target.pbRiseFall = null;
        target.tvPercentBuyRise = null;
        target.tvPercentBuyFall = null;
        target.rlProgress = null;
        target.txtOpenPrice = null;
        target.txtYesterdayClosePrice = null;
        target.txtHighestPrice = null;
        target.txtLowestPrice = null;
        target.noScrollGridView = null;

        // Removing the listeners drops the anonymous classes, which hold the fragment through
        // target.
        buyUpView.setOnClickListener(null);
        buyUpView = null;
        buyLowView.setOnClickListener(null);
        buyLowView = null;
    }

    /**
     * Set in the constructor and cleared in unbind; calling unbind before the constructor finishes
     * would find them null.
     */
    private View buyUpView;
    private View buyLowView;
}
