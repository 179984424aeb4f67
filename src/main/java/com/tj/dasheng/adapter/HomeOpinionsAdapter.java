/*
 * Fills one row of the opinion feed from an article bean: HTML title, date and time from the
 * creation time, subtitle, product name with an icon picked by keyword, and an up or down call
 * taken from marketView. Tapping the product area opens ProductDetailActivity_K with the article's
 * typeId. Tapping anywhere else on the row logs an event with the title and opens
 * ArticleDetailActivity with the whole article as "bbs_item". The product name's original colours
 * are stored on its own view as a tag, so a reused row can get them back after being coloured for
 * up or down.
 */
package com.tj.dasheng.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.EventTracker;

import java.util.List;

public class HomeOpinionsAdapter extends BaseQuickAdapter<BBSArticleListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder viewHolder, BBSArticleListBean model) {
        bindOpinionItem(viewHolder, model);
    }

    /**
     * Takes the row layout and initial list and passes both to the base adapter.
     */
    public HomeOpinionsAdapter(@LayoutRes int layoutResId, @Nullable List<BBSArticleListBean> list) {
        super(layoutResId, list);
    }

    /**
     * 绑定数据
     */
    protected void bindOpinionItem(BaseViewHolder viewHolder, final BBSArticleListBean article) {
        if (article != null) {
            // 年月日
            final TextView mTvDate = viewHolder.getView(R.id.tv_date);
            // 时间
            TextView mTvTime = viewHolder.getView(R.id.tv_time);
            // 标题
            TextView mTvTitle = viewHolder.getView(R.id.tv_title);
            // 品名
            TextView mTvProductName = viewHolder.getView(R.id.tv_product_name);
            // 涨跌
            TextView mTvUpDown = viewHolder.getView(R.id.tv_up_down);
            // 内容
            TextView mTvDesc = viewHolder.getView(R.id.tv_desc);
            // up down icon
            ImageView mImgUpDown = viewHolder.getView(R.id.img_up_down);
            //品名 icon
            CircleImageView mImgProduct = viewHolder.getView(R.id.img_product);

            TextView mLayoutOder = viewHolder.getView(R.id.layout_oder);
            // 标题
            if (!TextUtils.isEmpty(article.title)) {
                // The title is parsed as HTML, so markup in it styles the text instead of showing
                // as tags.
                mTvTitle.setText(Html.fromHtml(article.title));
            } else {
                mTvTitle.setText(" ");
            }

            // The DIN font goes on the time view only; the date view keeps its layout font.
            AppCommonUtils.applyDinFont(mTvTime, mContext);
            //时间
            if (!TextUtils.isEmpty(article.createTime)) {
                // The date and time views are filled by separate checks of the same createTime;
                // DateUtils2.setDateText gets true for the date and false for the time.
                DateUtils2.setDateText(article.createTime, mTvDate, true);
            } else {
                mTvDate.setText(" ");
            }
            //时间
            if (!TextUtils.isEmpty(article.createTime)) {
                DateUtils2.setDateText(article.createTime, mTvTime, false);
            } else {
                mTvTime.setText(" ");
            }
            //内容
            if (!TextUtils.isEmpty(article.subtitle)) {
                mTvDesc.setText(article.subtitle);
            } else {
                mTvDesc.setText(" ");
            }
            //涨跌
            if (mTvProductName.getTag(R.id.tv_product_name) == null) {
                mTvProductName.setTag(R.id.tv_product_name, mTvProductName.getTextColors());
            }
            // This reset runs before the "1" and "2" branches, so a holder last used for an up or
            // down row loses its colour, label and icon when the new article has neither value.
            if (!"1".equals(article.marketView) && !"2".equals(article.marketView)) {
                mTvProductName.setTextColor((ColorStateList) mTvProductName.getTag(R.id.tv_product_name));
                mTvUpDown.setText(" ");
                mImgUpDown.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(article.marketView)) {
                // Only "1" (up, red) and "2" (down, green) are handled. Any other value restores the
                // original name colour and clears the text and icon.
                if ("1".equals(article.marketView)) {
                    mTvProductName.setTextColor(Color.parseColor("#FF424A"));
                    mTvUpDown.setTextColor(Color.parseColor("#FF424A"));
                    mTvUpDown.setText("看涨");
                    mImgUpDown.setImageResource(R.drawable.home_icon_up_new);
                }
                // Down uses #0CB46A, a different green from the #00AA3B used in the other adapters
                // in this package.
                if ("2".equals(article.marketView)) {
                    mTvProductName.setTextColor(Color.parseColor("#0CB46A"));
                    mTvUpDown.setTextColor(Color.parseColor("#0CB46A"));
                    mTvUpDown.setText("看跌");
                    mImgUpDown.setImageResource(R.drawable.home_icon_down_new);
                }
            }

            //品名
            if (!TextUtils.isEmpty(article.typeName)) {
                // Because the checks run in order, a name containing both 铜 and 银 gets the copper
                // image and never reaches the silver check.
                mTvProductName.setText(article.typeName);
                // Keywords are checked in this order and the first match wins. A name with none of
                // them gets the default image. When typeName is empty the default image is also used.
                if (article.typeName.contains("铜")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_cuprum);
                } else if (article.typeName.contains("银")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_silver);
                } else if (article.typeName.contains("镍")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_nickel);
                } else if (article.typeName.contains("大豆")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_soybean);
                } else if (article.typeName.contains("小麦")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_wheat);
                } else if (article.typeName.contains("玉米")) {
                    mImgProduct.setImageResource(R.drawable.headportrait_maize);
                }else {
                    mImgProduct.setImageResource(R.drawable.default_img);
                }
            } else {
                // An empty type name clears the text and sets the default image, so no icon from
                // an earlier row stays.
                mTvProductName.setText(" ");
                mImgProduct.setImageResource(R.drawable.default_img);
            }

            // The product area does nothing when typeId is empty; otherwise it opens the product
            // screen, unless isFastClick returns true.
            mLayoutOder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        if (!TextUtils.isEmpty(article.typeId)) {
                            Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                            intent.putExtra("product_id", article.typeId);
                            v.getContext().startActivity(intent);
                        }
                    }
                }
            });

            // This listener sits on the whole row view, and the product area above has its own
            // listener. The event is logged only when the title is non-empty, but the article
            // screen opens either way.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        if (!TextUtils.isEmpty(article.title)) {
                            EventTracker.trackEvent(v.getContext(), UmengEnum.HOME_SPECIALIST_REMARK, article.title);
                        }
                        Intent intent = new Intent(v.getContext(), ArticleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // putSerializable takes the article object itself, so BBSArticleListBean
                        // must be Serializable for this line to compile.
                        bundle.putSerializable("bbs_item", article);
                        intent.putExtras(bundle);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
