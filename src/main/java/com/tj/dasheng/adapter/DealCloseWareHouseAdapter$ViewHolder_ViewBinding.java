/*
 * Looks up each required view id in a closed-position row and assigns it to the matching
 * DealCloseWareHouseAdapter.ViewHolder field. unbind clears those fields and the stored holder, so
 * it can run only once.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class DealCloseWareHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
	private DealCloseWareHouseAdapter.ViewHolder target;

	@UiThread
	public DealCloseWareHouseAdapter$ViewHolder_ViewBinding(DealCloseWareHouseAdapter.ViewHolder target, View source) {
		// The holder is kept only so that unbind can null its fields later.
		this.target = target;

		// findRequiredViewAsType fails with an exception naming the field if the id is absent or
		// the view is not of the requested class.
		target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", TextView.class);
		target.txtHavedPrice = Utils.findRequiredViewAsType(source, R.id.txt_haved_price, "field 'txtHavedPrice'", TextView.class);
		target.txtClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_close_price, "field 'txtClosePrice'", TextView.class);
		target.txtCloseTime = Utils.findRequiredViewAsType(source, R.id.txt_close_time, "field 'txtCloseTime'", TextView.class);
		target.txtInCome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtInCome'", TextView.class);
		target.txtBuyDesc = Utils.findRequiredViewAsType(source, R.id.txt_buy_desc, "field 'txtBuyDesc'", TextView.class);
		target.mImageHavedTraVoucher = Utils.findRequiredViewAsType(source, R.id.image_haved_tra_voucher, "field 'mImageHavedTraVoucher'", ImageView.class);
		target.linearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'linearHead'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DealCloseWareHouseAdapter.ViewHolder target = this.target;
		// Throws on a second call, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtProductName = null;
		target.txtHavedPrice = null;
		target.txtClosePrice = null;
		target.txtCloseTime = null;
		target.txtInCome = null;
		target.txtBuyDesc = null;
		target.mImageHavedTraVoucher = null;
		target.linearHead = null;
	}
}
