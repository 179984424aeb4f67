/*
 * Shows deposit channels as a single-choice list. The adapter keeps the chosen channel's id in
 * selectedId. Each bind marks the row whose id matches and records that bean as selectedChannel.
 * Tapping an enabled row changes selectedId and refreshes the list. Callers seed the choice with
 * setSelectedId and read it back with getSelectedChannel.
 */
package com.tj.dasheng.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.DepositConfigBean;
import com.tj.dasheng.util.tools.ImageLoader;

public class RechargeChannelAdapter extends BaseListAdapter<DepositConfigBean.ChannelsBean> {
    /**
     * Id of the chosen channel. It is compared with TextUtils.equals, which treats two nulls as
     * equal, so a null selectedId matches a bean whose id is null.
     */
    private String selectedId;
    private Activity activity;
    /**
     * Set only when the matching row is bound or tapped. After setSelectedId it keeps its old
     * value until one of those happens.
     */
    private DepositConfigBean.ChannelsBean selectedChannel;

    public RechargeChannelAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_recharge_channel, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(getItem(position), position);
        return convertView;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public DepositConfigBean.ChannelsBean getSelectedChannel() {
        return selectedChannel;
    }

    class ViewHolder {
        @BindView(R.id.tv_recharge_channel)
        TextView mRechargeChannel;
        @BindView(R.id.iv_check)
        ImageView mCheck;
        @BindView(R.id.icon_channel)
        ImageView mImgRechargeChannel;
        @BindView(R.id.txt_timeValue)
        TextView txtTimeValue;
        View itemView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private void bindData(DepositConfigBean.ChannelsBean bean, int position) {

            if (bean != null) {
                if (!TextUtils.isEmpty(bean.name)) {
                    mRechargeChannel.setText(bean.name);
                } else {
                    mRechargeChannel.setText(bean.name);
                }

                // Only the row whose id equals selectedId is marked selected. Every other row is
                // explicitly reset, which clears the mark left on a recycled row.
                if (TextUtils.equals(bean.id, selectedId)) {
                    mCheck.setSelected(true);
                    selectedChannel = bean;
                } else {
                    mCheck.setSelected(false);
                }

                // The time text is hidden rather than blanked when absent, so the row gives up
                // that space.
                if (!TextUtils.isEmpty(bean.timeValue)) {
                    txtTimeValue.setVisibility(View.VISIBLE);
                    txtTimeValue.setText(bean.timeValue);
                } else {
                    txtTimeValue.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.img)) {
                    ImageLoader.loadImageWithContext(activity, bean.img, mImgRechargeChannel, 0);
                } else {
                    // Clearing Glide's request on the view keeps an earlier load for this recycled
                    // view from replacing the default image.
                    Glide.clear(mImgRechargeChannel);
                    mImgRechargeChannel.setImageResource(R.drawable.default_img);
                }

                // The click listener is replaced on every bind, so it captures the current bean
                // rather than one from the row's previous use.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Quick repeat taps are ignored through ScreenUtils.isFastDoubleClick.
                        if (!ScreenUtils.isFastDoubleClick()) {
                            // A tap is blocked only when is_disable is nonzero and disable_msg is
                            // non-empty; it then just shows that message. A disabled channel with
                            // an empty message is still selected.
                            if (bean.is_disable != 0
                                    && !TextUtils.isEmpty(bean.disable_msg)) {
                                ToastUtils.show(bean.disable_msg);
                            } else {
                                // notifyDataSetChanged rebinds visible rows against the new
                                // selectedId later. selectedChannel is set directly so it is
                                // correct before that rebind happens.
                                selectedId = bean.id;
                                notifyDataSetChanged();
                                selectedChannel = bean;
                            }

                        }
                    }
                });
            }
        }
    }
}
