/*
 * Binds each row of the follow-buy list. convert fills one row's views from a BuyWithBean and
 * falls back to blanks, or to defaults such as "0粉丝" and "0%", when a field is empty. It also
 * registers child view ids so BaseQuickAdapter can route taps on the buy button, the quotes link,
 * the left area and the follow icon to its item-child click listener. The direction flag picks one
 * color pair for both the type label and the amount tag. Open times, product names and the avatar
 * are formatted or loaded through shared helpers.
 */
package com.tj.dasheng.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.ImageLoader;

/**
 * 跟买列表的adapter
 */
public class BuyWithAdapterNew extends BaseQuickAdapter<BuyWithBean, BaseViewHolder> {
    /**
     * layoutResId is the row layout, and it must contain every view id that convert looks up or
     * sets.
     */
    public BuyWithAdapterNew(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyWithBean item) {
        // A null item is skipped entirely, so none of the row's views are touched for it.
        if (item != null) {
            //立即跟买
            helper.addOnClickListener(R.id.txt_buynow);
            //去行情
            helper.addOnClickListener(R.id.txt_go_quotes);
            //左侧区域
            helper.addOnClickListener(R.id.lin_left);

            //昵称
            if (!TextUtils.isEmpty(item.getNickName())) {
                helper.setText(R.id.txt_name, item.getNickName());
            } else {
                helper.setText(R.id.txt_name, "");
            }

            //粉丝数量
            if (!TextUtils.isEmpty(item.getAssiveNum())) {
                // The raw count string is shown with the 粉丝 suffix, and an empty value shows a
                // zero count instead of a blank.
                helper.setText(R.id.txt_fans_number, item.getAssiveNum() + "粉丝");
            } else {
                helper.setText(R.id.txt_fans_number, "0粉丝");
            }

            //收益率
            if (!TextUtils.isEmpty(item.getRankRate()))
                helper.setText(R.id.txt_weekProfit, Html.fromHtml(item.getRankRate()));
            else
                helper.setText(R.id.txt_weekProfit, "0%");

            //头像
            CircleImageView mImageAvatar = helper.getView(R.id.image_avatar);
            // Loads the avatar URL with the item view's context and passes the user's default head
            // icon as the fallback image.
            ImageLoader.loadImageWithContext(helper.itemView.getContext(), item.getHeadImg(), mImageAvatar, UserInfoUtils.getDefaultHeadIcon(helper.itemView.getContext()));

            //关注状态
            helper.addOnClickListener(R.id.image_attention_status);
            // Only an isFollow of exactly 1 shows the followed icon; any other value shows the
            // add-follow icon.
            helper.setBackgroundRes(R.id.image_attention_status, item.getIsFollow() == 1 ? R.drawable.ic_buywith_alreadyattention : R.drawable.ic_buywith_addattention);

            //建仓时间
            if (!TextUtils.isEmpty(item.getOpenTime())) {
                // The same open time string feeds two fields, each formatted separately by
                // DateUtils2.
                helper.setText(R.id.txt_open_time, DateUtils2.formatTime(item.getOpenTime()));
                helper.setText(R.id.txt_ymd, DateUtils2.formatYmd(item.getOpenTime()));
            } else {
                helper.setText(R.id.txt_open_time, "");
                helper.setText(R.id.txt_ymd, "");
            }

            //产品名称
            if (!TextUtils.isEmpty(item.getProductName()))
                helper.setText(R.id.txt_product_name, MarketState.getProductCategory(item.getProductName()));
            else
                helper.setText(R.id.txt_product_name, "");

            //买入金额
            TextView mTxtBuySize = (TextView) helper.getView(R.id.txt_buy_size);
            // amount must be an integer string for Integer.parseInt, and the integer division by
            // 100 drops the remainder, so "12345" displays as "123元".
            if (!TextUtils.isEmpty(item.getAmount()))
                helper.setText(R.id.txt_buy_size, Integer.parseInt(item.getAmount()) / 100 + "元");
            else
                helper.setText(R.id.txt_buy_size, "");

            //多空类型
            TextView mTxtBuyType = (TextView) helper.getView(R.id.txt_buy_type);
            // flag 0 selects the 买涨 red styling for both the type label and the amount tag; every
            // other flag value falls through to the 买跌 green styling.
            if (item.getFlag() == 0) {
                mTxtBuyType.setText("买涨");
                mTxtBuyType.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
                mTxtBuySize.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
                mTxtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_FF424A));
            } else {
                mTxtBuyType.setText("买跌");
                mTxtBuyType.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
                mTxtBuySize.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
                mTxtBuySize.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_00AA3B));
            }

            //建仓价
            if (!TextUtils.isEmpty(item.getOpenPrice()))
                helper.setText(R.id.txt_founding_price, item.getOpenPrice());
            else
                helper.setText(R.id.txt_founding_price, "");
            //止盈
            if (item.getProfitLimit() != 0) {
                // A limit of 0 is treated as unset and shows empty text.
                helper.setText(R.id.txt_maxprofit, item.getProfitLimit() + "%");
            } else {
                helper.setText(R.id.txt_maxprofit, "");
            }
            //止损
            if (item.getLossLimit() != 0) {
                // The loss limit follows the same rule as the profit limit: 0 leaves the field
                // empty, while a value such as 5 shows as "5%".
                helper.setText(R.id.txt_maxloss, item.getLossLimit() + "%");
            } else {
                helper.setText(R.id.txt_maxloss, "");
            }

            //跟买人数和获得积分
            TextView mTxtButWith = (TextView) helper.getView(R.id.txt_butwith_content);
            // Builds an HTML string so the follower count and the points appear in the highlight
            // color. For example, 12 followers and 30 points render as 12人跟买，获得30积分 with both
            // numbers colored.
            mTxtButWith.setText(Html.fromHtml("<font color='#3573FA'>" + item.getBuyNumber() + "人</font>跟买，获得<font color='#3573FA'>" + item.getBuyPoint() + "</font>积分"));

            //浮点积分
            TextView mTxtFloatingPoint = (TextView) helper.getView(R.id.txt_floatingpoint);
            // The text is taken as-is from the bean's prefix content, with no empty check.
            mTxtFloatingPoint.setText(item.getTxtPrefixContent());
        }
    }
}
