/*
 * Binds VouchersHistoryListBean entries to item_history_vouchers rows. A status fixed at
 * construction chooses which dates are filled and which type icon is shown: 1 shows the used icon
 * and 2 the expired icon. The money figure comes from the amount divided by 100, and the
 * description prefers name. A row tap, after a fast-click check, passes the item to an
 * OnVouchersClickListener when one is set.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.VouchersHistoryListBean;
import com.tj.dasheng.util.DateUtils2;

public class VouchersHistoryAdapter extends BaseHeaderFooterAdapter<VouchersHistoryListBean> {
    private OnVouchersClickListener listener;
    /**
     * Only 1 and 2 change any view; with other values, the type icon and date texts whose times
     * are non-empty keep whatever the view already showed.
     */
    private int status;

    public VouchersHistoryAdapter(Context ctx, int status) {
        super(ctx);
        this.status = status;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_history_vouchers;
    }

    @Override
    public void convert(AdapterViewHolder holder, int position, final VouchersHistoryListBean item) {
        if (item != null) {
            TextView textMoney = holder.findView(R.id.tv_money);
            TextView textVouchersDesc = holder.findView(R.id.tv_vouchers_desc);
            TextView textVouchersStartTime = holder.findView(R.id.tv_vouchers_start_time);
            TextView textVouchersEndTime = holder.findView(R.id.tv_vouchers_end_time);
            ImageView imgHistoryVouchersType = holder.findView(R.id.img_history_vouchers_type);

            // Shown as the amount divided by 100.
            textMoney.setText(item.amount / 100 + "");

            // A non-empty name wins; otherwise the description is built from the same quotient as
            // the money figure.
            if (!TextUtils.isEmpty(item.name)) {
                textVouchersDesc.setText(item.name);
            } else {
                textVouchersDesc.setText(String.format("%s元代金券", item.amount / 100));
            }

            if (!TextUtils.isEmpty(item.begin_time)) {
                // The start time is written only for status 1. With status 2 a non-empty
                // begin_time leaves the view's text unchanged, while an empty one still sets it to
                // a space.
                if (status == 1) {
                    textVouchersStartTime.setText(String.format("发券时间：%s", DateUtils2.formatDate(item.begin_time)));
                }
            } else {
                textVouchersStartTime.setText(" ");
            }

            // Statuses 1 and 2 format the end date in the same way.
            if (!TextUtils.isEmpty(item.end_time)) {
                if (status == 1) {
                    textVouchersEndTime.setText(String.format("有效期至：%s", DateUtils2.formatDate(item.end_time)));
                }

                if (status == 2) {
                    textVouchersEndTime.setText(String.format("有效期至：%s", DateUtils2.formatDate(item.end_time)));
                }
            } else {
                textVouchersEndTime.setText(" ");
            }

            // Icon choice: status 1 shows icon_vouchers_used, status 2 shows
            // icon_vouchers_expired.
            if (status == 1) {
                imgHistoryVouchersType.setImageResource(R.drawable.icon_vouchers_used);
            }

            if (status == 2) {
                imgHistoryVouchersType.setImageResource(R.drawable.icon_vouchers_expired);
            }

            // Replaces any click listener set by the base holder; the closure captures this row's
            // item.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        if (listener != null) {
                            listener.onVouchersClick(item);
                        }
                    }
                }
            });
        }
    }

    public void setOnVouchersClickListener(OnVouchersClickListener listener) {
        this.listener = listener;
    }

    public interface OnVouchersClickListener {
        void onVouchersClick(VouchersHistoryListBean item);
    }
}
