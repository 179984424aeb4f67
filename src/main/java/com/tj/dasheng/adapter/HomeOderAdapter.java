/*
 * Shows two kinds of order messages in one list: view type 1 (item_home_oder) is a closed position
 * with open and close price and time, points and buy direction, and view type 2
 * (item_home_buy_oder) is a newly opened position. The constructor registers each type with its
 * layout, and the library chooses the layout from each item's type. bindOrderItem then switches on
 * the holder's view type, so the views it looks up always belong to the layout in use. A missing
 * value shows "--" after its label, or a single space.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.HomeOderMessageBean;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.List;

public class HomeOderAdapter extends BaseMultiItemQuickAdapter<HomeOderMessageBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, final HomeOderMessageBean model) {
        bindOrderItem(holder, model);
    }
    /**
     * 绑定数据
     */
    protected void bindOrderItem(BaseViewHolder viewHolder, final HomeOderMessageBean bean) {
        // A null item returns at once, leaving the holder's views as they were.
        if (bean == null) {
            return;
        }

        // The holder's view type comes from the type registered in the constructor; any other type
        // falls to default and binds nothing.
        switch (viewHolder.getItemViewType()) {
            // 平仓信息
            case 1:
                //头像
                CircleImageView img_icon = viewHolder.getView(R.id.img_icon);
                //平仓点数
                TextView tv_close_num = viewHolder.getView(R.id.tv_close_num);
                //昵称
                TextView tv_nickname = viewHolder.getView(R.id.tv_nickname);
                //平仓时间
                TextView tv_close_time = viewHolder.getView(R.id.tv_close_time);
                //平仓价格
                TextView tv_close_money = viewHolder.getView(R.id.tv_close_money);

                //建仓价格
                TextView tv_buy_money = viewHolder.getView(R.id.tv_buy_money);
                //建仓时间
                TextView tv_buy_time = viewHolder.getView(R.id.tv_buy_time);
                //品名
                TextView tv_product_name = viewHolder.getView(R.id.tv_product_name);
                //标签
                TextView tv_tag = viewHolder.getView(R.id.tv_tag);
                //头像
                ImageLoader.loadImageWithContext(mContext, bean.headImg, img_icon, UserInfoUtils.getDefaultHeadIcon(mContext));
                //昵称
                if (!TextUtils.isEmpty(bean.nickname)) {
                    // In closed-position rows, names longer than five characters are cut:
                    // "abcdefg" becomes "abcde...". Opened-position rows show the full name.
                    if (bean.nickname.length() > 5) {
                        tv_nickname.setText(String.format("%s...", bean.nickname.substring(0, 5)));
                    } else {
                        tv_nickname.setText(bean.nickname);
                    }
                } else {
                    tv_nickname.setText(" ");
                }

                // Both times pass through DateUtils2.formatTime; a missing close time shows
                // "平仓时间：--".
                if (!TextUtils.isEmpty(bean.closeTime)) {
                    tv_close_time.setText(String.format("平仓时间：%s", DateUtils2.formatTime(bean.closeTime)));
                } else {
                    tv_close_time.setText(String.format("平仓时间：%s", "--"));
                }
                //建仓时间
                if (!TextUtils.isEmpty(bean.openTime)) {
                    tv_buy_time.setText(String.format("建仓时间：%s", DateUtils2.formatTime(bean.openTime)));
                } else {
                    tv_buy_time.setText(String.format("建仓时间：%s", "--"));
                }
                //平仓价格
                if (!TextUtils.isEmpty(bean.closePrice)) {
                    tv_close_money.setText(String.format("平仓价：%s", bean.closePrice));
                } else {
                    tv_close_money.setText(String.format("平仓价：%s", "--"));
                }
                //建仓价格
                if (!TextUtils.isEmpty(bean.openPrice)) {
                    tv_buy_money.setText(String.format("建仓价：%s", bean.openPrice));
                } else {
                    tv_buy_money.setText(String.format("建仓价：%s", "--"));
                }
                //品种
                if (!TextUtils.isEmpty(bean.productName)) {
                    tv_product_name.setText(bean.productName);
                } else {
                    tv_product_name.setText(" ");
                }
                //买涨买跌
                if (TextUtils.equals("0", bean.flag)) {
                    tv_tag.setText("买涨");
                    tv_tag.setBackgroundResource(R.drawable.shape_ff424a_2dp);
                } else {
                    tv_tag.setText("买跌");
                    tv_tag.setBackgroundResource(R.drawable.shape_00aa3b_2dp);
                }
                //平仓点数
                if (bean.point > 0) {
                    tv_close_num.setText(String.valueOf(bean.point));
                    tv_close_num.setTextColor(mContext.getResources().getColor(R.color.color_FF424A));
                } else if (bean.point == 0) {
                    tv_close_num.setText(String.valueOf(bean.point));
                    tv_close_num.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                } else {
                    tv_close_num.setText(String.valueOf(bean.point));
                    tv_close_num.setTextColor(mContext.getResources().getColor(R.color.color_00AA3B));
                }
                break;
            // 建仓信息
            case 2:
                //头像
                CircleImageView img_icon_1 = viewHolder.getView(R.id.img_icon);
                //昵称
                TextView tv_nickname_1 = viewHolder.getView(R.id.tv_nickname);
                //金额
                TextView tv_money = viewHolder.getView(R.id.tv_money);
                //建仓时间
                TextView tv_time = viewHolder.getView(R.id.tv_time);
                //品名
                TextView tv_product_name_1 = viewHolder.getView(R.id.tv_product_name);
                //头像
                ImageLoader.loadImageWithContext(mContext, bean.headImg, img_icon_1, UserInfoUtils.getDefaultHeadIcon(mContext));
                //昵称
                if (!TextUtils.isEmpty(bean.nickname)) {
                    // Unlike the closed-position branch, this nickname is shown in full with no
                    // length limit.
                    tv_nickname_1.setText(bean.nickname);
                } else {
                    tv_nickname_1.setText(" ");
                }
                //建仓价格
                if (!TextUtils.isEmpty(bean.openPrice)) {
                    // The tv_money view holds the open price here, under the same label the
                    // closed-position row uses for tv_buy_money.
                    tv_money.setText(String.format("建仓价：%s", bean.openPrice));
                } else {
                    tv_money.setText(String.format("建仓价：%s", "--"));
                }
                //建仓时间
                if (!TextUtils.isEmpty(bean.openTime)) {
                    tv_time.setText(String.format("建仓时间：%s", DateUtils2.formatTime(bean.openTime)));
                } else {
                    tv_time.setText(String.format("建仓时间：%s", "--"));
                }
                //品名
                if (!TextUtils.isEmpty(bean.productName)) {
                    tv_product_name_1.setText(bean.productName);
                } else {
                    tv_product_name_1.setText(" ");
                }
                break;
            default:
                break;
        }
    }
    /**
     * The raw List is passed straight to the base adapter; types 1 and 2 are the only ones given
     * layouts.
     */
    public HomeOderAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_home_oder);
        addItemType(2, R.layout.item_home_buy_oder);
    }
}
