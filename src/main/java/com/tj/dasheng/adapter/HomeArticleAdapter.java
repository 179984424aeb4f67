/*
 * Shows a list of articles. Each row has a title, a date and a time, an up/down figure pair, a
 * description, a product name with a matching icon, a market-view marker and two click targets.
 * getView reuses row views through a ViewHolder kept in the view tag. ViewHolder.bind rewrites
 * every shown field for the current BBSArticleListBean and uses fallback text where a field is
 * empty, because a recycled row still holds the previous item's content. During binding the
 * adapter also checks the ListView's last visible position and calls its LoadMoreListener when the
 * list nears its end.
 */
package com.tj.dasheng.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.tools.EventTracker;

public class HomeArticleAdapter extends BaseListAdapter<BBSArticleListBean> {
    /**
     * Optional. When it is null, binding never calls onLoadMore.
     */
    private LoadMoreListener listener =null;
    /**
     * Used only for getLastVisiblePosition during bind, so it must be the list this adapter
     * serves.
     */
    private ListView listView;
    public HomeArticleAdapter(ListView listView,LoadMoreListener listener)
    {
        this.listener=listener;
        this.listView=listView;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle. The new row is inflated without a parent,
        // so layout parameters on the layout root are not applied, and its holder is stored in the
        // tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_deal_chance, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding runs for both new and recycled rows, so bind must overwrite every field it
        // touches.
        holder.bind(getItem(position),position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_product_name)
        TextView mTvProductName;
        @BindView(R.id.tv_up_down)
        TextView mTvUpDown;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.img_up_down)
        ImageView mImgUpDown;
        @BindView(R.id.img_product)
        CircleImageView imgProduct;
        @BindView(R.id.tv_buy_down)
        TextView buyDown;
        @BindView(R.id.tv_buy_up)
        TextView buyUp;
        @BindView(R.id.layout_oder)
        LinearLayout mLayoutOder;
        @BindView(R.id.layout_bottom)
        LinearLayout layoutBottom;
        View rootView;
        /**
         * Text colours read from the layout when the row is created. They are restored on each
         * bind before any market-view colouring is applied.
         */
        ColorStateList defaultNameColors;
        ColorStateList defaultUpDownColors;

        /**
         * ButterKnife.bind must run first, because the colour reads and the layoutBottom toggle
         * use the bound fields. The bottom layout's visibility is read once from
         * ChatState.isNotificationEnabled per created row, so a recycled row keeps the value from
         * when it was inflated.
         */
        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            this.rootView=rootView;
            defaultNameColors = mTvProductName.getTextColors();
            defaultUpDownColors = mTvUpDown.getTextColors();
            if(ChatState.isNotificationEnabled){
                layoutBottom.setVisibility(View.VISIBLE);
            }else{
                layoutBottom.setVisibility(View.GONE);
            }
        }

        /**
         * A null article leaves the row unchanged, still showing whatever the recycled view held.
         */
        private void bind(final BBSArticleListBean article, int position) {
            if (null != article) {
                if (!TextUtils.isEmpty(article.title)) {
                    // The title is parsed as HTML, so any markup in it becomes styled text.
                    mTvTitle.setText(Html.fromHtml(article.title));
                } else {
                    mTvTitle.setText(" ");
                }
                // The same createTime feeds both views. Only the last argument to showDateTime
                // differs: true for the date view and false for the time view.
                if (!TextUtils.isEmpty(article.createTime)) {
                    DateUtils2.showDateTime(article.createTime,mTvDate,true);
                } else {
                    mTvDate.setText(" ");
                }
                if (!TextUtils.isEmpty(article.createTime)) {
                    DateUtils2.showDateTime(article.createTime,mTvTime,false);
                } else {
                    mTvTime.setText(" ");
                }
                // When high or low is empty, the matching view shows "50".
                if (!TextUtils.isEmpty(article.high)) {
                    buyUp.setText(article.high);
                } else {
                    buyUp.setText("50");
                }
                if (!TextUtils.isEmpty(article.low)) {
                    buyDown.setText(article.low);
                } else {
                    buyDown.setText("50");
                }
                if (!TextUtils.isEmpty(article.subtitle)) {
                    mTvDesc.setText(article.subtitle);
                } else {
                    mTvDesc.setText(" ");
                }
                // Reset to the captured defaults, so a recycled row coloured by a previous item
                // with market view "1" or "2" does not keep those colours, that label or that
                // icon.
                mTvProductName.setTextColor(defaultNameColors);
                mTvUpDown.setTextColor(defaultUpDownColors);
                mTvUpDown.setText(" ");
                mImgUpDown.setImageDrawable(null);
                if (!TextUtils.isEmpty(article.marketView)) {
                    // Only "1" and "2" change the colours, the label and the icon. Any other value
                    // keeps the default state set above.
                    if ("1".equals(article.marketView)){
                        mTvProductName.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setTextColor(Color.parseColor("#FF424A"));
                        mTvUpDown.setText("看涨");
                        mImgUpDown.setImageResource(R.drawable.home_icon_up_new);
                    }
                    if ("2".equals(article.marketView)){
                        mTvProductName.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setTextColor(Color.parseColor("#0CB46A"));
                        mTvUpDown.setText("看跌");
                        mImgUpDown.setImageResource(R.drawable.home_icon_down_new);
                    }
                }
                if (!TextUtils.isEmpty(article.typeName)) {
                    mTvProductName.setText(article.typeName);
                    // The checks run in order, and the first keyword found in typeName picks the
                    // icon. A name with none of the keywords gets default_img.
                    if (article.typeName.contains("铜")) {
                        imgProduct.setImageResource(R.drawable.headportrait_cuprum);
                    }else if (article.typeName.contains("银")) {
                        imgProduct.setImageResource(R.drawable.headportrait_silver);
                    }else if (article.typeName.contains("镍")) {
                        imgProduct.setImageResource(R.drawable.headportrait_nickel);
                    }else if (article.typeName.contains("大豆")) {
                        imgProduct.setImageResource(R.drawable.headportrait_soybean);
                    }else if (article.typeName.contains("小麦")) {
                        imgProduct.setImageResource(R.drawable.headportrait_wheat);
                    }else if (article.typeName.contains("玉米")) {
                        imgProduct.setImageResource(R.drawable.headportrait_maize);
                    }else{
                        imgProduct.setImageResource(R.drawable.default_img);
                    }
                } else {
                    // An empty typeName clears the name and shows the default image.
                    mTvProductName.setText(" ");
                    imgProduct.setImageResource(R.drawable.default_img);
                }

                // A new listener is set on every bind so that it captures this row's article, not
                // the one the recycled view showed last.
                mLayoutOder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // ScreenUtils.isFastDoubleClick gates both click handlers, so a quick
                        // repeat tap is ignored.
                        if (!ScreenUtils.isFastDoubleClick()){
                            // Without a typeId, a tap on this area does nothing.
                            if (!TextUtils.isEmpty(article.typeId)) {
                                Intent intent = new Intent(view.getContext(),
                                        ProductDetailActivity_K.class);
                                // The product detail screen receives typeId under the key
                                // "product_id".
                                intent.putExtra("product_id", article.typeId);
                                view.getContext().startActivity(intent);
                            }
                        }
                    }
                });

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (!ScreenUtils.isFastDoubleClick()){
                            // The tracking event is sent only when the title is non-empty, but the
                            // detail screen opens either way.
                            if(!TextUtils.isEmpty(article.title)) {
                                EventTracker.onEvent(view.getContext(), UmengEnum.HOME_SPECIALIST_REMARK, article.title);
                            }
                            Intent intent = new Intent(view.getContext(), ArticleDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole article is passed as a Serializable extra under the key
                            // "bbs_item".
                            bundle.putSerializable("bbs_item", article);
                            intent.putExtras(bundle);
                            view.getContext().startActivity(intent);
                        }
                    }
                });
                // This check runs on every bind. When the last visible position equals getCount()
                // - 2 (for example 18 with 20 items), the listener receives the position of the
                // row being bound. It can be called again for each further row bound while that
                // condition holds.
                int lastPostion=listView.getLastVisiblePosition();
                if (getCount()-2==lastPostion&&listener!=null)
                {
                    listener.onLoadMore(position);
                }
            }
        }
    }

    /**
     * Called from bind when the list nears its end. The position is that of the row being bound at
     * that moment.
     */
    public interface LoadMoreListener{
        void onLoadMore(Integer position);
    }
}
