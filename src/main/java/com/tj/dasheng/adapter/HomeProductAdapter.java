/*
 * Lists ETProductEntity products on the home page, each row showing name, latest price, change
 * against the previous close or settlement, a closed or coupon badge, and a background tint for
 * the move since the previous quote. Prices are not held in the entity: bind looks up the
 * product's row by id in MarketState.selectedProductPrice and, for the tint, in
 * MarketState.lastProductPrice, both shared static state. Coupon badges come from the user info
 * cached under "hluserinfo" through applyCouponBadge. Taps on the detail icon pass the product
 * name to the listener set with setListener.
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

public class HomeProductAdapter extends BaseListAdapter<ETProductEntity> {

    /**
     * Optional; while null, taps on the detail icon are ignored.
     */
    private OnProblemDetailClickListener listener;

    public void setListener(OnProblemDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row keep the layout parameters
            // declared in item_home_product.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
            // The position given here is only recorded in the holder; bind receives the current
            // position on every call.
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
        /**
         * Position the holder was first created for; bind works from its own position argument
         * instead.
         */
        int position;
        View itemView;

        public ViewHolder(View view, int position) {
            this.position = position;
            itemView = view;
            ButterKnife.bind(this, itemView);
            // The font is applied once per inflated row, since a recycled row keeps it.
            AppCommonUtils.applyDinFont(txtProductPrice, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRoseCounter, itemView.getContext());
            AppCommonUtils.applyDinFont(tvMarketRose, itemView.getContext());
        }

        public void bind(ETProductEntity productEntity, final int position) {
            // A null entity leaves the row showing whatever a previous bind put there.
            if (productEntity != null) {
                // All updates run in a Runnable posted to the row's view, so they happen later on
                // the UI thread rather than inside getView; productEntity is captured for that
                // later run.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A logged-in user sees the grey "休" badge for a product whose
                            // is_close is "1"; the constant comes first in equals, so a null
                            // is_close simply fails the test.
                            if (AppCommonUtils.isLoggedIn(itemView.getContext()) && "1".equals(productEntity.is_close)) {
                                txtAddtype.setVisibility(View.VISIBLE);
                                txtAddtype.setBackgroundResource(R.drawable.shape_solid_cccccc_4dp);
                                txtAddtype.setText("休");
                            } else {
                                // With an empty id no coupon badge is shown.
                                if (AppCommonUtils.isLoggedIn()) {
                                    if (!TextUtils.isEmpty(productEntity.id)) {
                                        // isTopLevel selects the first amount set in
                                        // applyCouponBadge; other ids fall through to the
                                        // id-specific sets there.
                                        if (MarketState.isTopLevel(productEntity.id)) {
                                            applyCouponBadge(true, txtAddtype, productEntity);
                                        } else {
                                            applyCouponBadge(false, txtAddtype, productEntity);
                                        }
                                    } else {
                                        txtAddtype.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Logged out, the "券" badge is always shown, without checking
                                    // any coupons.
                                    txtAddtype.setVisibility(View.VISIBLE);
                                    txtAddtype.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                    txtAddtype.setText("券");
                                }
                            }


                            // A null or empty name leaves the text view unchanged.
                            if (!TextUtils.isEmpty(productEntity.name)) {
                                txtProductName.setText(productEntity.name);
                            }
                            // The listener is replaced on each run so it reports this entity's
                            // name.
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
                            // Clearing the three texts first means a product with no matching
                            // price row shows blank fields rather than another product's figures.
                            txtProductPrice.setText("");
                            tvMarketRose.setText("");
                            tvMarketRoseCounter.setText("");
                            // Each price row is a list of strings with the product id at index 0;
                            // rows shorter than seven entries or for other ids are skipped, and
                            // the first match ends the search.
                            if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices() != null && MarketState.selectedProductPrice.getPrices().size() > 0) {
                                Float lastPrice = 0.0f;
                                for (List<String> child : MarketState.selectedProductPrice.getPrices()) {
                                    if (child != null && child.size() >= 7 && child.get(0) != null && child.get(0).equals(productEntity.id)) {
                                        // lastPrice stays 0 when there is no previous snapshot or
                                        // no row for this id, and 0 is then treated as no
                                        // comparison for the tint.
                                        if (MarketState.lastProductPrice != null && MarketState.lastProductPrice.getPrices() != null && MarketState.lastProductPrice.getPrices().size() > 0) {
                                            for (List<String> last : MarketState.lastProductPrice.getPrices()) {
                                                if (last != null && last.size() >= 7 && last.get(0) != null && last.get(0).equals(productEntity.id)) {
                                                    // Index 2 of the previous snapshot is its latest
                                                    // price; Float.parseFloat throws on non-numeric
                                                    // text, which the catch below absorbs, leaving the
                                                    // row partly updated.
                                                    lastPrice = !TextUtils.isEmpty(last.get(2)) ? Float.parseFloat(last.get(2)) : 0.00f;
                                                    break;
                                                }
                                            }
                                        }
                                        Float currentPrice;//最新价
                                        Float closePrice;//昨结算或昨收
                                        currentPrice = !TextUtils.isEmpty(child.get(2)) ? Float.parseFloat(child.get(2)) : 0.00f;
                                        // Index 4 is preferred for the reference price and index 3
                                        // is used only when 4 is empty; if both are empty the
                                        // reference is 0, so any positive current price counts as
                                        // a rise.
                                        closePrice = !TextUtils.isEmpty(child.get(4)) ? Float.parseFloat(child.get(4)) : (!TextUtils.isEmpty(child.get(3)) ? Float.parseFloat(child.get(3)) : 0.00f);
                                        int color = R.color.color_666666;
                                        // For example current "105.6" against close "100.2" picks
                                        // color_FF424A, a current price below the close picks
                                        // color_0cb46a, and equal prices stay color_666666.
                                        if (currentPrice > closePrice) {
                                            color = R.color.color_FF424A;
                                        } else if (currentPrice < closePrice) {
                                            color = R.color.color_0cb46a;
                                        } else {
                                            color = R.color.color_666666;
                                        }

                                        // The background compares against the previous snapshot,
                                        // not the close: higher uses shape_14f74f54_2dp, lower
                                        // uses shape_140cb46a_2dp, and equal or no previous price
                                        // resets to white, which also clears a recycled row's
                                        // tint.
                                        if (lastPrice == 0.0f) {
                                            itemView.setBackgroundResource(R.color.white);
                                        } else if (currentPrice > lastPrice) {
                                            itemView.setBackgroundResource(R.drawable.shape_14f74f54_2dp);
                                        } else if (currentPrice < lastPrice) {
                                            itemView.setBackgroundResource(R.drawable.shape_140cb46a_2dp);
                                        } else {
                                            itemView.setBackgroundResource(R.color.white);
                                        }

                                        // For isPremiumLevel products the price is shown as a
                                        // truncated whole number, so 105.6 becomes "105"; others
                                        // pass the float on for PriceFormatter to format.
                                        if (MarketState.isPremiumLevel(productEntity.id)) {
                                            PriceFormatter.formatPrice(itemView.getContext(), txtProductPrice, color, "" + currentPrice.intValue());
                                        } else {
                                            PriceFormatter.formatPrice(itemView.getContext(), txtProductPrice, color, currentPrice);
                                        }

                                        PriceFormatter.formatChange(itemView.getContext(), tvMarketRose, color, currentPrice, closePrice);
                                        // The counter subtracts truncated whole parts, not the
                                        // exact difference: 105.6 and 100.2 give 105 − 100 = "+5",
                                        // 99.5 against 100.2 gives 99 − 100 = "-1", and a zero
                                        // result shows "0" without a sign.
                                        if (currentPrice.intValue() - closePrice.intValue() > 0) {
                                            tvMarketRoseCounter.setText("+" + (currentPrice.intValue() - closePrice.intValue()));
                                        } else {
                                            tvMarketRoseCounter.setText("" + (currentPrice.intValue() - closePrice.intValue()));
                                        }

                                        // getColor resolves the same resource chosen above, so the
                                        // counter matches the price colour.
                                        tvMarketRoseCounter.setTextColor(itemView.getContext().getResources().getColor(color));
                                        break;

                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // 忽略异常
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示优惠券标签
     */
    private void applyCouponBadge(boolean isSpecial, TextView tv, ETProductEntity productEntity) {
        // Visibility is decided from the user info cached under "hluserinfo"; missing info, a null
        // coupon list or an empty one hides the badge.
        HLUserInfoEntity info = CacheUtils.get(tv.getContext(), "hluserinfo");
        if (info != null) {
            final List<HLUserInfoEntity.CouponsBean> coupons = info.getCoupons();
            if (coupons != null) {
                // More than ten coupons shows the badge without looking at amounts; ten or fewer
                // are checked one by one.
                if (coupons.size() > 10) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                    tv.setText("券");
                } else {
                    if (coupons.size() > 0) {
                        // Each coupon that does not match sets GONE, and the first match sets
                        // VISIBLE and stops the loop, so the badge ends visible exactly when at
                        // least one coupon matches.
                        for (final HLUserInfoEntity.CouponsBean couponsBean : coupons) {
                            if (couponsBean != null) {
                                // The accepted values, compared against getAmount divided by 100,
                                // depend on the product: isSpecial products, id "11", and ids "9"
                                // or "10" each have their own three values, and any other id never
                                // shows the badge here.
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
                                } else if ("11".equals(productEntity.id)) {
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
                                } else if ("9".equals(productEntity.id) || "10".equals(productEntity.id)) {
                                    if ((couponsBean.getAmount() / 100 == 8) ||
                                            (couponsBean.getAmount() / 100 == 120) ||
                                            (couponsBean.getAmount() / 100 == 400)) {
                                        tv.setVisibility(View.VISIBLE);
                                        tv.setBackgroundResource(R.drawable.shape_fd597e_4dp);
                                        tv.setText("券");
                                        break;
                                    } else {
                                        tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    tv.setVisibility(View.GONE);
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
     * Receives the product name when a row's detail icon is tapped.
     */
    public interface OnProblemDetailClickListener {
        void onProblemDetailClick(String productName);
    }
}
