/*
 * Binds pending-order history rows in a list where at most one row is expanded at a time.
 * Expansion is tracked by the order's suspendOrder value in expandedOrderId. bindItem compares
 * each row against it, shows or hides the two detail blocks, then shows the success or error block
 * from suspendStatus. Later steps only fill the blocks that those earlier steps made visible, so
 * the visibility steps must stay first. The details toggle rewrites expandedOrderId and rebinds
 * the whole list, which also collapses the row that was open before.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.PendingOrderInBean;

public class PendingOrderHistoryAdapterNew extends BaseQuickAdapter<PendingOrderInBean, BaseViewHolder> {
    /**
     * Holds the suspendOrder of the expanded row; null or empty means every row is collapsed. It
     * is a single value for the whole adapter, so opening one row closes the last one.
     */
    private String expandedOrderId;

    public PendingOrderHistoryAdapterNew(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PendingOrderInBean s) {
        bindItem(baseViewHolder, s);
    }

    protected void bindItem(BaseViewHolder helper, PendingOrderInBean bean) {
        TextView txtDetails = helper.getView(R.id.txt_details_textview);
        ImageView imageInstruction = helper.getView(R.id.image_instruction);
        LinearLayout linDetailsOne = helper.getView(R.id.lin_pendingorder_details_one);
        LinearLayout linDetailsTwo = helper.getView(R.id.lin_pendingorder_details_two);
        View viewCenter = helper.getView(R.id.line_center);

        ImageView imgSuspendStatus = helper.getView(R.id.image_suspendStatus);
        LinearLayout linError = helper.getView(R.id.lin_pendingorder_error);
        LinearLayout linSuccess = helper.getView(R.id.lin_pendingorder_success);

        TextView txtBuySize = helper.getView(R.id.txt_buy_size);
        ImageView imageHavedTraVoucher = helper.getView(R.id.image_haved_tra_voucher);
        TextView txtBuyFlag = helper.getView(R.id.txt_buy_flag);
        LinearLayout linShowDetail = helper.getView(R.id.lin_show_detail);
        TextView txtType = helper.getView(R.id.txt_buy_type);

        // A row counts as collapsed unless both ids are non-empty and equal, so an order without a
        // suspendOrder can never be expanded.
        if (TextUtils.isEmpty(expandedOrderId) || TextUtils.isEmpty(bean.getSuspendOrder()) || !TextUtils.equals(expandedOrderId, bean.getSuspendOrder())) {
            linDetailsOne.setVisibility(View.GONE);
            linDetailsTwo.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
            // The toggle reads details (详情) with a down arrow while collapsed and collapse (收起)
            // with an up arrow while expanded.
            txtDetails.setText("详情");
            imageInstruction.setBackgroundResource(R.drawable.order_down);
        } else {
            linDetailsOne.setVisibility(View.VISIBLE);
            linDetailsTwo.setVisibility(View.VISIBLE);
            // When expanded, status 1 hides the centre line and status 2 or 3 shows it.
            if (!TextUtils.isEmpty(bean.getSuspendStatus())) {
                if (TextUtils.equals(bean.getSuspendStatus(), "1")) {
                    viewCenter.setVisibility(View.GONE);
                } else if (TextUtils.equals(bean.getSuspendStatus(), "2") || TextUtils.equals(bean.getSuspendStatus(), "3")) {
                    viewCenter.setVisibility(View.VISIBLE);
                }
            }

            txtDetails.setText("收起");
            imageInstruction.setBackgroundResource(R.drawable.order_up);
        }

        // Status 1 picks the success icon and block, and 2 or 3 pick the error icon and block. An
        // empty or other value leaves both blocks unchanged.
        if (!TextUtils.isEmpty(bean.getSuspendStatus())) {
            if (TextUtils.equals(bean.getSuspendStatus(), "1")) {
                imgSuspendStatus.setImageResource(R.drawable.ic_pendingorder_success_identificatioin);
                linError.setVisibility(View.GONE);
                linSuccess.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getSuspendStatus(), "2") || TextUtils.equals(bean.getSuspendStatus(), "3")) {
                linError.setVisibility(View.VISIBLE);
                linSuccess.setVisibility(View.GONE);
                imgSuspendStatus.setImageResource(R.drawable.ic_pendingorder_error_identificatioin);
            }
        }

        if(!TextUtils.isEmpty(bean.getProductName())){
            helper.setText(R.id.txt_product_name,bean.getProductName());
        }
        // productPrice is per lot in fen; the total is shown in yuan
        if (!TextUtils.isEmpty(bean.getProductPrice()) && !TextUtils.isEmpty(bean.getQuantity())) {
            // Integer division drops the remainder: price "150" and quantity "3" give 450 / 100 =
            // 4, shown as 4元. Non-numeric text throws NumberFormatException.
            txtBuySize.setText((Integer.parseInt(bean.getProductPrice()) * Integer.parseInt(bean.getQuantity())) / 100 + "元");
        }

        // A coupon id of "0" is treated the same as no coupon.
        if (!TextUtils.isEmpty(bean.getCouponId()) && !TextUtils.equals("0", bean.getCouponId())) {
            imageHavedTraVoucher.setVisibility(View.VISIBLE);
        } else {
            imageHavedTraVoucher.setVisibility(View.GONE);
        }

        // Flag 0 is buy-up (买涨) in the f74f54 style; any other value falls to buy-down (买跌) in the
        // 0cb46a style.
        if (bean.getFlag() == 0) {
            txtBuyFlag.setText("买涨");
            txtBuyFlag.setBackgroundResource(R.drawable.shape_f74f54_2dp_left);
            txtBuySize.setBackgroundResource(R.drawable.shape_f74f54_2dp_right);
            txtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_f74f54));
        } else {
            txtBuyFlag.setText("买跌");
            txtBuyFlag.setBackgroundResource(R.drawable.shape_0cb46a_2dp_left);
            txtBuySize.setBackgroundResource(R.drawable.shape_0cb46a_2dp_right);
            txtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_0cb46a));
        }

        // Reading visibility back here relies on the expand check above, so collapsed rows skip
        // these fields.
        if (linDetailsOne.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                helper.setText(R.id.txt_createTime, bean.getCreateTime());
            }
            if (!TextUtils.isEmpty(bean.getSuspendPrice())) {
                helper.setText(R.id.txt_suspendPrice, bean.getSuspendPrice());
            }

        }

        // The payment type shows voucher (代金券) under the same coupon rule as the icon, and cash
        // (现金) otherwise.
        if (linDetailsTwo.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(bean.getCouponId()) && !TextUtils.equals("0", bean.getCouponId())) {
                txtType.setText("代金券");
            } else {
                txtType.setText("现金");
            }

            if (!TextUtils.isEmpty(bean.getFloatPoint())) {
                helper.setText(R.id.txt_floatPoint, bean.getFloatPoint() + "点");
            }

        }

        // Open price and time belong to the success block, so they are filled only for status 1.
        if (linSuccess.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(bean.getOpenPrice())) {
                helper.setText(R.id.txt_open_price, bean.getOpenPrice());
            }
            if (!TextUtils.isEmpty(bean.getOpenTime())) {
                helper.setText(R.id.txt_open_time, bean.getOpenTime());
            }

        }
        // The failure reason is filled only while the error block is showing, that is for status 2
        // or 3.
        if (linError.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(bean.getReason())) {
                helper.setText(R.id.txt_error_reason, bean.getReason());
            }
        }

        linShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the app's own handling, which is
                // skipped for taps ScreenUtils flags as fast double clicks.
                VdsAgent.onClick(this, v);
                if(!ScreenUtils.isFastDoubleClick()){
                    // Tapping the open row clears the id and collapses it. Tapping any other row
                    // stores its suspendOrder, replacing the previous one.
                    if (!TextUtils.isEmpty(expandedOrderId) && !TextUtils.isEmpty(bean.getSuspendOrder())
                            && TextUtils.equals(bean.getSuspendOrder(), expandedOrderId)) {
                        expandedOrderId = "";
                    } else {
                        expandedOrderId = bean.getSuspendOrder();
                    }
                    // A full rebind is needed because two rows change at once: the one being
                    // opened and the one being closed.
                    notifyDataSetChanged();
                }

            }
        });
    }
}
