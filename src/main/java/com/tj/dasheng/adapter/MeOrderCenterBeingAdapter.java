/*
 * Shows the member's open copy-trading orders in the same row layout as the expert list. The row
 * binding is delegated to ExpertOrderCenterBeingAdapter.bindOrder with the bean's type, direction,
 * name, size, open price and open time. The txt_buy_with view is then hidden.
 */
package com.tj.dasheng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.MeOrderCenterBeingBean;

import java.util.List;

/**
 * 我的进行中跟单Adapter: my copy-trading orders still held, with the latest price of each product.
 */
public class MeOrderCenterBeingAdapter extends BaseListAdapter<MeOrderCenterBeingBean> {

    public void setData(List<MeOrderCenterBeingBean> data) {
        setItems(data);
    }

    /**
     * Empties the list through the base adapter's clear.
     */
    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_center_being, parent, false);
        }
        MeOrderCenterBeingBean bean = getItem(position);
        ExpertOrderCenterBeingAdapter.bindOrder(convertView, bean.getTypeId(), bean.getFlag(), bean.getProductName(),
                bean.getQuantity(), bean.getOpenPrice(), bean.getOpenTime());
        // Hidden on every bind, so a recycled row never shows it.
        convertView.findViewById(R.id.txt_buy_with).setVisibility(View.GONE);
        return convertView;
    }
}
