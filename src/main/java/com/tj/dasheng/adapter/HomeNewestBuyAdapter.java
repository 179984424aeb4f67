/*
 * Fills one row of the newest-buy feed from a BuyWithBean: the trader's avatar, nickname and
 * follower count, the product, buy direction and stake, profit and loss limits, open time and a
 * follow-buy summary. convert passes every bound row to bindNewestBuyItem. An empty field is
 * written as a placeholder rather than skipped, so text from a recycled row never stays on screen.
 * The product image and the to-buy view both open ProductDetailActivity_K with the bean's type id
 * as "product_id", after reporting the click to VdsAgent and checking ScreenUtils.isFastClick.
 */
package com.tj.dasheng.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;

public class HomeNewestBuyAdapter extends BaseQuickAdapter<BuyWithBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder viewHolder, BuyWithBean model) {
        bindNewestBuyItem(viewHolder, model);
    }

    protected void bindNewestBuyItem(final BaseViewHolder viewHolder, final BuyWithBean bean) {
        if (bean != null) {
            TextView mTvDate = viewHolder.getView(R.id.tv_date);
            final TextView mTvTime = viewHolder.getView(R.id.tv_time);
            TextView productName = viewHolder.getView(R.id.txt_product_name);
            TextView fansName = viewHolder.getView(R.id.txt_name);
            TextView fansNumber = viewHolder.getView(R.id.txt_fans_number);
            ImageView marketImage = viewHolder.getView(R.id.img_market);
            TextView buyType = viewHolder.getView(R.id.txt_buy_type);
            TextView buySize = viewHolder.getView(R.id.txt_buy_size);
            TextView weekProfit = viewHolder.getView(R.id.txt_weekProfit);
            TextView foundingPrice = viewHolder.getView(R.id.txt_founding_price);
            CircleImageView avatarImage = viewHolder.getView(R.id.image_avatar);
            TextView floatingPoint = viewHolder.getView(R.id.txt_floatingpoint);
            TextView maxProfit = viewHolder.getView(R.id.txt_maxprofit);
            TextView maxLoss = viewHolder.getView(R.id.txt_maxloss);
            final TextView mTvToBuyDesc = viewHolder.getView(R.id.to_buy_desc);
            final TextView mToBuy = viewHolder.getView(R.id.to_buy);
            if (!TextUtils.isEmpty(bean.getProductName())) {
                // The raw product name is passed through MarketState.getProductCategory and only
                // the result is shown.
                productName.setText(MarketState.getProductCategory(bean.getProductName()));
            } else {
                productName.setText("");
            }
            if (!TextUtils.isEmpty(bean.getAssiveNum())) {
                fansNumber.setText(String.format("%s粉丝", bean.getAssiveNum()));
            } else {
                fansNumber.setText("0粉丝");
            }
            if (!TextUtils.isEmpty(bean.getNickName())) {
                fansName.setText(bean.getNickName());
            } else {
                fansName.setText(" ");
            }
            if (!TextUtils.isEmpty(bean.getAmount())) {
                // The amount string is parsed as an int and divided by 100 in integer arithmetic,
                // so "12345" shows "123元" and the remainder is dropped; text that is not a whole
                // number makes parseInt throw NumberFormatException.
                buySize.setText(Integer.parseInt(bean.getAmount()) / 100 + "元");
            } else {
                buySize.setText("0.0元");
            }
            // Only flag 0 counts as buying up (red label and stake); every other flag value is
            // shown as buying down in green.
            if (bean.getFlag() == 0) {
                buyType.setText("买涨");
                buyType.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
                buySize.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
                buySize.setTextColor(Color.parseColor("#FF424A"));
            } else {
                buyType.setText("买跌");
                buyType.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
                buySize.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
                buySize.setTextColor(Color.parseColor("#00AA3B"));
            }
            if (!TextUtils.isEmpty(bean.getRankRate())) {
                // The rank rate is parsed as HTML, so any markup in it styles the text instead of
                // being shown literally.
                weekProfit.setText(Html.fromHtml(bean.getRankRate()));
            } else {
                weekProfit.setText("日盈利率0%");
            }
            ImageLoader.loadImageWithContext(mContext, bean.getHeadImg(), avatarImage, UserInfoUtils.getDefaultHeadIcon(mContext));
            if (!TextUtils.isEmpty(bean.getOpenPrice())) {
                foundingPrice.setText(bean.getOpenPrice());
            } else {
                foundingPrice.setText(" ");
            }
            if (!TextUtils.isEmpty(bean.getTxtPrefixContent())) {
                floatingPoint.setText(bean.getTxtPrefixContent());
            } else {
                floatingPoint.setText(" ");
            }
            // A limit of 0 is treated as not set and shown as a space; otherwise String.valueOf of
            // the limit is followed by a literal percent sign, which the %% escape produces.
            if (bean.getProfitLimit() != 0) {
                maxProfit.setText(String.format("%s%%", String.valueOf(bean.getProfitLimit())));
            } else {
                maxProfit.setText(" ");
            }
            if (bean.getLossLimit() != 0) {
                maxLoss.setText(String.format("%s%%", String.valueOf(bean.getLossLimit())));
            } else {
                maxLoss.setText(" ");
            }
            // The same open time feeds both views; DateUtils2.setDateText gets true for the date
            // view and false for the time view.
            if (!TextUtils.isEmpty(bean.getOpenTime())) {
                DateUtils2.setDateText(bean.getOpenTime(), mTvDate, true);
                DateUtils2.setDateText(bean.getOpenTime(), mTvTime, false);
            } else {
                mTvDate.setText(" ");
                mTvTime.setText(" ");
            }
            AppCommonUtils.applyDinFont(mTvTime, mContext);
            // The follower count and points are placed inside orange font tags, and Html.fromHtml
            // turns the string into styled text.
            mTvToBuyDesc.setText(Html.fromHtml("<font color='#FF8400'>" + (bean.getBuyNumber()) + "人</font>跟买，获得<font color='#FF8400'>" + (bean.getBuyPoint()) + "</font>积分"));
            // Listeners are set again on every bind so that each one captures the bean now shown
            // in this row and not one from before recycling.
            marketImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The navigation is skipped when ScreenUtils.isFastClick returns true; the
                    // VdsAgent call above runs either way.
                    if (!ScreenUtils.isFastClick()) {
                        Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                        intent.putExtra("product_id", String.valueOf(bean.getTypeId()));
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // Same target and extra as the product image listener, so both views lead to the same
            // detail screen.
            mToBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                        intent.putExtra("product_id", String.valueOf(bean.getTypeId()));
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Passes 0 to the base adapter as the layout resource; being protected, it can only be used by
     * subclasses or classes in this package.
     */
    protected HomeNewestBuyAdapter() {
        super(0);
    }
}
