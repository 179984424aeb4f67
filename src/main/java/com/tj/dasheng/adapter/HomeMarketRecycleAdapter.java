/*
 * Fills one market list row from a product entity: name, current price, change and change
 * percentage, with the DIN font on the three numeric views and one shared colour for them chosen
 * by the sign of the change. The list library calls convert for each row it binds, and convert
 * hands straight to bindMarketItem, which subclasses can override. The protected constructor
 * passes 0 to the base adapter as its layout resource.
 */
package com.tj.dasheng.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.util.tools.AppCommonUtils;

public class HomeMarketRecycleAdapter extends BaseQuickAdapter<ETProductEntity, BaseViewHolder> {
    @Override
    protected void convert(final BaseViewHolder viewHolder, final ETProductEntity model) {
        bindMarketItem(viewHolder, model);
    }

    /**
     * 行情列表项绑定数据
     */
    protected void bindMarketItem(final BaseViewHolder viewHolder, final ETProductEntity entity) {
        // A null entity leaves the row's views as they were, including any text from the row this
        // holder showed before.
        if (entity != null) {
            ImageView productImage = viewHolder.getView(R.id.image_problem_detail);
            TextView productName = viewHolder.getView(R.id.txt_product_name);
            TextView currentPrice = viewHolder.getView(R.id.txt_product_price);
            TextView diffText = viewHolder.getView(R.id.tv_market_rose_counter);
            TextView percentageText = viewHolder.getView(R.id.tv_market_rose);
            TextView typeText = viewHolder.getView(R.id.txt_add_type);
            AppCommonUtils.applyDinFont(currentPrice, mContext);
            AppCommonUtils.applyDinFont(diffText, mContext);
            AppCommonUtils.applyDinFont(percentageText, mContext);
            // Any text set here replaces text from a recycled row, so a missing name is written as
            // a single space instead of being skipped.
            if (!TextUtils.isEmpty(entity.name)) {
                productName.setText(entity.name);
            } else {
                productName.setText(" ");
            }
            diffText.setText(String.valueOf(entity.diff));
            percentageText.setText(String.valueOf(entity.percentage));
            currentPrice.setText(String.valueOf(entity.mCurrentPrice));
            // The change sets one colour for price, change and percentage alike: a diff of 1.5
            // gives #FF424A, a diff of -0.2 gives #00AA3B and a diff of 0 gives #666666.
            if (!TextUtils.isEmpty(entity.diff + "")) {
                Double result = (double) entity.diff;
                if (result > 0) {
                    diffText.setTextColor(Color.parseColor("#FF424A"));
                    currentPrice.setTextColor(Color.parseColor("#FF424A"));
                    percentageText.setTextColor(Color.parseColor("#FF424A"));
                } else if (result < 0) {
                    diffText.setTextColor(Color.parseColor("#00AA3B"));
                    currentPrice.setTextColor(Color.parseColor("#00AA3B"));
                    percentageText.setTextColor(Color.parseColor("#00AA3B"));
                } else {
                    diffText.setTextColor(Color.parseColor("#666666"));
                    currentPrice.setTextColor(Color.parseColor("#666666"));
                    percentageText.setTextColor(Color.parseColor("#666666"));
                }
            }
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create the adapter.
     */
    protected HomeMarketRecycleAdapter() {
        super(0);
    }
}
