/*
 * Binds HLUserInfoEntity.CouponsBean entries to item_unused_vouchers rows. The money figure and
 * the "%s元代金券" description both use the amount divided by 100, and the end time is shown through
 * DateUtils2 with a "到期" argument. A row tap, after a fast-click check, passes the bound coupon to
 * an OnCouponClickListener when one is set.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.util.DateUtils2;

public class UnusedVouchersAdapter extends BaseHeaderFooterAdapter<HLUserInfoEntity.CouponsBean> {

    private OnCouponClickListener listener;

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public UnusedVouchersAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_unused_vouchers;
    }

    @Override
    public void convert(AdapterViewHolder holder, int position, final HLUserInfoEntity.CouponsBean item) {
        if (item != null) {
            TextView textMoney = holder.findView(R.id.tv_money);
            TextView textVouchersDesc = holder.findView(R.id.tv_vouchers_desc);
            TextView textVouchersTime = holder.findView(R.id.tv_vouchers_time);

            // The same quotient feeds both texts, so the money figure and the description always
            // agree.
            textMoney.setText(item.getAmount() / 100 + "");
            textVouchersDesc.setText(String.format("%s元代金券", item.getAmount() / 100));
            // An empty end time shows two spaces, clearing text left by a recycled row.
            if (!TextUtils.isEmpty(item.getEnd_time())) {
                DateUtils2.showDate(item.getEnd_time(), textVouchersTime, "到期");
            } else {
                textVouchersTime.setText("  ");
            }

            // Replaces any click listener set by the base holder; the closure captures this row's
            // coupon.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        if (listener != null) {
                            listener.onCouponClick(item);
                        }
                    }
                }
            });
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(HLUserInfoEntity.CouponsBean item);
    }
}
