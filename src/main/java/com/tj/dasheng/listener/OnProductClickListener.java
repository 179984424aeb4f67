package com.tj.dasheng.listener;

/**
 * A tap on a product's detail icon in the product grid.
 */
public interface OnProductClickListener {
    void onProductClick(String name);
}
