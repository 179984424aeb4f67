/*
 * Shows fund-detail entries in a ListView, one row per FundDetailBean with time, amount and
 * remark. getView reuses recycled rows through a ViewHolder stored as the row's tag, then binds
 * the item at that position. Binding also checks how far the list is scrolled, so the
 * OnLoadMoreListener can fetch the next page.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.util.PriceFormatter;

public class ProfitLossAdapter extends BaseListAdapter<FundDetailBean> {
    private OnLoadMoreListener loadMoreListener;
    private Context context;
    private ListView listView;

    public ProfitLossAdapter(Context context, ListView listView, OnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and bound to its views. A recycled row gets its holder back
        // from the tag, so the tag must be set whenever a row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_profit_loss, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_money)
        TextView mMoney;
        @BindView(R.id.tv_remark)
        TextView mRemark;
        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bindData(FundDetailBean bean, int position) {
            if (bean != null) {

                // Each field sets text in both branches, so a reused row never keeps the previous
                // item's values.
                if (!TextUtils.isEmpty(bean.remark)) {
                    mRemark.setText(bean.remark);
                } else {
                    mRemark.setText("");
                }

                if (!TextUtils.isEmpty(bean.biz_time)) {
                    PriceFormatter.setColorText(context, mTime, R.color.color_323232, bean.biz_time);
                } else {
                    mTime.setText(" ");
                }

                // The amount is shown only when present and type is not 1; otherwise a space is
                // shown. Float.valueOf throws NumberFormatException for a non-numeric amount
                // string.
                if (!TextUtils.isEmpty(bean.amount) && bean.type != 1) {
                    PriceFormatter.setColorNumber(context, mMoney, R.color.color_494A4B, Float.valueOf(bean.amount));
                } else {
                    mMoney.setText(" ");
                }
            }

            // Request the next page when the list is scrolled close to its end
            int end = listView.getLastVisiblePosition();
            // Fires when the last visible position equals count minus 2. For example, with 20 rows
            // it fires when index 18 is the last one visible. This check runs even for a null
            // bean, and the listener is called without a null check, so the constructor must be
            // given one.
            if (getCount() - 2 == end) {
                loadMoreListener.onLoadMore(position);
            }
        } // bindData end

    }

    /**
     * Paging callback; pos is the adapter position being bound when the trigger fires.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(Integer pos);
    }
}
