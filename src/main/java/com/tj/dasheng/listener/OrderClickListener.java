package com.tj.dasheng.listener;

import com.tj.dasheng.entity.ExpertOrderCenterBeingBean;

/**
 * Taps on a row of an expert's held orders: "跟买" to copy the order, or the row to open the
 * product.
 */
public interface OrderClickListener {
    void onOrderSelected(ExpertOrderCenterBeingBean order);

    void onOrderClick(ExpertOrderCenterBeingBean order);
}
