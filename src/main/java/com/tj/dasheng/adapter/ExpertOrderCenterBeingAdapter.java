/*
 * Lists the expert's open orders. Each row is filled by the static bindOrder, which other adapters
 * in this package can reuse, and it reads the latest price from the shared MarketState. The two
 * click targets of each row forward the row's bean to one OrderClickListener, and nothing happens
 * while no listener is set. Prices are read only when a row is bound, so they change on screen
 * only after the list is refreshed.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ExpertOrderCenterBeingBean;
import com.tj.dasheng.listener.OrderClickListener;

import java.util.List;

/**
 * 达人正在持仓Adapter: the expert's open orders with the latest price of each product. "跟买" hands the
 * order to onOrderSelected, a tap on the row to onOrderClick.
 */
public class ExpertOrderCenterBeingAdapter extends BaseListAdapter<ExpertOrderCenterBeingBean> {

    private OrderClickListener listener;

    public void setOnOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ExpertOrderCenterBeingBean> data) {
        setItems(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, so the row keeps the layout params of its
            // XML.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_center_being, parent, false);
        }
        final ExpertOrderCenterBeingBean bean = getItem(position);
        // The row is bound again on every getView call, and the listeners are reset too. A
        // recycled row must never carry the previous order's bean.
        bindOrder(convertView, bean.getTypeId(), bean.getFlag(), bean.getProductName(), bean.getQuantity(), bean.getOpenPrice(), bean.getOpenTime());
        TextView buy = (TextView) convertView.findViewById(R.id.txt_buy_with);
        buy.setVisibility(View.VISIBLE);
        buy.setText("跟买");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onOrderSelected(bean);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onOrderClick(bean);
                }
            }
        });
        return convertView;
    }

    /**
     * Fills one row of item_order_center_being. The latest price is the third column of the
     * product's row in MarketState.selectedProductPrice, "--" while no quote has arrived.
     */
    static void bindOrder(View row, int typeId, int flag, String productName, String quantity, String openPrice, String openTime) {
        ((TextView) row.findViewById(R.id.txt_product_name)).setText(TextUtils.isEmpty(productName) ? "--" : productName);
        // A flag of 0 means buy-up. Any other value is shown as buy-down.
        TextView type = (TextView) row.findViewById(R.id.txt_buy_type);
        type.setText(flag == 0 ? "买涨" : "买跌");
        type.setTextColor(row.getResources().getColor(flag == 0 ? R.color.color_f74f54 : R.color.color_0cb46a));
        ((TextView) row.findViewById(R.id.txt_buy_size)).setText((TextUtils.isEmpty(quantity) ? "--" : quantity) + "手");
        ((TextView) row.findViewById(R.id.txt_open_price)).setText(TextUtils.isEmpty(openPrice) ? "--" : openPrice);
        ((TextView) row.findViewById(R.id.txt_open_time)).setText(TextUtils.isEmpty(openTime) ? "" : openTime);
        ((TextView) row.findViewById(R.id.txt_current_price)).setText(latestPrice(typeId));
    }

    /**
     * Returns the third column of the first price row whose first column equals typeId written in
     * decimal. For example, typeId 12 matches a row starting "12". Rows with fewer than three
     * columns or an empty price are skipped.
     */
    static String latestPrice(int typeId) {
        if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices() != null) {
            for (List<String> item : MarketState.selectedProductPrice.getPrices()) {
                if (item != null && item.size() > 2 && TextUtils.equals(item.get(0), typeId + "") && !TextUtils.isEmpty(item.get(2))) {
                    return item.get(2);
                }
            }
        }
        return "--";
    }
}
