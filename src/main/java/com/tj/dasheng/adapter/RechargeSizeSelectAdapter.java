/*
 * Shows recharge amount options as selectable cells, with one position marked as chosen.
 * selectedPosition starts at 0, so the first option is highlighted until setSelectedPosition moves
 * it and redraws the list. Each bind fills in the amount and the optional coupon tag, and picks
 * the background by whether its position is the selected one.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.RechargeMoneyOptionBean;
import com.tj.dasheng.util.tools.AppCommonUtils;

public class RechargeSizeSelectAdapter extends BaseListAdapter<RechargeMoneyOptionBean.ActivityListBean> {
    /**
     * This field is public, and writing it directly does not refresh rows already drawn. It is not
     * checked against getCount, so an out-of-range value highlights no cell.
     */
    public int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with parent and false applies the row layout's own size parameters without
            // attaching the row yet.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rechargesize, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItem(position), position, getCount());
        return convertView;
    }

    class ViewHolder {
        private View itemView;
        @BindView(R.id.txt_size_money)
        TextView mTxtSizeMoney;
        @BindView(R.id.tv_activity_tag)
        TextView mActivityTag;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }

        public void bindData(RechargeMoneyOptionBean.ActivityListBean bean, int position, int count) {
            if (bean != null) {
                // The DIN font is applied on every bind, including binds of recycled rows.
                AppCommonUtils.applyDinFont(mTxtSizeMoney, itemView.getContext());
                if (!TextUtils.isEmpty(bean.activityAmount)) {
                    mTxtSizeMoney.setText(bean.activityAmount);
                } else {
                    mTxtSizeMoney.setText("");
                }

                if (!TextUtils.isEmpty(bean.couponCash)) {
                    mActivityTag.setVisibility(View.VISIBLE);
                    mActivityTag.setText(bean.couponCash);
                } else {
                    // INVISIBLE keeps the tag's space, so cells with and without a coupon keep the
                    // same layout.
                    mActivityTag.setVisibility(View.INVISIBLE);
                }
                // The selected and unselected states differ only in background; both branches set
                // the same text color.
                if (position == selectedPosition) {
                    mTxtSizeMoney.setBackgroundResource(R.drawable.shape_ffdb14_ffc20b_5dp);
                    mTxtSizeMoney.setTextColor(itemView.getContext().getResources().getColor(R.color
                            .color_333333));
                } else {
                    mTxtSizeMoney.setBackgroundResource(R.drawable.shape_solid_ffae00_5dp);
                    mTxtSizeMoney.setTextColor(itemView.getContext().getResources().getColor(R.color
                            .color_333333));
                }
            }
        }
    }
}
