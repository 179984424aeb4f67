/*
 * Fills each row of a followed-traders list from a BuyWithBean. The row shows the trader's avatar,
 * name and follower count, the product, the order direction and stake, the open price and time,
 * the profit and loss limits, and a line with the follow-buy count and points. BaseQuickAdapter
 * calls convert for each row, which hands off to bindData. bindData looks up every view through
 * the holder and writes a fallback text for each empty field. It then installs two click listeners
 * that both open ProductDetailActivity_K for the row's product type id.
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
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;

/**
 * 我的关注
 */


public class MyAttentionAdapter extends BaseQuickAdapter<BuyWithBean, BaseViewHolder>{

    /**
     * Passes 0 as the layout resource to BaseQuickAdapter. The constructor is protected, so only
     * subclasses or classes in this package can create the adapter.
     */
    protected MyAttentionAdapter(){
        super(0);
    }

    /**
     * Delegates to bindData, which is protected and can be overridden on its own.
     */
    @Override
    protected void convert(BaseViewHolder holder, BuyWithBean buyWithBean) {
        bindData(holder, buyWithBean);
    }

    protected void bindData(BaseViewHolder holder, BuyWithBean item){
        // A null item returns before anything is written, so a recycled row keeps showing the
        // previous item's values and listeners.
        if (item == null){
            return;
        }
        // Every view is looked up again on each bind, so each id must exist in the row layout or
        // the later setText calls fail.
        TextView tv_date             = holder.getView(R.id.tv_date);
        TextView tv_time             = holder.getView(R.id.tv_time);
        TextView txt_product_name    = holder.getView(R.id.txt_product_name);
        TextView txt_name            = holder.getView(R.id.txt_name);
        TextView txt_fans_number     = holder.getView(R.id.txt_fans_number);
        ImageView img_market = holder.getView(R.id.img_market);
        TextView txt_buy_type        = holder.getView(R.id.txt_buy_type);
        TextView txt_buy_size        = holder.getView(R.id.txt_buy_size);
        TextView txt_weekProfit      = holder.getView(R.id.txt_weekProfit);
        TextView txt_founding_price  = holder.getView(R.id.txt_founding_price);
        CircleImageView image_avatar =  holder.getView(R.id.image_avatar);
        TextView txt_floatingpoint   = holder.getView(R.id.txt_floatingpoint);
        TextView txt_maxprofit       = holder.getView(R.id.txt_maxprofit);
        TextView txt_maxloss         = holder.getView(R.id.txt_maxloss);
        TextView to_buy_desc         = holder.getView(R.id.to_buy_desc);

        TextView to_buy              = holder.getView(R.id.to_buy);

        // Each text field below is written in both branches, so a recycled row never keeps the
        // previous item's value; empty values get a blank or zero placeholder instead.
        if (!TextUtils.isEmpty(item.getProductName())) {
            txt_product_name.setText(MarketState.getProductCategory(item.getProductName()));
        } else {
            txt_product_name.setText("");
        }
        if (!TextUtils.isEmpty(item.getAssiveNum())) {
            txt_fans_number.setText(String.format("%s粉丝",item.getAssiveNum()));
        } else {
            txt_fans_number.setText("0粉丝");
        }
        if (!TextUtils.isEmpty(item.getNickName())) {
            txt_name.setText(item.getNickName());
        } else {
            txt_name.setText(" ");
        }
        // The amount is parsed as an integer and divided by 100 with integer division, e.g.
        // "12345" becomes 123元. A non-numeric amount throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getAmount())) {
            txt_buy_size.setText(Integer.parseInt(item.getAmount()) / 100 + "元");
        } else {
            txt_buy_size.setText("0.0元");
        }
        // Flag 0 is shown as a rise order (买涨, red). Any other flag, not only 1, is shown as a
        // fall order (买跌, green). Both the label and the stake view are restyled so the pair
        // matches.
        if (item.getFlag() == 0) {
            txt_buy_type.setText("买涨");
            txt_buy_type.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
            txt_buy_size.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
            txt_buy_size.setTextColor(Color.parseColor("#" + "FF424A"));
        } else {
            txt_buy_type.setText("买跌");
            txt_buy_type.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
            txt_buy_size.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
            txt_buy_size.setTextColor(Color.parseColor("#" + "00AA3B"));
        }

        // RankRate goes through Html.fromHtml, so any tags in it are rendered rather than shown as
        // text; the fallback is plain text.
        if (!TextUtils.isEmpty(item.getRankRate())){
            txt_weekProfit.setText(Html.fromHtml(item.getRankRate()));
        }else {
            txt_weekProfit.setText("日盈利率0"+"%");
        }

        // Avatar loading is handed to ImageLoader, with the default head icon passed along with
        // the image URL.
        ImageLoader.loadImageWithContext(mContext,item.getHeadImg(),image_avatar, UserInfoUtils.getDefaultHeadIcon(mContext));
        if (!TextUtils.isEmpty(item.getOpenPrice())){
            txt_founding_price.setText(item.getOpenPrice());
        }else {
            txt_founding_price.setText(" ");
        }
        if (!TextUtils.isEmpty(item.getTxtPrefixContent())){
            txt_floatingpoint.setText(item.getTxtPrefixContent());
        }else {
            txt_floatingpoint.setText(" ");
        }
        // A limit of 0 counts as unset and is shown blank. Otherwise the value gets a literal
        // percent sign from %%, e.g. 20 becomes "20%".
        if (item.getProfitLimit()!=0){
            txt_maxprofit.setText(String.format("%s%%",String.valueOf(item.getProfitLimit())));
        }else {
            txt_maxprofit.setText(" ");
        }
        if (item.getLossLimit()!=0){
            txt_maxloss.setText(String.format("%s%%",String.valueOf(item.getLossLimit())));
        }else {
            txt_maxloss.setText(" ");
        }
        // The same open time feeds both labels; the boolean tells DateUtils2 which one it is
        // filling, true for the date view and false for the time view.
        if (!TextUtils.isEmpty(item.getOpenTime())){
            DateUtils2.setTimeText(item.getOpenTime(),tv_date,true);
            DateUtils2.setTimeText(item.getOpenTime(),tv_time,false);
        }else {
            tv_date.setText(" ");
            tv_time.setText(" ");
        }

        // The DIN font is applied again on every bind, and only to the time label.
        AppCommonUtils.applyDinFont(tv_time,mContext);
        // The follow-buy count and the points are each wrapped in a font tag so they render in
        // #FF8400 inside the surrounding text.
        to_buy_desc.setText(Html.fromHtml("<font color='#FF8400'>"+item.getBuyNumber()+"人</font>跟买，获得<font color='#FF8400'>"+item.getBuyPoint()+"</font>积分"));
        // A new listener is set on each non-null bind, replacing the one from the row's previous
        // item, so the captured item matches the row's current data.
        img_market.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Navigation happens only when isFastClick returns false. The product type id is
                // sent as a String under the "product_id" extra.
                if (!ScreenUtils.isFastClick()) {
                    Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                    intent.putExtra("product_id", String.valueOf(item.getTypeId()));
                    v.getContext().startActivity(intent);
                }
            }
        });
        // Same behaviour as the market-icon listener, so both targets open the same product detail
        // screen.
        to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastClick()) {
                    Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                    intent.putExtra("product_id", String.valueOf(item.getTypeId()));
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
