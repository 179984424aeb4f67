/*
 * Fills a ListView of profit ranking entries with avatar, nickname, profit rate and a follow
 * button, reusing rows through a ViewHolder kept in each view's tag. Row taps and follow taps
 * first pass through AppCommonUtils.requireLogin. A row tap then opens either the signed-in user's
 * own order centre or another member's expert order centre. Follow taps change no state here; they
 * hand the current status and member id to the listener set through setListener.
 */
package com.tj.dasheng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.DialogCallback;

public class ProfitExportAdapter extends BaseListAdapter<RankListBean> {

    private Activity activity;
    private DialogCallback dialogHost;

    public ProfitExportAdapter(Activity activity) {
        super();
        this.activity = activity;
        // The activity must implement DialogCallback; otherwise this cast throws
        // ClassCastException at construction.
        this.dialogHost = (DialogCallback) activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and given a holder only when the ListView has no view to recycle;
        // recycled views carry their holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profit_export, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.image_avatar)
        CircleImageView mImageAvatar;
        @BindView(R.id.img_oder)
        ImageView mImgOder;
        @BindView(R.id.img_attention)
        ImageView mImgAttention;
        @BindView(R.id.tv_nickname)
        TextView mNickname;
        @BindView(R.id.tv_profit_num)
        TextView mProfitNum;
        View view;

        ViewHolder(View view) {
            // Binding must come first, because the font call below uses mProfitNum, which is null
            // until ButterKnife fills it.
            ButterKnife.bind(this, view);
            AppCommonUtils.applyDinFont(mProfitNum, activity);
            this.view = view;
        }

        private void bindData(final RankListBean bean, int position) {
            if (bean != null) {
                ImageLoader.loadImageWithActivity(activity, bean.headImg, mImageAvatar, UserInfoUtils.getDefaultHeadIcon(activity));
                if (!TextUtils.isEmpty(bean.nickname)) {
                    mNickname.setText(bean.nickname);
                } else {
                    mNickname.setText(" ");
                }
                // Only ownFlag "1" shows the order icon. INVISIBLE keeps the icon's space, so the
                // row layout does not shift.
                if (TextUtils.equals("1", bean.ownFlag)) {
                    mImgOder.setVisibility(View.VISIBLE);
                } else {
                    mImgOder.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(bean.rankRate)) {
                    // The rate is shown as given with a percent sign appended: "12.5" becomes
                    // 12.5%. A missing rate shows --.
                    mProfitNum.setText(String.format("%s%%", bean.rankRate));
                } else {
                    mProfitNum.setText("--");
                }

                // The follow button is only touched when memberId is present. The signed-in user's
                // own entry hides and disables it. Other members get it enabled, with the selected
                // icon only for attentionStatus "1".
                if (!TextUtils.isEmpty(bean.memberId)) {
                    if (!TextUtils.equals(bean.memberId, UserInfoUtils.UserSession.accountId)) {
                        mImgAttention.setVisibility(View.VISIBLE);
                        mImgAttention.setEnabled(true);
                        if (!TextUtils.isEmpty(bean.attentionStatus)) {
                            if ("1".equals(bean.attentionStatus)) {
                                mImgAttention.setImageResource(R.drawable.icon_home_attention_select);
                            } else {
                                mImgAttention.setImageResource(R.drawable.icon_home_attention_default);
                            }
                        } else {
                            mImgAttention.setImageResource(R.drawable.icon_home_attention_default);
                        }
                    } else {
                        mImgAttention.setVisibility(View.INVISIBLE);
                        mImgAttention.setImageResource(R.drawable.icon_home_attention_default);
                        mImgAttention.setEnabled(false);
                    }
                }

                // Listeners are replaced on every bind, so they always refer to the bean now shown
                // in the row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!ScreenUtils.isFastDoubleClick()) {
                            AppCommonUtils.requireLogin(activity, new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // The account id is read after login completes, so a user who
                                    // has just signed in is matched against the current session.
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, bean.memberId)) {
                                        activity.startActivity(new Intent(activity, OderCenterActivity.class));
                                    } else {
                                        Intent exIntent = new Intent(activity, ExpertOderCenterActivity.class);
                                        // The other member's id is passed under the extra key
                                        // manid.
                                        exIntent.putExtra("manid", bean.memberId);
                                        activity.startActivity(exIntent);
                                    }
                                }
                            }, dialogHost);
                        }
                    }
                });
                mImgAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!ScreenUtils.isFastDoubleClick()) {
                            // This requireLogin call passes no dialog host, unlike the row tap
                            // above.
                            AppCommonUtils.requireLogin(activity, new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // Nothing is reported when the status or member id is empty or
                                    // no listener is set. The adapter itself does not change
                                    // attentionStatus.
                                    if (!TextUtils.isEmpty(bean.attentionStatus) && !TextUtils.isEmpty(bean.memberId) && listener != null) {
                                        listener.onAttentionChanged(bean.attentionStatus, bean.memberId);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public interface OnAttentionChangeListener {
        void onAttentionChanged(String attentionStaus, String memberId);
    }

    /**
     * Null until setListener is called; follow taps report nothing while it is null.
     */
    private OnAttentionChangeListener listener;

    public void setListener(OnAttentionChangeListener listener) {
        this.listener = listener;
    }
}
