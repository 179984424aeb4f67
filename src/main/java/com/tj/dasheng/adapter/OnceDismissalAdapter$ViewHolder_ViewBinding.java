/*
 * Wires the eleven view fields of OnceDismissalAdapter.ViewHolder to the row's views by id and
 * nulls them all on unbind. Each lookup names the field it fills, so a missing id or a view of the
 * wrong type fails at once with that field in the message.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class OnceDismissalAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills. It is set to null on unbind, which is how a
     * repeated unbind is detected.
     */
    private OnceDismissalAdapter.ViewHolder target;

    @UiThread
    public OnceDismissalAdapter$ViewHolder_ViewBinding(OnceDismissalAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mFees = Utils.findRequiredViewAsType(source, R.id.txt_fees, "field 'mFees'", TextView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
        target.txtLatestPrice = Utils.findRequiredViewAsType(source, R.id.txt_latest_price, "field 'txtLatestPrice'", TextView.class);
        target.txtProductFloatingProfitOrLoss = Utils.findRequiredViewAsType(source, R.id.txt_product_floating_profit_or_loss, "field 'txtProductFloatingProfitOrLoss'", TextView.class);
        target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
        // The checkbox and the header container are bound the same way as the text views; the
        // class argument makes the lookup check each view's type.
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_, "field 'mCheckBox'", CheckBox.class);
        target.mLinHeader = Utils.findRequiredViewAsType(source, R.id.lin_header, "field 'mLinHeader'", LinearLayout.class);
        target.txtBuyType = Utils.findRequiredViewAsType(source, R.id.txt_buy_type, "field 'txtBuyType'", TextView.class);
        target.txtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'txtBuySize'", TextView.class);
        target.txtYuan = Utils.findRequiredViewAsType(source, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnceDismissalAdapter.ViewHolder target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first and the fields afterwards, so the holder no longer keeps
        // the row's views.
        this.target = null;

        target.mFees = null;
        target.txtProductName = null;
        target.txtHavedPrice = null;
        target.txtLatestPrice = null;
        target.txtProductFloatingProfitOrLoss = null;
        target.mImageHavedTraVoucher = null;
        target.mCheckBox = null;
        target.mLinHeader = null;
        target.txtBuyType = null;
        target.txtBuySize = null;
        target.txtYuan = null;
    }
}
