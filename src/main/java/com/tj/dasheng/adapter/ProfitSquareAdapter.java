/*
 * Lists profit-square entries in a ListView. Each row shows a user's avatar, name, order
 * description, holding time, return, and an expandable block of open and close details. getView
 * recycles rows through a tagged ViewHolder. bindData resets the row's state, fills every view
 * from the bean, and asks the OnLoadMoreListener for more data when the list nears its end. The
 * expanded state lives only in each row's CheckBox and is reset on every bind.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.ProfitSquareBean;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.ImageLoader;

public class ProfitSquareAdapter extends BaseListAdapter<ProfitSquareBean> {
    private OnLoadMoreListener loadMoreListener = null;
    private ListView listView;
    private Context context;

    public ProfitSquareAdapter(Context context, ListView listView, OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_profit_square, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_head)
        CircleImageView mImgHead;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_use_time)
        TextView mTvUseTime;
        @BindView(R.id.tv_profit)
        TextView mTvProfit;
        @BindView(R.id.checkbox)
        CheckBox mCheckbox;
        @BindView(R.id.tv_open_price)
        TextView mTvOpenPrice;
        @BindView(R.id.tv_open_time)
        TextView mTvOpenTime;
        @BindView(R.id.layout_open_oder)
        LinearLayout mLayoutOpenOder;
        @BindView(R.id.tv_close_price)
        TextView mTvClosePrice;
        @BindView(R.id.tv_close_time)
        TextView mTvCloseTime;
        @BindView(R.id.layout_close_oder)
        LinearLayout mLayoutCloseOder;
        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bindData(ProfitSquareBean bean, int position) {
            if (bean != null) {
                // The old listener is removed before the checkbox is reset, so setChecked(false)
                // on a recycled row does not fire the previous item's listener.
                mCheckbox.setOnCheckedChangeListener(null);
                mCheckbox.setChecked(false);
                // Every bind starts collapsed. Expansion is not stored per item, so a row scrolled
                // away and back comes back collapsed.
                mLayoutOpenOder.setVisibility(View.GONE);
                mLayoutCloseOder.setVisibility(View.GONE);
                // A fresh listener per bind toggles both detail blocks together: checked shows the
                // open and close details, unchecked hides them.
                mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reports the change to the GrowingIO agent before the row handles it.
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        if (!mCheckbox.isChecked()) {
                            mLayoutOpenOder.setVisibility(View.GONE);
                            mLayoutCloseOder.setVisibility(View.GONE);
                        } else {
                            mLayoutOpenOder.setVisibility(View.VISIBLE);
                            mLayoutCloseOder.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The avatar is loaded from headImg, with the user's default head icon as the
                // fallback image.
                ImageLoader.loadImage(bean.headImg, mImgHead, UserInfoUtils.getDefaultHeadIcon(context));
                // 昵称
                if (!TextUtils.isEmpty(bean.nickName)) {
                    mTvName.setText(bean.nickName);
                } else {
                    mTvName.setText(" ");
                }

                // 平仓信息描叙
                if (!TextUtils.isEmpty(bean.orderDesc)) {
                    // orderDesc, orderTime and closeRate are parsed as HTML, so markup inside them
                    // controls the styling shown.
                    mTvContent.setText(Html.fromHtml(bean.orderDesc));
                } else {
                    mTvContent.setText(" ");
                }

                // 操作时间，持续时间
                if (!TextUtils.isEmpty(bean.orderTime)) {
                    mTvUseTime.setText(Html.fromHtml(bean.orderTime));
                } else {
                    mTvUseTime.setText(" ");
                }

                // 收益率
                if (!TextUtils.isEmpty(bean.closeRate)) {
                    mTvProfit.setText(Html.fromHtml(bean.closeRate));
                } else {
                    mTvProfit.setText(" ");
                }

                // 开仓价
                if (!TextUtils.isEmpty(bean.openPrice)) {
                    // The open and close price and time labels keep their prefix text when the
                    // value is empty, while the other fields fall back to a single space.
                    mTvOpenPrice.setText("建仓价：" + bean.openPrice);
                } else {
                    mTvOpenPrice.setText("建仓价：");
                }

                // 平仓价
                if (!TextUtils.isEmpty(bean.closePrice)) {
                    mTvClosePrice.setText("平仓价：" + bean.closePrice);
                } else {
                    mTvClosePrice.setText("平仓价：");
                }

                // 开仓时间
                if (!TextUtils.isEmpty(bean.openTime)) {
                    mTvOpenTime.setText("建仓时间：" + DateUtils2.formatDetailTime(bean.openTime));
                } else {
                    mTvOpenTime.setText("建仓时间：");
                }

                // 平仓时间
                if (!TextUtils.isEmpty(bean.closeTime)) {
                    // closeTime feeds two views through two DateUtils2 formats: the short list
                    // time in the header and the full close-time line.
                    mTvTime.setText(DateUtils2.formatListTime(bean.closeTime));
                    mTvCloseTime.setText("平仓时间：" + DateUtils2.formatDetailTime(bean.closeTime));
                } else {
                    mTvTime.setText(" ");
                    mTvCloseTime.setText("平仓时间：");
                }

                // Request the next page when the list is scrolled close to its end
                int end = listView.getLastVisiblePosition();
                // Fires when the last visible index is count minus 2; for example, with 10 rows it
                // fires when index 8 is last. It runs only for non-null beans and is skipped when
                // no listener was given.
                if (getCount() - 2 == end && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(position);
                }
            }
        }
    }

    /**
     * pos is the adapter position being bound when the end-of-list trigger fires.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(Integer pos);
    }
}
