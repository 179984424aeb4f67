/*
 * Binds RankListBean entries to the shared item_day_rank_list row in its win-rate mode: it hides
 * layout_profit, shows layout_single, and fills nickname, rank, followPassiveNum, two counts
 * parsed from countMessage, and the win rate. Taps follow the same path as RankListAdapter: a
 * fast-click check, then AppCommonUtils.checkLogin with the hosting Context as DialogCallback. Its
 * onDone callback opens OderCenterActivity for the session's own memberId, and
 * ExpertOderCenterActivity with a "manid" extra for any other member.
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

public class WinRateRankAdapter extends BaseHeaderFooterAdapter<RankListBean> {

    private Context context4;
    private DialogCallback dialog;

    public WinRateRankAdapter(Context ctx) {
        super(ctx);
        this.context4 = ctx;
        // The Context must implement DialogCallback, or construction fails with
        // ClassCastException.
        this.dialog = (DialogCallback) ctx;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_day_rank_list;
    }

    @Override
    public void convert(AdapterViewHolder holder, int position, final RankListBean item) {
        if (item != null) {
            CircleImageView imageHead = holder.findView(R.id.img_head);
            TextView textNickname = holder.findView(R.id.tv_nickname);
            TextView textRank = holder.findView(R.id.tv_rank);
            TextView textIntegral = holder.findView(R.id.tv_integral);
            TextView textNumSingle = holder.findView(R.id.tv_num_single);
            TextView textSuccessNum = holder.findView(R.id.tv_success_num);
            TextView textWinRate = holder.findView(R.id.tv_win_rate);
            RelativeLayout layoutSingle = holder.findView(R.id.layout_single);
            LinearLayout layoutProfit = holder.findView(R.id.layout_profit);
            ImageView imgOder = holder.findView(R.id.img_oder);

            // The reverse of RankListAdapter's settings on the same layout; both views are set on
            // every bind because holders are recycled.
            layoutProfit.setVisibility(View.GONE);
            layoutSingle.setVisibility(View.VISIBLE);

            // Font setup for the five numeric text views runs on every bind.
            AppCommonUtils.applyDinFont(textRank, context4);
            AppCommonUtils.applyDinFont(textIntegral, context4);
            AppCommonUtils.applyDinFont(textNumSingle, context4);
            AppCommonUtils.applyDinFont(textSuccessNum, context4);
            AppCommonUtils.applyDinFont(textWinRate, context4);
            // The default head icon comes from UserInfoUtils for this context and is passed to the
            // loader along with the image URL.
            ImageLoader.loadImageWithContext(
                    context4, item.headImg,
                    imageHead, UserInfoUtils.getDefaultHeadIcon(context4));

            if (!TextUtils.isEmpty(item.nickname)) {
                textNickname.setText(item.nickname);
            } else {
                textNickname.setText(" ");
            }

            // An empty rankPost falls back to the data index plus one, which already excludes
            // headers: data index 0 shows "1".
            if (!TextUtils.isEmpty(item.rankPost)) {
                textRank.setText(item.rankPost);
            } else {
                textRank.setText(String.valueOf(position + 1));
            }

            // The badge shows only when ownFlag equals "1" and is hidden otherwise.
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

            // countMessage is split on commas and needs at least two parts. "8,5" puts 8 in
            // tv_num_single and 5 in tv_success_num, while "8" or an empty value leaves both views
            // with whatever text they already had.
            if (!TextUtils.isEmpty(item.countMessage)) {
                String[] counts = item.countMessage.split(",");
                if (counts.length >= 2) {
                    // Parts beyond the second are ignored, and parts are not trimmed, so "8, 5"
                    // shows " 5" as the second count.
                    textNumSingle.setText(String.format("%s", counts[0]));
                    textSuccessNum.setText(String.format("%s", counts[1]));
                }
            }

            // A rankRate of "60" shows as "胜率60%"; an empty rate shows "胜率--".
            if (!TextUtils.isEmpty(item.rankRate)) {
                textWinRate.setText(String.format("胜率%s%%", item.rankRate));
            } else {
                textWinRate.setText("胜率--");
            }

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        // The activity is started only from the onDone callback handed to
                        // checkLogin.
                        AppCommonUtils.checkLogin(context4, new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                // TextUtils.equals treats two nulls as equal, so a null memberId
                                // with a null session accountId opens OderCenterActivity.
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, item.memberId)) {
                                    Intent i = new Intent(context4, OderCenterActivity.class);
                                    context4.startActivity(i);
                                } else {
                                    Intent i = new Intent(context4, ExpertOderCenterActivity.class);
                                    i.putExtra("manid", item.memberId);
                                    context4.startActivity(i);
                                }
                            }
                        }, dialog);
                    }
                }
            });
        }
    }
}
