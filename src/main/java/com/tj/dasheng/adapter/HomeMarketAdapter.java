/*
 * Shows one row per ETProductEntity with its name and a closed-market marker. When live quotes are
 * available, the row also shows the current price, the change and the change rate. getView
 * recycles row views through a ViewHolder kept in the tag. bind clears the price views, then finds
 * the product's quote row in the shared MarketState.selectedProductPrice. It picks a colour by
 * comparing two prices and passes both prices to PriceFormatter.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.util.PriceFormatter;

import java.util.List;

public class HomeMarketAdapter extends BaseListAdapter<ETProductEntity> {

    /**
     * Static, so it is shared by every adapter instance. While it stays 0, each row keeps its
     * layout width.
     */
    private static int itemWidth=0;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against the parent without attaching, so the layout root keeps its layout
            // parameters, which the ViewHolder constructor reads.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_home_market, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(getItem(position),position);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_market_name)
        TextView mMarketName;
        @BindView(R.id.tv_market_rose_counter)
        TextView mMarketRoseCounter;
        @BindView(R.id.tv_market_current_price)
        TextView mMarketCurrentPrice;
        @BindView(R.id.tv_market_rose)
        TextView mMarketRose;
        @BindView(R.id.txt_add_type)
        TextView mTxtAddType;
        View rootView;

        /**
         * The row is disabled when it is created. When itemWidth is set, each row takes a third of
         * it; for example, 1080 gives 360.
         */
        public ViewHolder(View view) {
            rootView = view;
            rootView.setEnabled(false);
            if (itemWidth!=0) {
                ViewGroup.LayoutParams params=rootView.getLayoutParams();
                params.width=itemWidth/3;
                rootView.setLayoutParams(params);
            }
            ButterKnife.bind(this, view);
        }

        public void bind(ETProductEntity marketInfo, int position) {
            // When marketInfo is null, only the name is blanked. The other views keep what the
            // recycled row last showed.
            mMarketName.setText(" ");
            if (null != marketInfo) {
                if (!TextUtils.isEmpty(marketInfo.name)) {
                    mMarketName.setText(marketInfo.name);
                } else {
                    mMarketName.setText(" ");
                }

                // Only an is_close value of "1" shows mTxtAddType. Null or any other value hides
                // it.
                if ("1".equals(marketInfo.is_close)) {
                    mTxtAddType.setVisibility(View.VISIBLE);
                } else {
                    mTxtAddType.setVisibility(View.GONE);
                }
                // Cleared first so that a row with no matching quote, or with a zero price, shows
                // nothing instead of the previous product's figures.
                mMarketRoseCounter.setText("");
                mMarketCurrentPrice.setText("");
                mMarketRose.setText("");
                if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices() != null
                        && MarketState.selectedProductPrice.getPrices().size() > 0) {
                    // Each quote row is a list of strings with the product id at index 0. Rows
                    // with fewer than 7 entries or a null id are skipped. The loop does not stop
                    // at a match, so if several rows share the id, the last one wins.
                    for (List<String> listWithdrawEntity : MarketState.selectedProductPrice.getPrices()) {
                        if (listWithdrawEntity == null || listWithdrawEntity.size() < 7) {
                            continue;
                        }
                        if (listWithdrawEntity.get(0) == null) {
                            continue;
                        }
                        if (listWithdrawEntity.get(0).equals("" + marketInfo.id)) {

                            // closePrice comes from index 2 and is 0 when that entry is empty. A
                            // non-numeric value makes Float.parseFloat throw
                            // NumberFormatException.
                            Float closePrice = (float) 0;
                            if (TextUtils.isEmpty(listWithdrawEntity.get(2))) {
                                closePrice = (float) 0;
                            } else {
                                closePrice = Float.parseFloat(listWithdrawEntity.get(2));
                            }
                            Float priceCouter = (float) 0;
                            // The reference price comes from index 4. It falls back to index 3
                            // when index 4 is empty, and to 0 when both are empty.
                            if (TextUtils.isEmpty(listWithdrawEntity.get(4))) {
                                if (TextUtils.isEmpty(listWithdrawEntity.get(3))) {
                                    priceCouter = (float) 0;
                                } else {
                                    priceCouter = Float.parseFloat(listWithdrawEntity.get(3));
                                }
                            } else {
                                priceCouter = Float.parseFloat(listWithdrawEntity.get(4));
                            }

                            int color = 0;
                            // The colour follows the comparison. For example, a closePrice of 3650
                            // against 3600 picks color_FF424A, 3550 picks color_00AA3B, and an
                            // equal price picks color_666666.
                            if (closePrice > priceCouter) {
                                color = R.color.color_FF424A;

                            } else if (closePrice < priceCouter) {
                                color = R.color.color_00AA3B;
                            } else {
                                color = R.color.color_666666;
                            }
                            // A zero on either side means there is no usable quote, so the three
                            // views stay empty.
                            if (closePrice == 0 || priceCouter == 0) {
                                mMarketRoseCounter.setText("");
                                mMarketCurrentPrice.setText("");
                                mMarketRose.setText("");
                            } else {
                                // For products that MarketState.isPremiumLevel accepts, both
                                // prices are truncated by intValue before formatting; for example,
                                // 3650.7 becomes 3650. The change rate always uses the float
                                // values.
                                if (MarketState.isPremiumLevel(marketInfo.id)) {
                                    PriceFormatter.setChangeAsInt(rootView.getContext(), mMarketRoseCounter, color, closePrice.intValue(), priceCouter.intValue());
                                    PriceFormatter.setPriceText(rootView.getContext(), mMarketCurrentPrice, color, closePrice.intValue() + "");
                                } else {
                                    PriceFormatter.setChange(rootView.getContext(), mMarketRoseCounter, color, closePrice, priceCouter);
                                    PriceFormatter.setPrice(rootView.getContext(), mMarketCurrentPrice, color, closePrice);
                                }
                                PriceFormatter.setChangeRate(rootView.getContext(), mMarketRose, color, closePrice, priceCouter);
                            }
                        }
                    }
                }
            }
        }

    }
}
