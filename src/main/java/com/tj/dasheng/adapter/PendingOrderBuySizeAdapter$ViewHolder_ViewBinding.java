/*
 * Binds the single buy-size TextView of PendingOrderBuySizeAdapter.ViewHolder by id and nulls it
 * on unbind. The lookup fails at once if the id is missing, and a second unbind throws
 * IllegalStateException.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class PendingOrderBuySizeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PendingOrderBuySizeAdapter.ViewHolder target;

    @UiThread
    public PendingOrderBuySizeAdapter$ViewHolder_ViewBinding(PendingOrderBuySizeAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTxtBuySize = Utils.findRequiredViewAsType(source, R.id.txt_buy_size, "field 'mTxtBuySize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PendingOrderBuySizeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtBuySize = null;
    }
}
