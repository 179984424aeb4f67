/*
 * Fills a LinearLayout with one row per BBSArticleListBean, reusing rows already in the container
 * and adding or removing rows so the row count matches the list size. Each row shows the article's
 * title, date, time and subtitle, a rise or fall marker with matching colours, and a product image
 * picked by keywords in typeName. Each row gets two click listeners: the order area opens the
 * product detail screen, and the whole row logs an event and opens the article detail screen. Any
 * exception stops binding and is discarded, so rows bound before the failure keep their new
 * content.
 */
package com.tj.dasheng.ui.trade;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.EventTracker;

import java.util.List;

public class TradeArticleListBinder {

    /**
     * 将文章列表绑定到容器中的条目视图,条目数量与数据数量保持一致
     */
    public static void bindArticleList(List<BBSArticleListBean> list, LinearLayout containerView) {
        try {
            int viewCount = containerView.getChildCount();  // 当前缓存View的数量
            int dataCount = list.size();                    // 列表数据的数量

            // Rows are reused across calls, so only the difference is inflated; for example, 2
            // existing rows and 5 articles inflate 3 more rows.
            if (dataCount > viewCount) {
                for (int i = 0; i < dataCount - viewCount; i++) {
                    // Inflating with a null parent ignores the layout root's own layout params, so
                    // addView gives the row the container's default params.
                    containerView.addView(LayoutInflater.from(containerView.getContext()).inflate(R.layout.item_deal_chance, null));
                }
            } else if (dataCount < viewCount) {
                // Removes the first (viewCount - dataCount) rows, walking from that index down to
                // 0 so that no removal shifts an index still to be visited; for example, 5 rows
                // and 3 articles remove index 1 and then index 0, which keeps the last 3 rows.
                for (int i = viewCount - dataCount - 1; i >= 0; i--) {
                    View childView = containerView.getChildAt(i);
                    containerView.removeView(childView);
                }
            }

            // After the resize the child count equals list.size(), so list.get(i) stays in range;
            // an empty list has removed every row, so this loop does nothing.
            for (int i = 0; i < containerView.getChildCount(); i++) {
                final BBSArticleListBean article = list.get(i);
                View item = containerView.getChildAt(i);
                final TextView tvDate = item.findViewById(R.id.tv_date);
                final TextView tvTime = item.findViewById(R.id.tv_time);
                final TextView tvTitle = item.findViewById(R.id.tv_title);
                final TextView tvProductName = item.findViewById(R.id.tv_product_name);
                final TextView tvMarket = item.findViewById(R.id.tv_up_down);
                final TextView tvDesc = item.findViewById(R.id.tv_desc);
                final ImageView imgMarket = item.findViewById(R.id.img_up_down);
                final LinearLayout layoutOrder = item.findViewById(R.id.layout_oder);
                final CircleImageView imgProdct = item.findViewById(R.id.img_product);

                // A null entry leaves its reused row showing whatever the previous bind put there,
                // including the old click listeners.
                if (article != null) {
                    AppCommonUtils.applyDinFont(tvTime, item.getContext());

                    // Empty fields are written as a single space rather than skipped, so a reused
                    // row never shows the previous article's text.
                    if (!TextUtils.isEmpty(article.title)) {
                        tvTitle.setText(Html.fromHtml(article.title));
                    } else {
                        tvTitle.setText(" ");
                    }

                    // The same createTime feeds both views, with true passed for tvDate and false
                    // for tvTime; DateUtils2 decides what each one shows.
                    if (!TextUtils.isEmpty(article.createTime)) {
                        DateUtils2.setDateOrTime(article.createTime, tvDate, true);
                    } else {
                        tvDate.setText(" ");
                    }

                    if (!TextUtils.isEmpty(article.createTime)) {
                        DateUtils2.setDateOrTime(article.createTime, tvTime, false);
                    } else {
                        tvTime.setText(" ");
                    }

                    if (!TextUtils.isEmpty(article.subtitle)) {
                        tvDesc.setText(article.subtitle);
                    } else {
                        tvDesc.setText(" ");
                    }

                    // Only "1" and "2" change colour, text and icon. Any other value restores the
                    // original name colour and clears the text and icon.
                    if (tvProductName.getTag(R.id.tv_product_name) == null) {
                        // The row's original name colours are cached only on its first bind, under
                        // the tv_product_name key, so later binds can restore them after a red or
                        // green override.
                        tvProductName.setTag(R.id.tv_product_name, tvProductName.getTextColors());
                    }
                    // For example, a row bound with marketView "1" turns red; rebinding it with
                    // "3" or null restores the cached colours and clears the marker text and icon.
                    if (!"1".equals(article.marketView) && !"2".equals(article.marketView)) {
                        tvProductName.setTextColor((ColorStateList) tvProductName.getTag(R.id.tv_product_name));
                        tvMarket.setText(" ");
                        imgMarket.setImageDrawable(null);
                    }
                    if (!TextUtils.isEmpty(article.marketView)) {
                        if ("1".equals(article.marketView)) {
                            // For "1", the name and the marker share #FF424A, and the marker shows
                            // 看涨 with the up icon.
                            tvProductName.setTextColor(Color.parseColor("#FF424A"));
                            tvMarket.setTextColor(Color.parseColor("#FF424A"));
                            tvMarket.setText("看涨");
                            imgMarket.setImageResource(R.drawable.home_icon_up_new);
                        }
                        if ("2".equals(article.marketView)) {
                            // For "2", the name and the marker share #0CB46A, and the marker shows
                            // 看跌 with the down icon.
                            tvProductName.setTextColor(Color.parseColor("#0CB46A"));
                            tvMarket.setTextColor(Color.parseColor("#0CB46A"));
                            tvMarket.setText("看跌");
                            imgMarket.setImageResource(R.drawable.home_icon_down_new);
                        }
                    }

                    // The first matching keyword wins, so a name containing both 铜 and 银 gets the
                    // cuprum image. An empty typeName gets the default image.
                    if (!TextUtils.isEmpty(article.typeName)) {
                        tvProductName.setText(article.typeName);
                        if (article.typeName.contains("铜")) {
                            imgProdct.setImageResource(R.drawable.headportrait_cuprum);
                        } else if (article.typeName.contains("银")) {
                            imgProdct.setImageResource(R.drawable.headportrait_silver);
                        } else if (article.typeName.contains("镍")) {
                            imgProdct.setImageResource(R.drawable.headportrait_nickel);
                        } else if (article.typeName.contains("大豆")) {
                            imgProdct.setImageResource(R.drawable.headportrait_soybean);
                        } else if (article.typeName.contains("小麦")) {
                            imgProdct.setImageResource(R.drawable.headportrait_wheat);
                        } else if (article.typeName.contains("玉米")) {
                            imgProdct.setImageResource(R.drawable.headportrait_maize);
                        } else {
                            imgProdct.setImageResource(R.drawable.default_img);
                        }
                    } else {
                        tvProductName.setText(" ");
                        imgProdct.setImageResource(R.drawable.default_img);
                    }

                    // Both listeners are replaced on every bind, so each captures the current
                    // article rather than the one a reused row held before.
                    layoutOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final View v) {
                            // Reports the click to the GrowingIO agent before it is handled.
                            VdsAgent.onClick(this, v);
                            // Rapid repeat taps are filtered by isFastDoubleClick, and an empty
                            // typeId makes the tap do nothing.
                            if (!ScreenUtils.isFastDoubleClick()) {
                                if (!TextUtils.isEmpty(article.typeId)) {
                                    Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                                    intent.putExtra("product_id", article.typeId);
                                    v.getContext().startActivity(intent);
                                }
                            }
                        }
                    });

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ScreenUtils.isFastDoubleClick()) {
                                // The event is only tracked when the title is non-empty, but the
                                // detail screen opens either way and receives the whole bean as a
                                // Serializable under "bbs_item".
                                String content = article.title;
                                if (!TextUtils.isEmpty(content)) {
                                    EventTracker.onEvent(v.getContext(), UmengEnum.HOME_SPECIALIST_REMARK, content);
                                }
                                Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bbs_item", article);
                                intent.putExtras(bundle);
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }
}
