/*
 * Binds rows of active pending orders, each row optionally topped by a live-quote header. bindItem
 * sets fonts, then fills the header from the current price and its change. It then fills the order
 * fields: amount, per-lot cost, direction, fee, time, deviation and the profit and loss limits.
 * Taps on the cancel control and on the header are not handled here; they are registered as child
 * clicks for whoever listens on the adapter.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.PendingOrderInBean;
import com.tj.dasheng.util.tools.AppCommonUtils;

public class PendingOrderInAdapterNew extends BaseQuickAdapter<PendingOrderInBean, BaseViewHolder> {
    public PendingOrderInAdapterNew(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PendingOrderInBean s) {
        bindItem(baseViewHolder, s);
    }

    protected void bindItem(BaseViewHolder helper, PendingOrderInBean bean) {
        RelativeLayout relTop = helper.getView(R.id.rel_top);
        TextView txtProductPrice = helper.getView(R.id.txt_suspendPrice);
        TextView txtBuyType = helper.getView(R.id.txt_buy_type);
        TextView txtBuySize = helper.getView(R.id.txt_buy_size);

        TextView txtRealProductPrice = helper.getView(R.id.txt_product_price);
        TextView txtFloatSize = helper.getView(R.id.txt_float_size);
        TextView txtVolatility = helper.getView(R.id.txt_volatility);
        // The DIN font is applied on every bind, including to recycled views.
        AppCommonUtils.applyDinFont(txtRealProductPrice, helper.itemView.getContext());
        AppCommonUtils.applyDinFont(txtFloatSize, helper.itemView.getContext());
        AppCommonUtils.applyDinFont(txtVolatility, helper.itemView.getContext());
        AppCommonUtils.applyDinFont(txtProductPrice, helper.itemView.getContext());


        // Only rows whose bean has showHeader set display the quote header. Other rows hide it and
        // leave its text untouched.
        if (bean.isShowHeader()) {
            relTop.setVisibility(View.VISIBLE);
            txtRealProductPrice.setText(bean.getCurrentPrice() + "");
            // The sign of growthSize picks the colour for all three header texts. Positive uses
            // f74f54 with an explicit plus sign, negative uses 0cb46a with the number's own minus,
            // and zero uses 666666 with fixed zero text.
            if (bean.getGrowthSize() > 0) {
                txtFloatSize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_f74f54));
                txtRealProductPrice.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_f74f54));
                txtVolatility.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_f74f54));
                txtFloatSize.setText("+" + bean.getGrowthSize());
                txtVolatility.setText(bean.getQuotechange() + "");

            } else if (bean.getGrowthSize() < 0) {
                txtFloatSize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                txtRealProductPrice.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                txtVolatility.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_0cb46a));
                txtFloatSize.setText(bean.getGrowthSize() + "");
                txtVolatility.setText(bean.getQuotechange() + "");
            } else {
                txtFloatSize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_666666));
                txtRealProductPrice.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_666666));
                txtVolatility.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_666666));
                txtFloatSize.setText("0");
                // At zero the quote change is written as 0% rather than read from the bean.
                txtVolatility.setText("0%");

            }

        } else {
            relTop.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(bean.getProductName())){
            helper.setText(R.id.txt_product_name,bean.getProductName());
        }

        if (!TextUtils.isEmpty(bean.getSuspendPrice())) {
            // The price round-trips through Integer, so leading zeros are dropped: "03500" shows
            // as 3500. Text with a decimal point or letters throws NumberFormatException.
            txtProductPrice.setText(Integer.parseInt(bean.getSuspendPrice())+"");
        }

        // productPrice is per lot in fen; the total is shown in yuan
        if (!TextUtils.isEmpty(bean.getProductPrice()) && !TextUtils.isEmpty(bean.getQuantity())) {
            txtBuySize.setText((Integer.parseInt(bean.getProductPrice()) * Integer.parseInt(bean.getQuantity())) / 100 + "元");
        }

        if (!TextUtils.isEmpty(bean.getQuantity()) && !TextUtils.isEmpty(bean.getProductPrice())) {
            // Per-lot cost also divides integer fen by 100 and drops the remainder: price "150"
            // and quantity "3" show 1元/手×3手.
            helper.setText(R.id.txt_opening_cost, Integer.parseInt(bean.getProductPrice()) / 100 + "元/手×" + bean.getQuantity() + "手");
        }

        // A coupon id of "0" counts as no coupon and hides the voucher icon.
        if (!TextUtils.isEmpty(bean.getCouponId()) && !TextUtils.equals("0", bean.getCouponId())) {
            helper.setVisible(R.id.image_haved_tra_voucher, true);
        } else {
            helper.setVisible(R.id.image_haved_tra_voucher, false);
        }

        // Flag 0 shows buy-up (买涨) in f74f54, and any other flag shows buy-down (买跌) in 0cb46a,
        // the same colours the header uses for rising and falling prices.
        if (bean.getFlag() == 0) {
            txtBuyType.setText("买涨");
            txtBuyType.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
            txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
            txtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_f74f54));
        } else {
            txtBuyType.setText("买跌");
            txtBuyType.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
            txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
            txtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_0cb46a));
        }

        if (!TextUtils.isEmpty(bean.getFee())) {
            // The fee uses float division, so fen keep their fraction: "25" shows 0.25元.
            helper.setText(R.id.txt_close_fee, Float.parseFloat(bean.getFee()) / 100 + "元");
        }
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            helper.setText(R.id.txt_pendorder_time, bean.getCreateTime());
        }
        if (!TextUtils.isEmpty(bean.getFloatPoint())) {
            helper.setText(R.id.txt_opening_deviation, bean.getFloatPoint()+"点");
        }

        // Both limits must be present; if either is missing, the line keeps its previous text.
        if(!TextUtils.isEmpty(bean.getLossLimit())&&!TextUtils.isEmpty(bean.getProfitLimit())){
            helper.setText(R.id.txt_profit_loss, "止盈 "+bean.getProfitLimit()+"%   止损 "+bean.getLossLimit()+"%");
        }
        // BaseQuickAdapter routes taps on these views to its item child click listener, passing
        // the view so the caller can tell cancel from header.
        helper.addOnClickListener(R.id.txt_cancel_pendingorder)
                .addOnClickListener(R.id.rel_top);
    }
}
