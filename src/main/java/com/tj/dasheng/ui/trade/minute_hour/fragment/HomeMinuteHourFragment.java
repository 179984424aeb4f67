package com.tj.dasheng.ui.trade.minute_hour.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.List;

/**
 * The minute chart of one product inside the embedded trade panel (ProductTradeFragment). It is
 * MinuteHourFragment, which charts the product cached under "product_activity_id"; the id set here
 * is cached there when the fragment attaches.
 */
public class HomeMinuteHourFragment extends MinuteHourFragment {

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (productId != null) {
            CacheUtils.putString(context, "product_activity_id", productId);
        }
    }

    @Override
    public void onResume() {
        usePreviousClose();
        super.onResume();
    }

    @Override
    public void onEventReceived(int type, Bundle args) {
        if (type == 19) {
            usePreviousClose();
        }
        super.onEventReceived(type, args);
    }

    /**
     * The chart's reference price (MarketState.currentMarketType) is this product's previous close,
     * else its open (else 0), set as the product screen sets it: unchanged for premium products,
     * divided by 10 otherwise. It is taken from the price poll's row of this product.
     */
    private void usePreviousClose() {
        if (MarketState.selectedProductPrice == null) {
            return;
        }
        for (List<String> quote : MarketState.selectedProductPrice.getPrices()) {
            if (quote != null && quote.size() >= 7 && TextUtils.equals(quote.get(0), productId)) {
                String close = !TextUtils.isEmpty(quote.get(4)) ? quote.get(4) : !TextUtils.isEmpty(quote.get(3)) ? quote.get(3) : "0";
                float lastPrice = Float.parseFloat(close);
                MarketState.currentMarketType = (MarketState.isPremiumLevel(productId) ? lastPrice : lastPrice / 10) + "";
            }
        }
    }
}
