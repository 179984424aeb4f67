/*
 * Lists closed positions. getView creates or reuses a row holder, and bind fills it from a
 * DealCloseWareHouseEntity: product name, voucher icon, direction and amount, colored profit,
 * close time, and open and close prices. Each row's click opens OrderDetailActivity with the
 * entity in a Bundle, launched from the context given to the constructor. Numeric string fields
 * are parsed during bind, so they must hold numbers in the format each parser expects.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.ui.transaction.OrderDetailActivity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.tools.AppCommonUtils;

/**
 * 已平仓适配器
 */

public class DealCloseWareHouseAdapter extends BaseListAdapter<DealCloseWareHouseEntity> {
    private String text = "";
    private Context context;

    public DealCloseWareHouseAdapter(Context context) {
        // This context is used to launch the detail screen, so it must be able to start
        // activities.
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_deal_closewarehouse_new, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The holder is rebound on every call, which replaces the row's click listener with one
        // for the current entity.
        holder.bind(getItem(position), view, position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_close_price)
        TextView txtClosePrice;
        @BindView(R.id.txt_close_time)
        TextView txtCloseTime;
        @BindView(R.id.txt_income)
        TextView txtInCome;
        @BindView(R.id.txt_buy_desc)
        TextView txtBuyDesc;
        @BindView(R.id.image_haved_tra_voucher)
        ImageView mImageHavedTraVoucher;
        @BindView(R.id.linear_head)
        LinearLayout linearHead;
        View itemView;

        public ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
            AppCommonUtils.applyDinFont(txtInCome, itemView.getContext());
            AppCommonUtils.applyDinFont(txtHavedPrice, itemView.getContext());
            AppCommonUtils.applyDinFont(txtClosePrice, itemView.getContext());
        }

        public void bind(final DealCloseWareHouseEntity entity, View view, int position) {
            // Only the row at position 0 shows the header block, so the header scrolls with the
            // list.
            if (position == 0) {
                linearHead.setVisibility(View.VISIBLE);
            } else {
                linearHead.setVisibility(View.GONE);
            }

            txtProductName.setText(MarketState.getProductCategory(entity.product_name));

            // A non-empty coupon_id shows the voucher icon; an empty one hides it, which also
            // resets recycled rows.
            if (!(TextUtils.isEmpty(entity.coupon_id))) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
            }

            String textDesc = "";
            if (entity.flag == 0) {
                textDesc = "买涨";
                txtBuyDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FF424A));
            } else {
                textDesc = "买跌";
                txtBuyDesc.setTextColor(itemView.getContext().getResources().getColor(R.color.color_00AA3B));
            }
            // The amount divided by 100 is appended after the direction text and before 元.
            txtBuyDesc.setText(textDesc + entity.amount / 100 + "元");

            // close_profit must parse as a float. Strictly positive values get a leading "+" and
            // red; zero counts with losses and is shown green without a sign.
            if (Float.parseFloat(entity.close_profit) > 0) {
                txtInCome.setText("+" + PriceFormatter.formatPrice(Float.parseFloat(entity.close_profit)));
                txtInCome.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FF424A));
            } else {
                txtInCome.setText(PriceFormatter.formatPrice(Float.parseFloat(entity.close_profit)));
                txtInCome.setTextColor(itemView.getContext().getResources().getColor(R.color.color_00AA3B));
            }
            // The time is only set when close_time is present, and it is drawn in the 666666 color
            // by PriceFormatter.
            if (!TextUtils.isEmpty(entity.close_time)) {
                PriceFormatter.setTimeText(itemView.getContext(), txtCloseTime, R.color.color_666666, entity.close_time);
            }

            // Commodity-group products show whole-number prices, so open_price and close_price
            // must be integer strings for Integer.parseInt. All other products are parsed as
            // floats and formatted by PriceFormatter.
            if (!TextUtils.isEmpty(entity.product_name) && MarketState.isCommodityGroup(entity.product_name)) {
                PriceFormatter.setPriceText(itemView.getContext(), txtHavedPrice, R.color.color_666666, "" + Integer.parseInt(entity.open_price));
                PriceFormatter.setPriceText(itemView.getContext(), txtClosePrice, R.color.color_666666, "" + Integer.parseInt(entity.close_price));
            } else {
                PriceFormatter.setPriceText(itemView.getContext(), txtHavedPrice, R.color.color_666666, Float.parseFloat(entity.open_price));
                PriceFormatter.setPriceText(itemView.getContext(), txtClosePrice, R.color.color_666666, Float.parseFloat(entity.close_price));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the VdsAgent hook before navigating.
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The entity is passed as a Serializable under the key
                    // "DealCloseWareHouseEntity", inside a Bundle stored as the "data" extra.
                    // OrderDetailActivity must read it back through the same two keys.
                    bundle.putSerializable("DealCloseWareHouseEntity", entity);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }
            });
        }
    }
}
