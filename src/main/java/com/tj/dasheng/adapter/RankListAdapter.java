/*
 * Binds RankListBean entries to the shared item_day_rank_list row in its profit mode: it hides
 * layout_single, shows layout_profit, and fills nickname, rank, daily profit rate and
 * followPassiveNum. A tap, after a fast-click check, goes through AppCommonUtils.checkLogin with
 * the hosting Context as DialogCallback. Its onDone callback opens OderCenterActivity when the
 * row's memberId matches the session accountId, and otherwise opens ExpertOderCenterActivity with
 * the memberId under the "manid" extra.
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

public class RankListAdapter extends BaseHeaderFooterAdapter<RankListBean> {

    private Context context2;
    private DialogCallback dialog;

    public RankListAdapter(Context ctx) {
        super(ctx);
        this.context2 = ctx;
        // The Context must implement DialogCallback; any other Context fails here with
        // ClassCastException when the adapter is built.
        this.dialog = (DialogCallback) ctx;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_day_rank_list;
    }

    @Override
    public void convert(AdapterViewHolder holder, final int position, final RankListBean item) {
        if (item != null) {
            CircleImageView imageHead = holder.findView(R.id.img_head);
            TextView textNickname = holder.findView(R.id.tv_nickname);
            TextView textRank = holder.findView(R.id.tv_rank);
            TextView textProfitabilityNum = holder.findView(R.id.tv_Profitability_num);
            TextView textProfitability = holder.findView(R.id.tv_Profitability);
            TextView textIntegral = holder.findView(R.id.tv_integral);
            RelativeLayout layoutSingle = holder.findView(R.id.layout_single);
            LinearLayout layoutProfit = holder.findView(R.id.layout_profit);
            ImageView imgOder = holder.findView(R.id.img_oder);

            // WinRateRankAdapter uses the same layout with the opposite visibility, so both views
            // are set on every bind.
            layoutSingle.setVisibility(View.GONE);
            layoutProfit.setVisibility(View.VISIBLE);

            // Applied on every bind, including to recycled rows.
            AppCommonUtils.applyDinFont(textRank, context2);
            AppCommonUtils.applyDinFont(textProfitabilityNum, context2);
            AppCommonUtils.applyDinFont(textIntegral, context2);
            ImageLoader.loadImageWithContext(context2, item.headImg, imageHead,
                    UserInfoUtils.getDefaultHeadIcon(getContext()));

            if (!TextUtils.isEmpty(item.nickname)) {
                textNickname.setText(item.nickname);
            } else {
                textNickname.setText(" ");
            }

            // When rankPost is empty the rank is the data index plus one; position here already
            // excludes headers, so with two headers the third item shows "3".
            if (!TextUtils.isEmpty(item.rankPost)) {
                textRank.setText(item.rankPost);
            } else {
                textRank.setText(String.valueOf(position + 1));
            }

            // The doubled percent sign is a literal, so a rankRate of "12.5" shows as "12.5%"; an
            // empty rate shows "--".
            if (!TextUtils.isEmpty(item.rankRate)) {
                textProfitabilityNum.setText(String.format("%s%%", item.rankRate));
            } else {
                textProfitabilityNum.setText("--");
            }

            // The label text is fixed in code and is the same for every row.
            textProfitability.setText("日盈利率");

            // Shown only when ownFlag equals "1"; otherwise hidden, so a recycled row loses an
            // earlier badge.
            if (TextUtils.equals("1", item.ownFlag)) {
                imgOder.setVisibility(View.VISIBLE);
            } else {
                imgOder.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.followPassiveNum)) {
                textIntegral.setText(item.followPassiveNum);
            } else {
                textIntegral.setText("0");
            }

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        // The onDone callback is handed to checkLogin along with the
                        // DialogCallback; this adapter starts an activity only from that callback.
                        AppCommonUtils.checkLogin(context2, new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                // TextUtils.equals treats two nulls as equal, so a null session
                                // accountId and a null memberId also take the OderCenterActivity
                                // branch.
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, item.memberId)) {
                                    Intent i = new Intent(context2, OderCenterActivity.class);
                                    context2.startActivity(i);
                                } else {
                                    // The target activity receives the row's memberId under the
                                    // "manid" key.
                                    Intent i = new Intent(context2, ExpertOderCenterActivity.class);
                                    i.putExtra("manid", item.memberId);
                                    context2.startActivity(i);
                                }
                            }
                        }, dialog);
                    }
                }
            });
        }
    }
}
