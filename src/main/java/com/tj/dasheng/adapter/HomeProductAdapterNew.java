/*
 * Displays home page product rows from ETProductEntity in the same item_home_product layout as
 * HomeProductAdapter, but binds directly inside getView instead of posting to the row, and applies
 * no background tint from a previous price snapshot. Each row shows the name, the latest price and
 * the change against the reference price found by id in MarketState.selectedProductPrice, plus a
 * closed or coupon badge built from the login state and the user info cached under "hluserinfo".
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.List;

public class HomeProductAdapterNew extends BaseListAdapter<ETProductEntity> {

    /**
     * Read when the detail icon is tapped; while null, taps do nothing.
     */
    private OnProblemDetailClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
            // The position passed here is only stored; bind gets the current one on each call.
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_product_price)
        TextView txtProductPrice;
        @BindView(R.id.tv_market_rose_counter)
        TextView tvMarketRoseCounter;
        @BindView(R.id.tv_market_rose)
        TextView tvMarketRose;
        @BindView(R.id.image_problem_detail)
        ImageView imageProblemDetail;
        @BindView(R.id.txt_add_type)
        TextView txtAddtype;
        int position;
        View itemView;

        public ViewHolder(View view, int position) {
            this.position = position;
            itemView = view;
            ButterKnife.bind(this, itemView);
            // Fonts are set once when the row is inflated and persist through reuse.
            AppCommonUtils.applyDinFont(txtProductPrice, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRoseCounter, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRose, itemView.getContext());
        }

        public void bind(ETProductEntity productEntity, final int position) {
            // A logged-in user sees the grey "休" badge when is_close is exactly "1"; this line
            // requires productEntity and its is_close to be non-null.
            if (AppCommonUtils.isLoggedIn(itemView.getContext()) && productEntity.is_close.equals("1")) {
                txtAddtype.setVisibility(View.VISIBLE);
                txtAddtype.setBackgroundResource(R.drawable.shape_solid_cccccc_4dp);
                txtAddtype.setText("休");
            } else {
                if (AppCommonUtils.isLoggedIn()) {
                    // With an empty id no coupon badge is shown.
                    if (!TextUtils.isEmpty(productEntity.id)) {
                        // isTopLevel picks which amount set applyCouponBadge checks.
                        if (MarketState.isTopLevel(productEntity.id)) {
                            applyCouponBadge(true, txtAddtype);
                        } else {
                            applyCouponBadge(false, txtAddtype);
                        }
                    } else {
                        txtAddtype.setVisibility(View.GONE);
                    }
                } else {
                    // Logged out, the badge is hidden, unlike HomeProductAdapter, which shows "券"
                    // in that case.
                    txtAddtype.setVisibility(View.GONE);
                }
            }
            // A null or empty name leaves the current text in place.
            if (!TextUtils.isEmpty(productEntity.name)) {
                txtProductName.setText(productEntity.name);
            }
            // Set anew on each bind so the tap reports this row's current product name.
            imageProblemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onProblemDetailClick(productEntity.name);
                    }
                }
            });
            // Blanking the texts first leaves them empty when no price row matches this product.
            txtProductPrice.setText("");
            tvMarketRose.setText("");
            tvMarketRoseCounter.setText("");
            if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices() != null && MarketState.selectedProductPrice.getPrices().size() > 0) {
                // Rows need at least seven entries and the product id at index 0; the first
                // matching row is used and the loop stops.
                for (List<String> child : MarketState.selectedProductPrice.getPrices()) {
                    if (child != null && child.size() >= 7 && child.get(0) != null && child.get(0).equals(productEntity.id)) {
                        Float currentPrice;//最新价
                        Float closePrice;//昨结算或昨收
                        // Empty text becomes 0; non-numeric text makes Float.parseFloat throw
                        // NumberFormatException out of bind.
                        currentPrice = !TextUtils.isEmpty(child.get(2)) ? Float.parseFloat(child.get(2)) : 0.00f;
                        // The reference price is index 4, else index 3 when 4 is empty, else 0.
                        closePrice = !TextUtils.isEmpty(child.get(4)) ? Float.parseFloat(child.get(4)) : (!TextUtils.isEmpty(child.get(3)) ? Float.parseFloat(child.get(3)) : 0.00f);
                        int color = R.color.color_666666;
                        // Rises use color_FF424A and falls color_00AA3B; the same resource colours
                        // the price, the change text and the counter.
                        if (currentPrice > closePrice) {
                            color = R.color.color_FF424A;
                        } else if (currentPrice < closePrice) {
                            color = R.color.color_00AA3B;
                        } else {
                            color = R.color.color_666666;
                        }
                        // Premium-level ids display the price truncated to an integer, so 2345.8
                        // shows as "2345".
                        if (MarketState.isPremiumLevel(productEntity.id)) {
                            PriceFormatter.formatPrice(itemView.getContext(), txtProductPrice, color, "" + currentPrice.intValue());
                        } else {
                            PriceFormatter.formatPrice(itemView.getContext(), txtProductPrice, color, currentPrice);
                        }
                        PriceFormatter.formatChange(itemView.getContext(), tvMarketRose, color, currentPrice, closePrice);
                        // The counter is the difference of the truncated parts: 2345.8 against
                        // 2340.1 gives 2345 − 2340 = "+5", while non-positive results print as
                        // they are, such as "0" or "-3".
                        if (currentPrice.intValue() - closePrice.intValue() > 0) {
                            tvMarketRoseCounter.setText("+" + (currentPrice.intValue() - closePrice.intValue()));
                        } else {
                            tvMarketRoseCounter.setText("" + (currentPrice.intValue() - closePrice.intValue()));
                        }
                        tvMarketRoseCounter.setTextColor(itemView.getContext().getResources().getColor(color));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示优惠券标签
     */
    private void applyCouponBadge(boolean isSpecial, TextView tv) {
        // Missing cached info, a null list or an empty list hides the badge.
        HLUserInfoEntity info = CacheUtils.get(tv.getContext(), "hluserinfo");
        if (info != null) {
            final List<HLUserInfoEntity.CouponsBean> coupons = info.getCoupons();
            if (coupons != null) {
                // Above ten coupons the badge shows regardless of amounts.
                if (coupons.size() > 10) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                    tv.setText("券");
                } else {
                    if (coupons.size() > 0) {
                        // Non-matching or null coupons set GONE and a match sets VISIBLE then
                        // breaks, so the badge is visible only if some coupon matches.
                        for (final HLUserInfoEntity.CouponsBean couponsBean : coupons) {
                            if (couponsBean != null) {
                                // Top-level products accept one set of three values for getAmount
                                // divided by 100; all other products share a second set, with no
                                // per-id distinction.
                                if (isSpecial) {
                                    if ((couponsBean.getAmount() / 100 == 8) ||
                                            (couponsBean.getAmount() / 100 == 200) ||
                                            (couponsBean.getAmount() / 100 == 400)) {
                                        tv.setVisibility(View.VISIBLE);
                                        tv.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                        tv.setText("券");
                                        break;
                                    } else {
                                        tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ((couponsBean.getAmount() / 100 == 8) ||
                                            (couponsBean.getAmount() / 100 == 100) ||
                                            (couponsBean.getAmount() / 100 == 500)) {
                                        tv.setVisibility(View.VISIBLE);
                                        tv.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                        tv.setText("券");
                                        break;
                                    } else {
                                        tv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                tv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Callback carrying the tapped row's product name.
     */
    public interface OnProblemDetailClickListener {
        void onProblemDetailClick(String productName);
    }
}
