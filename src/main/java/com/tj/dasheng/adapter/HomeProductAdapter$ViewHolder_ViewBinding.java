/*
 * Attaches the six views of a home product row (detail icon, name, price, change counter, change
 * text and badge) to a HomeProductAdapter.ViewHolder, and detaches them again on unbind. The
 * constructor needs the row's root view as source, since each lookup searches by id beneath it.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class HomeProductAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeProductAdapter.ViewHolder target;

    @UiThread
    public HomeProductAdapter$ViewHolder_ViewBinding(HomeProductAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent under source or the view is not of the
        // given class; the quoted field name is used in that failure message.
        target.imageProblemDetail = Utils.findRequiredViewAsType(source, R.id.image_problem_detail, "field 'imageProblemDetail'", ImageView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
        target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'txtProductPrice'", TextView.class);
        target.tvMarketRoseCounter = Utils.findRequiredViewAsType(source, R.id.tv_market_rose_counter, "field 'tvMarketRoseCounter'", TextView.class);
        target.tvMarketRose = Utils.findRequiredViewAsType(source, R.id.tv_market_rose, "field 'tvMarketRose'", TextView.class);
        target.txtAddtype = Utils.findRequiredViewAsType(source, R.id.txt_add_type, "field 'txtAddtype'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeProductAdapter.ViewHolder target = this.target;
        // Clearing this.target first means a repeated call hits the null check and throws rather
        // than nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageProblemDetail = null;
        target.txtProductName = null;
        target.txtProductPrice = null;
        target.tvMarketRoseCounter = null;
        target.tvMarketRose = null;
        target.txtAddtype = null;
    }
}
