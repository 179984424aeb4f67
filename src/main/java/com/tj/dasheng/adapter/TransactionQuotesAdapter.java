/*
 * Fills rows of a product quote list from the shared MarketState price snapshots. Each row shows
 * the product name and a badge, the latest price coloured against a reference price, and the
 * change in whole units. The price background is also tinted against the last price from the
 * previous period's snapshot. The price rows are lists of strings keyed by product id in element
 * 0, and both snapshots are read at bind time, so rebinding is what refreshes the prices.
 */
package com.tj.dasheng.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.util.List;

/**
 * Relies on BaseQuickAdapter for holder creation and view reuse and only fills views in bindItem.
 */
public class TransactionQuotesAdapter extends BaseQuickAdapter<ETProductEntity, BaseViewHolder> {

    public TransactionQuotesAdapter(int layoutResId, @Nullable List<ETProductEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ETProductEntity item) {
        // Kept as a separate protected method so subclasses can reuse or override the binding.
        bindItem(helper, item);
    }


    /**
     * Null items are skipped. Prices come from MarketState snapshots matched by product id. A
     * product missing from the current snapshot still gets its name and badge, but its price views
     * are cleared.
     */
    protected void bindItem(BaseViewHolder helper, ETProductEntity data) {
        if (data == null)
            return;
        TextView txt_product_name = helper.getView(R.id.txt_product_name);
        TextView txt_current_price = helper.getView(R.id.txt_current_price);
        TextView txt_quote_change = helper.getView(R.id.txt_quote_change);
        TextView txt_add_type = helper.getView(R.id.txt_add_type);
        TextView txt_ups_downs = helper.getView(R.id.txt_ups_downs);
        // The font is applied on every bind because the holder's views are reused across products.
        AppCommonUtils.applyDinFont(txt_current_price, mContext);
        AppCommonUtils.applyDinFont(txt_quote_change, mContext);
        AppCommonUtils.applyDinFont(txt_ups_downs, mContext);
        //显示名称
        txt_product_name.setText(data.name);
        // Badges appear only for logged-in users. The 休 badge for is_close "1" takes precedence
        // over the 持 badge for held products.
        boolean isLogined = AppCommonUtils.isLoggedIn(mContext);
        if (isLogined && data.is_close.equals("1")) {
            txt_add_type.setVisibility(View.VISIBLE);
            txt_add_type.setBackgroundResource(R.drawable.shape_solid_cccccc_4dp);
            txt_add_type.setText("休");
            txt_add_type.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (isLogined && data.isHaved) {
            txt_add_type.setVisibility(View.VISIBLE);
            txt_add_type.setBackgroundResource(R.drawable.shape_solid_3573fa_4dp);
            txt_add_type.setText("持");
            txt_add_type.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            txt_add_type.setVisibility(View.GONE);
        }

        //获取品种行情数据
        List<String> productPrice = null;
        // A row counts only if it has at least seven elements, which keeps the later reads of
        // indexes 2, 3 and 4 in range. The first row whose id matches wins.
        if (MarketState.selectedProductPrice != null) {
            if (MarketState.selectedProductPrice.getPrices() != null && MarketState.selectedProductPrice.getPrices().size() > 0) {
                for (List<String> et : MarketState.selectedProductPrice.getPrices()) {
                    if (et != null && et.size() >= 7) {
                        if (et.get(0) != null && et.get(0).equals(data.id)) {
                            productPrice = et;
                            break;
                        }
                    }
                }
            }
        }
        if (productPrice != null) {
            int priceColorId;
            // These stay 0 when the matching fields are empty, and a zero lastBuy means no
            // previous price to compare against.
            Float lastBuy = 0f; //上个K线周期最新价
            Float buy = 0f; //最新价
            Float sell = 0f; //参考价

            //获取上个K线周期最后的一条数据
            List<String> lastProductPrice = null;
            if (MarketState.lastProductPrice != null) {
                if (MarketState.lastProductPrice.getPrices() != null && MarketState.lastProductPrice.getPrices().size() > 0) {
                    for (List<String> et : MarketState.lastProductPrice.getPrices()) {
                        if (et != null && et.size() >= 7) {
                            if (et.get(0) != null && et.get(0).equals(data.id)) {
                                lastProductPrice = et;
                                // Only index 2, the latest price, is taken from the previous
                                // period's row.
                                if (!TextUtils.isEmpty(lastProductPrice.get(2))) {
                                    lastBuy = Float.parseFloat(lastProductPrice.get(2));
                                }
                                break;
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(productPrice.get(2))) {
                buy = Float.parseFloat(productPrice.get(2)); //当前k线周期最新价
            }
            // Index 4 is preferred as the reference price, with index 3 as the fallback. If both
            // are empty, sell stays 0.
            if (!TextUtils.isEmpty(productPrice.get(4))) {
                sell = Float.parseFloat(productPrice.get(4)); //参考价
            } else if (!TextUtils.isEmpty(productPrice.get(3))) {
                sell = Float.parseFloat(productPrice.get(3)); //参考价
            }
            // Red means above the reference, green below, and grey equal. The same colour is
            // reused for the price text and the change text.
            if (buy > sell) {
                priceColorId = R.color.color_FF424A;
                txt_quote_change.setBackgroundResource(R.drawable.shape_ff424a_2dp);
            } else if (buy < sell) {
                priceColorId = R.color.color_0cb46a;
                txt_quote_change.setBackgroundResource(R.drawable.shape_ff0cb46a_2dp);
            } else {
                txt_quote_change.setBackgroundResource(R.drawable.shape_666666_2dp);
                priceColorId = R.color.color_666666;
            }
            // The price background compares against the previous period's latest price, not the
            // reference price, so it can be green while the text is red.
            if (lastBuy == 0) {
                txt_current_price.setBackground(null);
            } else if (buy > lastBuy) {
                txt_current_price.setBackgroundResource(R.drawable.shape_14f74f54_2dp);
            } else if (buy < lastBuy) {
                txt_current_price.setBackgroundResource(R.drawable.shape_140cb46a_2dp);
            } else {
                txt_current_price.setBackground(null);
            }
            //设置最新价
            if (MarketState.isPremiumLevel(data.id)) {
                PriceFormatter.setPriceText(mContext, txt_current_price, priceColorId, buy.intValue() + "");
            } else
                PriceFormatter.setPriceText(mContext, txt_current_price, priceColorId, buy);
            //设置振幅
            PriceFormatter.setPriceRange(mContext, txt_quote_change, R.color.white, buy, sell);
            //设置涨跌
            if (buy.intValue() - sell.intValue() > 0) {
                txt_ups_downs.setText("+" + (buy.intValue() - sell.intValue()));
            } else {
                txt_ups_downs.setText((buy.intValue() - sell.intValue()) + "");
            }
            txt_ups_downs.setTextColor(mContext.getResources().getColor(priceColorId));
        } else {
            // With no matching snapshot row, every price view is cleared so a recycled row does
            // not keep another product's figures.
            txt_current_price.setText("");
            txt_current_price.setBackground(null);
            txt_quote_change.setText("");
            txt_quote_change.setBackground(null);
            txt_ups_downs.setText("");
        }
    }
}
