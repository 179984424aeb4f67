/*
 * Lists OrdersBean rows with a fee, direction and stake, open price, floating profit or loss, a
 * voucher mark and a checkbox. An optional header shows the product name and latest price. getView
 * reuses row views through tag-stored ViewHolders and passes the activity held by the adapter as
 * the context for resource lookups. Whether a row shows its header comes from the bean's
 * isShowHeader, and the checkbox state comes from ismHavedChecked, so changes to either live in
 * the data and appear on the next bind. The header's visibility then decides whether the product
 * name and latest price are written.
 */
package com.tj.dasheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.tools.AppCommonUtils;

/**
 * 一次性平仓页面适配
 */
public class OnceDismissalAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    /**
     * Held for the adapter's lifetime and passed to every bind as the context for colours and
     * price formatting.
     */
    private Activity activity;

    public OnceDismissalAdapter(Activity activity) {
        this.activity=activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_oncedismissal_havedwarehouse, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(activity, getItem(position), position,getCount());

        return convertView;

    }

    class ViewHolder {

        @BindView(R.id.txt_product_name)
        TextView txtProductName;//商品名称
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;//买入价
        @BindView(R.id.txt_latest_price)
        TextView txtLatestPrice;//最新价
        @BindView(R.id.txt_product_floating_profit_or_loss)
        TextView txtProductFloatingProfitOrLoss;//浮动盈亏
        @BindView(R.id.image_haved_tra_voucher)
        ImageView mImageHavedTraVoucher;//体验券标记
        @BindView(R.id.checkbox_)
        CheckBox mCheckBox;//是否选中checkbox
        @BindView(R.id.lin_header)
        LinearLayout mLinHeader;//标题区域
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_buy_size)
        TextView txtBuySize;
        @BindView(R.id.txt_yuan)
        TextView txtYuan;
        @BindView(R.id.txt_fees)
        TextView mFees;//手续费

        private View rootView;

        /**
         * The DIN font is applied to the three price views once per row view here, not on each
         * bind.
         */
        ViewHolder(View view) {
            rootView=view;
            ButterKnife.bind(this, view);
            AppCommonUtils.applyDinFont(txtProductFloatingProfitOrLoss,rootView.getContext());
            AppCommonUtils.applyDinFont(txtLatestPrice,rootView.getContext());
            AppCommonUtils.applyDinFont(txtHavedPrice,rootView.getContext());
        }

        public void bind(Context context,TransactionHavedWarehouseEntity.OrdersBean ordersBean, int position,int count) {

            // The header is shown or hidden on every bind because row views are recycled between
            // items with and without headers.
            if(ordersBean.isShowHeader){
                mLinHeader.setVisibility(View.VISIBLE);
            }else {
                mLinHeader.setVisibility(View.GONE);
            }


            // The visibility set just above is read back here, so the name is written only for
            // header rows. An empty name leaves whatever a recycled row showed before.
            if(mLinHeader.getVisibility()==View.VISIBLE) {
                //商品名称
                if (!TextUtils.isEmpty(ordersBean.getName())) {
                    txtProductName.setText(MarketState.getProductCategory(ordersBean.getName()));
                }
            }

            //体验券标识
            if (!TextUtils.isEmpty(ordersBean.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }

            // The fee is parsed as a float and divided by 100, e.g. "250" gives 2.5元. A null or
            // non-numeric fee throws.
            mFees.setText((Float.parseFloat(ordersBean.getFee())/100) +"元");

            //是否已经选中
            if (!TextUtils.isEmpty(ordersBean.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }
            // The checked state comes from the bean, so a recycled row takes on the current item's
            // state rather than the previous one's.
            mCheckBox.setChecked(ordersBean.ismHavedChecked());

            //购买类型
            if(ordersBean.getFlag()==0){
                // Flag 0 is a rise order and any other flag a fall order. The stake colour is read
                // from resources through the passed context.
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_FF424A));
            }else {
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_00AA3B));
            }


            // Integer division by 100, e.g. "5099" gives 50元. An empty amount leaves the stake
            // text a recycled row had before.
            if(!TextUtils.isEmpty(ordersBean.getAmount())) {
                txtBuySize.setText(Integer.parseInt(ordersBean.getAmount()) / 100 + "元");
            }

            //买入价
			if (MarketState.isPremiumLevel(ordersBean.getType()+"")) {
				// When MarketState.isPremiumLevel accepts the type, the open price is parsed as an
				// integer and passed on as text. The latest price is cut to its int value, e.g.
				// 3650.8 becomes "3650". An open price with a decimal point throws
				// NumberFormatException here.
				PriceFormatter.setPriceText(context,txtHavedPrice,R.color.color_666666,Integer.parseInt(ordersBean.getOpen_price())+"");

				if(mLinHeader.getVisibility()==View.VISIBLE) {
					//最新价
					PriceFormatter.setPriceText(rootView.getContext(),txtLatestPrice,ordersBean.getLaststPriceTextColor(),ordersBean.getmCurrentPrice().intValue()+"");
				}
			}else {
				// For other types, decimals are kept: the open price is parsed as a float, and the
				// latest price is passed as getmCurrentPrice returns it.
				PriceFormatter.setPriceValue(context,txtHavedPrice,R.color.color_666666,Float.valueOf(Float.parseFloat(ordersBean.getOpen_price())));

				if(mLinHeader.getVisibility()==View.VISIBLE) {
					//最新价
					PriceFormatter.setPriceValue(rootView.getContext(),txtLatestPrice,ordersBean.getLaststPriceTextColor(),ordersBean.getmCurrentPrice());
				}
			}




            //浮动盈亏
            if(ordersBean.getStrQuoteChange()>0){
                // Positive changes use color_ff5050, negative ones color_00B928 and zero uses
                // color_212122. All three branches set the text, so recycled rows never keep an
                // old value.
                PriceFormatter.setProfitText(rootView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_ff5050,ordersBean.getStrQuoteChange());

            }else if(ordersBean.getStrQuoteChange()<0){
                PriceFormatter.setProfitText(rootView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_00B928,ordersBean.getStrQuoteChange());

            }else {
                PriceFormatter.setProfitText(rootView.getContext(),txtProductFloatingProfitOrLoss,R.color.color_212122,ordersBean.getStrQuoteChange());

            }


        }

    }


}
