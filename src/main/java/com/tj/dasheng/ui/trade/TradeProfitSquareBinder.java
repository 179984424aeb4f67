/*
 * Binds a list of ProfitSquareBean entries to a LinearLayout of item_profit_square rows, inflating
 * or removing rows so the count matches the list, then filling each reused row. Each row shows the
 * user's head image and nickname, HTML-formatted order description, duration and close rate, and
 * open and close prices and times under fixed Chinese labels. A checkbox in each row shows or
 * hides the open and close detail blocks together. Any exception ends binding and is discarded,
 * leaving the rows bound so far as they are.
 */
package com.tj.dasheng.ui.trade;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.ProfitSquareBean;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.List;

public class TradeProfitSquareBinder {

    /**
     * A null list throws at list.size(), before the container is changed, and the exception is
     * discarded.
     */
    public static void bindProfitSquareList(final List<ProfitSquareBean> list, LinearLayout containerView) {
        try {
            int viewCount = containerView.getChildCount();  // 当前缓存View的数量
            int dataCount = list.size();                // 列表数据的数量

            // Uses the same resize scheme as the article list: 1 row and 4 beans inflate 3 rows,
            // while 4 rows and 1 bean remove indices 2, 1 and 0, which keeps the last row.
            if (dataCount > viewCount) {
                for (int i = 0; i < dataCount - viewCount; i++) {
                    containerView.addView(LayoutInflater.from(containerView.getContext()).inflate(R.layout.item_profit_square, null));
                }
            } else if (dataCount < viewCount) {
                for (int i = viewCount - dataCount - 1; i >= 0; i--) {
                    View childView = containerView.getChildAt(i);
                    containerView.removeView(childView);
                }
            }

            // Row i shows bean i; a null bean leaves its reused row with the previous content and
            // checkbox listener.
            for (int i = 0; i < containerView.getChildCount(); i++) {
                final ProfitSquareBean profitSquareBean = list.get(i);
                View item = containerView.getChildAt(i);
                final CircleImageView imgHead = item.findViewById(R.id.img_head);
                final TextView tvName = item.findViewById(R.id.tv_name);
                final TextView tvTime = item.findViewById(R.id.tv_time);
                final TextView tvContent = item.findViewById(R.id.tv_content);
                final TextView tvUseTime = item.findViewById(R.id.tv_use_time);
                final TextView tvProfit = item.findViewById(R.id.tv_profit);
                final CheckBox checkBox = item.findViewById(R.id.checkbox);
                final TextView tvOpenPrice = item.findViewById(R.id.tv_open_price);
                final TextView tvOpenTime = item.findViewById(R.id.tv_open_time);
                final LinearLayout layoutOpenOder = item.findViewById(R.id.layout_open_oder);
                final TextView tvClosePrice = item.findViewById(R.id.tv_close_price);
                final TextView tvCloseTime = item.findViewById(R.id.tv_close_time);
                final LinearLayout layoutCloseOder = item.findViewById(R.id.layout_close_oder);
                if (profitSquareBean != null) {
                    // Binding sets neither the checkbox state nor the visibility of the detail
                    // blocks, so a reused row keeps whatever its last toggle left; the listener
                    // only reacts to later changes.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            // Reads the checkbox itself rather than the isChecked argument; both
                            // give the new state, and the two blocks always switch together.
                            if (!checkBox.isChecked()){
                                layoutOpenOder.setVisibility(View.GONE);
                                layoutCloseOder.setVisibility(View.GONE);
                            }else {
                                layoutOpenOder.setVisibility(View.VISIBLE);
                                layoutCloseOder.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    // Hands ImageLoader the headImg address, the target view and the user's
                    // default head icon from UserInfoUtils.
                    ImageLoader.loadImage(profitSquareBean.headImg, imgHead, UserInfoUtils.getDefaultHeadIcon(containerView.getContext()));

                    if (!TextUtils.isEmpty(profitSquareBean.nickName)) {
                        tvName.setText(profitSquareBean.nickName);
                    } else {
                        tvName.setText(" ");
                    }

                    // The description, duration and profit texts are parsed as HTML, so markup in
                    // the data styles them; the nickname is shown as plain text.
                    if (!TextUtils.isEmpty(profitSquareBean.orderDesc)) {
                        tvContent.setText(Html.fromHtml(profitSquareBean.orderDesc));
                    } else {
                        tvContent.setText(" ");
                    }

                    if (!TextUtils.isEmpty(profitSquareBean.orderTime)) {
                        tvUseTime.setText(Html.fromHtml(profitSquareBean.orderTime));
                    } else {
                        tvUseTime.setText(" ");
                    }

                    if (!TextUtils.isEmpty(profitSquareBean.closeRate)) {
                        tvProfit.setText(Html.fromHtml(profitSquareBean.closeRate));
                    } else {
                        tvProfit.setText(" ");
                    }

                    if (!TextUtils.isEmpty(profitSquareBean.openPrice)) {
                        // Price and time labels stay even when the value is empty; for example, an
                        // empty openPrice shows just "建仓价：".
                        tvOpenPrice.setText("建仓价：" + profitSquareBean.openPrice);
                    } else {
                        tvOpenPrice.setText("建仓价：");
                    }

                    if (!TextUtils.isEmpty(profitSquareBean.closePrice)) {
                        tvClosePrice.setText("平仓价：" + profitSquareBean.closePrice);
                    } else {
                        tvClosePrice.setText("平仓价：");
                    }

                    if (!TextUtils.isEmpty(profitSquareBean.openTime)) {
                        // The detail lines use formatFullTime for both openTime and closeTime,
                        // while the row's tvTime uses formatShortTime of closeTime.
                        tvOpenTime.setText("建仓时间：" + DateUtils2.formatFullTime(profitSquareBean.openTime));
                    } else {
                        tvOpenTime.setText("建仓时间：");
                    }

                    // tvTime is only written from closeTime. When closeTime is empty, tvTime is
                    // cleared.
                    if (!TextUtils.isEmpty(profitSquareBean.closeTime)) {
                        tvTime.setText(DateUtils2.formatShortTime(profitSquareBean.closeTime));
                        tvCloseTime.setText("平仓时间：" + DateUtils2.formatFullTime(profitSquareBean.closeTime));
                    } else {
                        tvTime.setText(" ");
                        tvCloseTime.setText("平仓时间：");
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
