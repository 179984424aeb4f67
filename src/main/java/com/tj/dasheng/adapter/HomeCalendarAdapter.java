/*
 * Builds rows for a list of BBSArticleListBean items using the calendar row layout. getView
 * recycles row views through a ViewHolder kept in the view tag and calls bind for each position.
 * bind applies a shared font helper to six numeric text views and attaches a click listener. It
 * writes no data from the item into the views.
 */
package com.tj.dasheng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.RoundAngleImageView;

public class HomeCalendarAdapter extends BaseListAdapter<BBSArticleListBean> {

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated without a parent, so layout parameters on the layout root are not
        // applied. The holder is cached in the tag so that later reuse skips the view lookups.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_calendar, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(getItem(position),position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_month)
        TextView mTvMonth;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_week)
        TextView mTvWeek;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.img_national_flag)
        RoundAngleImageView mImgNationalFlag;
        @BindView(R.id.tv_advancing_value)
        TextView mTvAdvancingValue;
        @BindView(R.id.tv_predicted_value)
        TextView mTvPredictedValue;
        @BindView(R.id.tv_published_value)
        TextView mTvPublishedValue;
        @BindView(R.id.tv_house)
        TextView mTvHouse;
        @BindView(R.id.tv_minute)
        TextView mTvMinute;
        @BindView(R.id.tv_second)
        TextView mTvSecond;
        @BindView(R.id.layout_count_down)
        LinearLayout mLayoutCountDown;
        View rootView;

        /**
         * ButterKnife.bind fills every annotated field and fails if any ID is missing. rootView is
         * kept for its context and for the click listener.
         */
        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            this.rootView=rootView;

        }

        private void bind(final BBSArticleListBean marketInfo, int position) {
            // A null item leaves the row as it was, including the font and listener from an
            // earlier bind.
            if (null != marketInfo) {
                // The font is applied again on every bind, recycled rows included, using the row's
                // own context.
                AppCommonUtils.applyDinFont(mTvAdvancingValue,rootView.getContext());
                AppCommonUtils.applyDinFont(mTvPredictedValue,rootView.getContext());
                AppCommonUtils.applyDinFont(mTvPublishedValue,rootView.getContext());
                AppCommonUtils.applyDinFont(mTvHouse,rootView.getContext());
                AppCommonUtils.applyDinFont(mTvMinute,rootView.getContext());
                AppCommonUtils.applyDinFont(mTvSecond,rootView.getContext());


                // Setting a listener makes the row clickable. Each tap is passed to
                // VdsAgent.onClick before the fast-double-click check.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if(!ScreenUtils.isFastDoubleClick()){
                        }
                    }
                });
            }
        }
    }
}
