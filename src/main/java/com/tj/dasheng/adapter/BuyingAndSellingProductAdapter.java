/*
 * Backs a list of tradable products. getView inflates or reuses a row and hands it to
 * ViewHolder.bind, which sets a status or coupon badge, the product name and the selection
 * highlight. bind then fills the price figures from the shared MarketState.selectedProductPrice
 * rows, matched by product id. The selected index is adapter state that every bind reads, so
 * changing it refreshes all rows. Taps on the detail icon reach the registered
 * OnProductClickListener with the product name, and coupon badges are decided from a user info
 * object loaded through CacheUtils.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.listener.OnProductClickListener;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.List;

/**
 * ① 选中项加亮背景显示
 * <p>
 * ② 根据涨跌设置价格颜色：上涨用#FF424A，下跌用#00AA3B，持平用#666666。
 */
public class BuyingAndSellingProductAdapter extends BaseListAdapter<ETProductEntity> {
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * May stay null, in which case detail-icon clicks do nothing.
     */
    private OnProductClickListener clickListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BuyingAndSellingProductAdapter.ViewHolder holder;
        // New rows are inflated and tagged with their holder. Recycled rows reuse the tagged
        // holder, and bind then moves it to the current position.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview_buyingandselling, parent, false);
            holder = new BuyingAndSellingProductAdapter.ViewHolder(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BuyingAndSellingProductAdapter.ViewHolder) view.getTag();
        }

        holder.bind(getItem(position), position);
        return view;
    }

    public void setClickListener(OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every visible row compares its own position with this value during bind, so a full
        // refresh is needed to move the highlight.
        notifyDataSetChanged();
    }

    class ViewHolder {
        View itemView;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.image_problem_detail)
        ImageView imageProblemDetail;
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_product_price)
        TextView txtProductPrice;
        @BindView(R.id.tv_market_rose_counter)
        TextView tvMarketRoseCounter;
        @BindView(R.id.tv_market_rose)
        TextView tvMarketRose;
        @BindView(R.id.txt_add_type)
        TextView txtAddtype;
        /**
         * The position last passed to bind; the click handler reads the item at this index.
         */
        int position;

        public ViewHolder(View view, int position) {
            itemView = view;
            this.position = position;
            ButterKnife.bind(this, view);
            // Numeric texts get the DIN font once, when the holder is created, not on each bind.
            AppCommonUtils.applyDinFont(txtProductPrice, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRoseCounter, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRose, itemView.getContext());
        }

        @OnClick(R.id.image_problem_detail)
        public void onViewClicked() {
            if (clickListener != null) {
                // Looks up the item by the position the holder was last bound to.
                clickListener.onProductClick(getItem(position).name);
            }
        }

        public void bind(ETProductEntity bean, int position) {
            this.position = position;
            // When close-state display is enabled and is_close is "1", the badge shows 休 and the
            // coupon logic is skipped. Otherwise, logged-in users with a product id get a coupon
            // badge chosen by whether the id is top-level, and everyone else gets no badge.
            if (AppCommonUtils.isCloseStateEnabled(itemView.getContext()) && bean.is_close.equals("1")) {
                txtAddtype.setVisibility(View.VISIBLE);
                txtAddtype.setBackgroundResource(R.drawable.shape_solid_cccccc_4dp);
                txtAddtype.setText("休");
            } else {
                if (AppCommonUtils.isLoggedIn()) {
                    if (!TextUtils.isEmpty(bean.id)) {
                        if (MarketState.isTopLevel(bean.id)) {
                            updateCouponBadge(true, txtAddtype);
                        } else {
                            updateCouponBadge(false, txtAddtype);
                        }
                    } else {
                        txtAddtype.setVisibility(View.GONE);
                    }
                } else {
                    txtAddtype.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(bean.name)) {
                txtProductName.setText(bean.name);
            }
            // The row at selectedPosition gets a colored side line and a tinted background; all
            // other rows are reset to white.
            if (selectedPosition == position) {
                viewLine.setBackgroundResource(R.color.color_3573FA);
                itemView.setBackgroundResource(R.color.color_F3F7FF);
            } else {
                viewLine.setBackgroundResource(R.color.white);
                itemView.setBackgroundResource(R.color.white);
            }
            // The price, rise and counter texts are cleared first, so without price data (the
            // method returns here) or a matching row they stay empty.
            txtProductPrice.setText("");
            tvMarketRose.setText("");
            tvMarketRoseCounter.setText("");
            if (MarketState.selectedProductPrice == null || MarketState.selectedProductPrice.getPrices() == null || MarketState.selectedProductPrice.getPrices().size() <= 0) {
                return;
            }
            // Each price row is a list of strings: the product id is at index 0, the value used as
            // open is at index 2, and the close value is at index 4, falling back to index 3. Rows
            // that are null, shorter than 7 or missing an id are skipped, and the first matching
            // row ends the loop.
            for (List<String> price : MarketState.selectedProductPrice.getPrices()) {
                if (price == null) {
                    continue;
                }
                if (price.size() < 7 || price.get(0) == null) {
                    continue;
                }
                if (price.get(0).equals(bean.id)) {
                    Float open;
                    Float close;
                    // Empty fields become 0; for example, a blank index 2 compares 0 against the
                    // close value.
                    if (!TextUtils.isEmpty(price.get(2))) {
                        open = Float.parseFloat(price.get(2));
                    } else {
                        open = 0F;
                    }
                    if (!TextUtils.isEmpty(price.get(4))) {
                        close = Float.parseFloat(price.get(4));
                    } else if (!TextUtils.isEmpty(price.get(3))) {
                        close = Float.parseFloat(price.get(3));
                    } else {
                        close = 0F;
                    }
                    int color;
                    // For example, an open of 10.5 and a close of 10.2 take this branch and get
                    // FF424A.
                    if (open > close) {// 上涨
                        color = R.color.color_FF424A;
                    } else if (open < close) {// 下跌
                        color = R.color.color_00AA3B;
                    } else {// 持平
                        color = R.color.color_666666;
                    }
                    // For premium-level ids the open value is truncated to an int before
                    // formatting, so 3250.7 shows as 3250.
                    if (MarketState.isPremiumLevel(bean.id)) {
                        // 整型输出价格
                        PriceFormatter.setPriceText(itemView.getContext(), txtProductPrice, color, "" + open.intValue());
                    } else {
                        PriceFormatter.setPriceText(itemView.getContext(), txtProductPrice, color, open);
                    }
                    PriceFormatter.setRoseText(itemView.getContext(), tvMarketRose, color, open, close);
                    // The counter is the difference of the truncated ints, not of the floats. Open
                    // 3250.7 and close 3240.2 give 3250 - 3240 = 10, shown as "+10". Open 10.5 and
                    // close 10.2 give 10 - 10 = 0, shown as "0" with no sign.
                    if ((open.intValue() - close.intValue()) > 0) {
                        tvMarketRoseCounter.setText("+" + (open.intValue() - close.intValue()));
                    } else {
                        tvMarketRoseCounter.setText("" + (open.intValue() - close.intValue()));
                    }
                    // The counter uses the same color that was chosen for the price and rise
                    // texts.
                    tvMarketRoseCounter.setTextColor(itemView.getContext().getResources().getColor(color));
                    break;
                }
            }
        }

    }

    /**
     * 更新代金券标识判断
     */
    private void updateCouponBadge(boolean istop, TextView txtCoupon) {
        // The coupon list comes from the cached user info under the key "hluserinfo"; a missing
        // object or a missing list hides the badge.
        HLUserInfoEntity userinfo = CacheUtils.loadCachedObject(txtCoupon.getContext(), "hluserinfo");
        if (userinfo != null) {
            List<HLUserInfoEntity.CouponsBean> couponBeans = userinfo.getCoupons();
            if (couponBeans != null) {
                // More than 10 coupons shows the 券 badge without checking any amounts.
                if (couponBeans.size() > 10) {
                    txtCoupon.setVisibility(View.VISIBLE);
                    txtCoupon.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                    txtCoupon.setText("券");
                } else {
                    if (couponBeans.size() > 0) {
                        // Each null or non-matching coupon hides the badge and the loop continues.
                        // The first coupon that matches shows 券 and breaks out, so the badge ends
                        // up visible exactly when some non-null coupon matches.
                        for (HLUserInfoEntity.CouponsBean coupon : couponBeans) {
                            if (coupon != null) {
                                if (istop) {
                                    // Top-level products accept an amount-divided-by-100 of 8, 200
                                    // or 400, such as an amount of 20000. The other branch accepts
                                    // 8, 100 or 500.
                                    if (coupon.getAmount() / 100 == 8 || coupon.getAmount() / 100 == 200 || coupon.getAmount() / 100 == 400) {
                                        txtCoupon.setVisibility(View.VISIBLE);
                                        txtCoupon.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                        txtCoupon.setText("券");
                                        break;
                                    } else {
                                        txtCoupon.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (coupon.getAmount() / 100 == 8 || coupon.getAmount() / 100 == 100 || coupon.getAmount() / 100 == 500) {
                                        txtCoupon.setVisibility(View.VISIBLE);
                                        txtCoupon.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                        txtCoupon.setText("券");
                                        break;
                                    } else {
                                        txtCoupon.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                txtCoupon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        txtCoupon.setVisibility(View.GONE);
                    }
                }
            } else {
                txtCoupon.setVisibility(View.GONE);
            }
        } else {
            txtCoupon.setVisibility(View.GONE);
        }
    }
}
