package com.tj.dasheng.ui.trade.minute_hour.fragment;

import android.content.Context;

import com.tj.dasheng.util.tools.CacheUtils;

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
}
