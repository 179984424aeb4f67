/*
 * Connects the three TextView fields of OnCeDismissalWindowsAdapter.ViewHolder to views in a row
 * by id, and clears them again on unbind. The lookup fails at once if an id is missing from the
 * row or the view is not a TextView.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class OnCeDismissalWindowsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OnCeDismissalWindowsAdapter.ViewHolder target;

    @UiThread
    public OnCeDismissalWindowsAdapter$ViewHolder_ViewBinding(OnCeDismissalWindowsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
        target.txtFloatPrice = Utils.findRequiredViewAsType(source, R.id.txt_float_price, "field 'txtFloatPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnCeDismissalWindowsAdapter.ViewHolder target = this.target;
        // Unbinding twice throws. The target reference is dropped before the fields are nulled, so
        // any second call reaches this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtProductName = null;
        target.txtContent = null;
        target.txtFloatPrice = null;
    }
}
