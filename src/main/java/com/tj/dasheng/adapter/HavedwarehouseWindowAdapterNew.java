/*
 * Builds the rows of the close-position window from OrdersBean items. Each row shows the
 * direction, amount, fee, voucher mark, open and latest price, floating change and check state;
 * the first row also carries the product header. The check state is read from the bean's
 * mHavedChecked on every bind. The box itself ignores taps, so a row tap must change the bean and
 * cause a rebind. getOrders hands back the base adapter's items, so the screen reads the checked
 * orders from the same objects.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;

import java.util.List;

/**
 * 持仓弹窗Adapter: the holdings of one product in the close-position window. Each row shows its
 * checked state (mHavedChecked), which the screen toggles on a row tap before closing the checked
 * orders.
 */
public class HavedwarehouseWindowAdapterNew extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    public void setOrders(List<TransactionHavedWarehouseEntity.OrdersBean> orders) {
        setItems(orders);
    }

    public List<TransactionHavedWarehouseEntity.OrdersBean> getOrders() {
        return getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_oncedismissal_havedwarehouse, parent, false);
        }
        // The context is used only for colour resources.
        Context context = parent.getContext();
        TransactionHavedWarehouseEntity.OrdersBean order = getItem(position);
        // Only the first row of the window carries the product header.
        convertView.findViewById(R.id.lin_header).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The header shows the product kind without its contract size, for example "白银100g"
        // becomes "白银".
        if (!TextUtils.isEmpty(order.getName())) {
            ((TextView) convertView.findViewById(R.id.txt_product_name)).setText(MarketState.getProductCategory(order.getName()));
        }
        TextView buyType = (TextView) convertView.findViewById(R.id.txt_buy_type);
        TextView buySize = (TextView) convertView.findViewById(R.id.txt_buy_size);
        buyType.setText(order.getFlag() == 0 ? "买涨" : "买跌");
        // The colour goes on the amount text: red for flag 0, green for any other flag.
        buySize.setTextColor(context.getResources().getColor(order.getFlag() == 0 ? R.color.color_FF424A : R.color.color_00AA3B));
        if (!TextUtils.isEmpty(order.getAmount())) {
            // The amount is in cents as an integer string, and integer division drops the
            // remainder, so "850" shows "8元". Text that is not an integer throws
            // NumberFormatException.
            buySize.setText(Integer.parseInt(order.getAmount()) / 100 + "元");
        }
        // The fee uses float division, so "250" shows "2.5元".
        if (!TextUtils.isEmpty(order.getFee())) {
            ((TextView) convertView.findViewById(R.id.txt_fees)).setText(Float.parseFloat(order.getFee()) / 100 + "元");
        }
        // The voucher image shows only when the order has a coupon_id.
        convertView.findViewById(R.id.image_haved_tra_voucher).setVisibility(TextUtils.isEmpty(order.getCoupon_id()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.txt_haved_price)).setText(TextUtils.isEmpty(order.getOpen_price()) ? "--" : order.getOpen_price());
        ((TextView) convertView.findViewById(R.id.txt_latest_price)).setText(order.getmCurrentPrice() == null ? "--" : order.getmCurrentPrice() + "");
        Float change = order.getStrQuoteChange();
        TextView profit = (TextView) convertView.findViewById(R.id.txt_product_floating_profit_or_loss);
        // A null change counts as 0. For example, 1.5 shows "+1.5" in red, -2.0 shows "-2.0" in
        // green, and 0 shows "0.0" in the neutral colour.
        float value = change == null ? 0f : change;
        profit.setText((value > 0 ? "+" : "") + value);
        profit.setTextColor(context.getResources().getColor(value > 0 ? R.color.color_ff5050 : value < 0 ? R.color.color_00B928 : R.color.color_212122));
        ((CheckBox) convertView.findViewById(R.id.checkbox_)).setChecked(order.ismHavedChecked());
        // The row itself takes the tap, so the check box only shows the state.
        convertView.findViewById(R.id.checkbox_).setClickable(false);
        // A focusable check box inside a ListView row would keep the list from receiving item
        // clicks.
        convertView.findViewById(R.id.checkbox_).setFocusable(false);
        return convertView;
    }
}
