/*
 * Lists the user's coupons, showing each one's amount, usage rule and expiry. Each row has a
 * button that opens the detail screen of the first product in MarketState's product list. Rows are
 * reused through a ButterKnife-bound holder kept in the view tag. After launching the screen, the
 * button posts event 23 and finishes the stored activity if there is one.
 */
package com.tj.dasheng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.EventPoster;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.PriceFormatter;

public class VouchersAdapter extends BaseListAdapter<HLUserInfoEntity.CouponsBean> {
    /**
     * Only read in the order click, where the activity is finished if this is non-null.
     */
    private Activity activity;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vouchers,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Views are injected by ButterKnife in the constructor, so they are non-null once the holder
     * exists.
     */
    class ViewHolder {
        @BindView(R.id.txt_Vouchers_size)
        TextView txtVouchersSize;
        @BindView(R.id.txt_size_role)
        TextView txtSizeRole;
        @BindView(R.id.txt_end_time)
        TextView txtEndTime;
        @BindView(R.id.txt_immediately_Order)
        TextView txtImmediatelyOrder;

        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(HLUserInfoEntity.CouponsBean data) {
            // The amount is shown divided by 100, and the same scaled value fills the usage-rule
            // string resource below.
            txtVouchersSize.setText("¥ "+data.getAmount() / 100);
            txtSizeRole.setText(itemView.getContext().getResources().getString(R.string.txt_size_role, data.getAmount() / 100));
            // The expiry text is set when an end time is present and cleared otherwise.
            if (!TextUtils.isEmpty(data.getEnd_time()))
                PriceFormatter.setLabeledText(itemView.getContext(),txtEndTime,R.color.color_939AA5,data.getEnd_time(),"","到期");
            else
                txtEndTime.setText("");
            //立即下单
            txtImmediatelyOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MarketState.etListResult != null) {
                        if (MarketState.etListResult.products != null) {
                            if (MarketState.etListResult.products.size() > 0) {
                                Intent intent = new Intent(itemView.getContext(), ProductDetailActivity_K.class);
                                Bundle bundle = new Bundle();
                                // The detail screen receives the product id under the key
                                // "product_id".
                                bundle.putSerializable("product_id",MarketState.etListResult.products.get(0).id);//商品id
                                if (bundle != null) {
                                    intent.putExtras(bundle);
                                }
                                itemView.getContext().startActivity(intent);
                                // Event 23 is posted after the activity is started and before this
                                // screen is finished.
                                EventPoster.post(23);
                                if(activity != null)
                                    activity.finish();
                            }
                        }
                    }
                }
            });
        }
    }


}
