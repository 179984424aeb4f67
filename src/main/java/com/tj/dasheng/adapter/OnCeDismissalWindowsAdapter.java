/*
 * Supplies list rows for OrdersBean items, each showing the product name, a per-lot amount times
 * the lot count, and a floating value coloured by its sign. getView inflates
 * list_oncedismissalwindows only when no recycled view is offered and keeps a ViewHolder in the
 * view's tag. The holder then writes the item's values into its bound views.
 */
package com.tj.dasheng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.util.PriceFormatter;

/**
 * 一次性平仓窗口Adapter
 */
public class OnCeDismissalWindowsAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_oncedismissalwindows, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position, getCount());

        return convertView;

    }

    /**
     * Inner class whose annotated fields are filled by ButterKnife through the matching
     * _ViewBinding class when the holder is constructed.
     */
    class ViewHolder {

        @BindView((R.id.txt_product_name))
        TextView txtProductName;//商品名称
        @BindView(R.id.txt_content)
        TextView txtContent;//内容
        @BindView(R.id.txt_float_price)
        TextView txtFloatPrice;//浮动金额
        View itemView;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The content is amount / quantity / 100 using integer steps. For example, amount "30000"
         * and quantity 3 give 10000 and then 100, shown as "100元/手*3手". A quantity of 0 throws
         * ArithmeticException.
         */
        public void bind(TransactionHavedWarehouseEntity.OrdersBean ordersBean, int position,int count) {

            //商品名称
            txtProductName.setText(MarketState.getProductCategory(ordersBean.getName()));

            //内容
            txtContent.setText(Integer.parseInt(ordersBean.getAmount())/ordersBean.getQuantity()/100  +  "元/手"  +"*"+ordersBean.getQuantity()+"手");

            //浮动金额
            if(ordersBean.getStrQuoteChange()>0){
                // The colour follows the sign of the change: positive uses color_ff5050, negative
                // uses color_00B928 and zero uses color_212122. The value itself goes to
                // PriceFormatter unchanged.
                PriceFormatter.setProfitText(itemView.getContext(),txtFloatPrice,R.color.color_ff5050,ordersBean.getStrQuoteChange());

            }else if(ordersBean.getStrQuoteChange()<0){
                PriceFormatter.setProfitText(itemView.getContext(),txtFloatPrice,R.color.color_00B928,ordersBean.getStrQuoteChange());

            }else {
                PriceFormatter.setProfitText(itemView.getContext(),txtFloatPrice,R.color.color_212122,ordersBean.getStrQuoteChange());

            }

        }

    }
}
