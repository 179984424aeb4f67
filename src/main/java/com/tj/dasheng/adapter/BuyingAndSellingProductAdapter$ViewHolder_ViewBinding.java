/*
 * Connects a BuyingAndSellingProductAdapter.ViewHolder to its row views. The constructor looks up
 * each required id in the source view and stores it in the holder's fields. It also wires the
 * problem-detail image to the holder's onViewClicked. unbind reverses all of this and can run only
 * once.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class BuyingAndSellingProductAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Held until unbind runs; a null value afterwards marks the binding as cleared.
	 */
	private BuyingAndSellingProductAdapter.ViewHolder target;

	/**
	 * Kept so that unbind can detach the click listener that was set on it.
	 */
	private View imageProblemDetailView;

	@UiThread
	public BuyingAndSellingProductAdapter$ViewHolder_ViewBinding(final BuyingAndSellingProductAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
		// findRequiredView fails with an exception naming the field when the id is missing from
		// the row layout.
		view = Utils.findRequiredView(source, R.id.image_problem_detail, "field 'imageProblemDetail' and method 'onViewClicked'");
		target.imageProblemDetail = Utils.castView(view, R.id.image_problem_detail, "field 'imageProblemDetail'", ImageView.class);
		imageProblemDetailView = view;
		// DebouncingOnClickListener filters out rapid repeated clicks before forwarding to the
		// holder's onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
		target.txtProductPrice = Utils.findRequiredViewAsType(source, R.id.txt_product_price, "field 'txtProductPrice'", TextView.class);
		target.tvMarketRoseCounter = Utils.findRequiredViewAsType(source, R.id.tv_market_rose_counter, "field 'tvMarketRoseCounter'", TextView.class);
		target.tvMarketRose = Utils.findRequiredViewAsType(source, R.id.tv_market_rose, "field 'tvMarketRose'", TextView.class);
		target.txtAddtype = Utils.findRequiredViewAsType(source, R.id.txt_add_type, "field 'txtAddtype'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BuyingAndSellingProductAdapter.ViewHolder target = this.target;
		// A second unbind throws, because the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewLine = null;
		target.imageProblemDetail = null;
		target.txtProductName = null;
		target.txtProductPrice = null;
		target.tvMarketRoseCounter = null;
		target.tvMarketRose = null;
		target.txtAddtype = null;

		// Removing the listener drops the anonymous listener's reference to the holder.
		imageProblemDetailView.setOnClickListener(null);
		imageProblemDetailView = null;
	}
}
