/*
 * Turns each closed expert order into one row of item_order_center_history. getView reuses or
 * inflates the row, then passes the bean's fields to bindHistory. bindHistory is static and takes
 * plain values, so MeOrderCenterHistoryAdapter calls it with its own bean and both history lists
 * format rows the same way. Empty text shows as "--", the size gets "手" appended and the profit
 * "元".
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.ExpertOrderCenterHistoryBean;

import java.util.List;

/**
 * 达人历史跟单Adapter: the expert's closed orders and the profit of each.
 */
public class ExpertOrderCenterHistoryAdapter extends BaseListAdapter<ExpertOrderCenterHistoryBean.ListBean> {

    /**
     * Replaces the whole list through the base adapter's setItems.
     */
    public void setData(List<ExpertOrderCenterHistoryBean.ListBean> data) {
        setItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field below is set again, so no earlier row's
        // text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_center_history, parent, false);
        }
        ExpertOrderCenterHistoryBean.ListBean bean = getItem(position);
        bindHistory(convertView, bean.getProductName(), bean.getFlag(), bean.getQuantity(), bean.getOpenPrice(),
                bean.getClosePrice(), bean.getCloseTime(), bean.getCloseProfit());
        return convertView;
    }

    /**
     * Fills one row of item_order_center_history. A profit above zero is red with a "+", below zero
     * green.
     */
    static void bindHistory(View row, String productName, int flag, String quantity, String openPrice, String closePrice,
                            String closeTime, String closeProfit) {
        ((TextView) row.findViewById(R.id.txt_product_name)).setText(TextUtils.isEmpty(productName) ? "--" : productName);
        TextView type = (TextView) row.findViewById(R.id.txt_buy_type);
        // Flag 0 is buy-up and any other value is buy-down. The text colour follows the same
        // choice: red for up, green for down.
        type.setText(flag == 0 ? "买涨" : "买跌");
        type.setTextColor(row.getResources().getColor(flag == 0 ? R.color.color_f74f54 : R.color.color_0cb46a));
        ((TextView) row.findViewById(R.id.txt_buy_size)).setText((TextUtils.isEmpty(quantity) ? "--" : quantity) + "手");
        ((TextView) row.findViewById(R.id.txt_open_price)).setText(TextUtils.isEmpty(openPrice) ? "--" : openPrice);
        ((TextView) row.findViewById(R.id.txt_close_price)).setText(TextUtils.isEmpty(closePrice) ? "--" : closePrice);
        ((TextView) row.findViewById(R.id.txt_close_time)).setText(TextUtils.isEmpty(closeTime) ? "" : closeTime);
        TextView profit = (TextView) row.findViewById(R.id.txt_close_profit);
        // The parsed value only chooses the sign and the colour; the text shows closeProfit as
        // received. Empty or unparseable text counts as 0, which gives grey and no "+".
        float value = 0f;
        try {
            value = TextUtils.isEmpty(closeProfit) ? 0f : Float.parseFloat(closeProfit);
        } catch (NumberFormatException e) {
            value = 0f;
        }
        // Only a positive value gets a "+", since a negative one already carries its "-". So
        // "12.5" shows "+12.5元" in red, "-3" shows "-3元" in green, and an empty value shows "0元"
        // in grey.
        profit.setText((value > 0 ? "+" : "") + (TextUtils.isEmpty(closeProfit) ? "0" : closeProfit) + "元");
        profit.setTextColor(row.getResources().getColor(value > 0 ? R.color.color_f74f54 : value < 0 ? R.color.color_0cb46a : R.color.color_666666));
    }
}
