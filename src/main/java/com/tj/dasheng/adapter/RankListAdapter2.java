/*
 * Binds each RankListBean to a row of item_day_rank_list, showing avatar, nickname, rank, weekly
 * profit rate, the followPassiveNum count and an own-entry marker, and opens an order-centre
 * screen when a row is tapped. The hosting Context also serves as the DialogCallback that the
 * login check receives, so the adapter must be built with a context that implements it. Each text
 * field falls back to a placeholder when the bean leaves it empty. Every visibility and text is
 * set on each bind, so a recycled row never shows a previous entry's values.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.dialog.DialogCallback;

public class RankListAdapter2 extends BaseHeaderFooterAdapter<RankListBean> {
    private Context mContext;
    /**
     * Host context cast to DialogCallback and handed to AppCommonUtils.checkLogin on each row tap.
     */
    private DialogCallback dialogOwner;

    public RankListAdapter2(Context context) {
        super(context);
        mContext = context;
        // Throws ClassCastException if the context does not implement DialogCallback, so only such
        // hosts may create this adapter.
        dialogOwner = (DialogCallback) context;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_day_rank_list;
    }

    @Override
    public void convert(AdapterViewHolder holder, final int position,final RankListBean bean) {
        // A null bean skips all binding, so the row keeps whatever an earlier bind put there,
        // including its click listener.
        if (bean != null) {
            CircleImageView mRankListHeadImgv = holder.findView(R.id.img_head);
            TextView mRankListNickNameTv = holder.findView(R.id.tv_nickname);
            TextView mRankListRankTv = holder.findView(R.id.tv_rank);
            TextView mProfitabilityNumTv = holder.findView(R.id.tv_Profitability_num);
            TextView mWeeklyProfitabilityTv = holder.findView(R.id.tv_Profitability);
            TextView tv_integral = holder.findView(R.id.tv_integral);
            RelativeLayout layout_single = holder.findView(R.id.layout_single);
            LinearLayout layout_profit = holder.findView(R.id.layout_profit);

            // Both visibilities are set on every bind: this row always shows the profit block and
            // never the single block.
            layout_single.setVisibility(View.GONE);
            layout_profit.setVisibility(View.VISIBLE);

            ImageView mImgv = holder.findView(R.id.img_oder);


            // 设置din字体
            AppCommonUtils.applyDinFont(mRankListRankTv, mContext);
            AppCommonUtils.applyDinFont(mProfitabilityNumTv, mContext);
            AppCommonUtils.applyDinFont(tv_integral, mContext);

            //头像
            ImageLoader.loadImageWithContext(mContext, bean.headImg, mRankListHeadImgv,
                    Integer.valueOf(UserInfoUtils.getDefaultHeadIcon(getContext())));

            //昵称
            if (!TextUtils.isEmpty(bean.nickname)) {
                mRankListNickNameTv.setText(bean.nickname);
            } else {
                mRankListNickNameTv.setText(" ");
            }
            //名次
            if (!TextUtils.isEmpty(bean.rankPost)) {
                mRankListRankTv.setText(bean.rankPost);
            } else {
                // Without a rank from the bean, the 1-based position is shown, e.g. position 0
                // shows "1".
                mRankListRankTv.setText(String.valueOf(position + 1));
            }
            //盈利率
            if (!TextUtils.isEmpty(bean.rankRate)) {
                // "%%" is an escaped percent sign, so a rankRate of "12.5" displays as "12.5%";
                // the value is shown as given, not recalculated.
                mProfitabilityNumTv.setText(String.format("%s%%", bean.rankRate));
            } else {
                mProfitabilityNumTv.setText("--");
            }

            // 周盈利
            mWeeklyProfitabilityTv.setText("周盈利率");

            // Only the exact string "1" marks the row as own; null or any other value hides
            // img_oder.
            if (TextUtils.equals("1", bean.ownFlag)) {
                mImgv.setVisibility(View.VISIBLE);
            } else {
                mImgv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.followPassiveNum)) {
                tv_integral.setText(bean.followPassiveNum);
            } else {
                tv_integral.setText("0");
            }

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Taps that isFastClick flags are ignored; otherwise navigation runs only from
                    // the checkLogin callback.
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(mContext, new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                // The signed-in account id decides the screen: a match opens
                                // OderCenterActivity, any other id opens ExpertOderCenterActivity
                                // with memberId under "manid". Two null ids also count as equal
                                // here.
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, bean.memberId)) {
                                    mContext.startActivity(new Intent(mContext, OderCenterActivity.class));
                                } else {
                                    Intent intent = new Intent(mContext, ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", bean.memberId);
                                    mContext.startActivity(intent);
                                }
                            }
                        }, dialogOwner);
                    }
                }
            });
        }
    }
}
