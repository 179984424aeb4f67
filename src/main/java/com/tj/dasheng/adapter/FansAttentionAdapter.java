/*
 * Binds FansAttentionBean entries to the item_fans_attention row: avatar image, nickname,
 * passiveNum count, rankDetail text, and an img_oder badge shown only when toBuyStatus equals "1".
 * One layout serves every view type. A row tap passes the bound item to an
 * OnAttentionClickListener, but only when the clickFlag given at construction is "1" and
 * ScreenUtils does not report a fast repeat click.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.FansAttentionBean;
import com.tj.dasheng.util.tools.ImageLoader;

public class FansAttentionAdapter extends BaseHeaderFooterAdapter<FansAttentionBean> {
    /**
     * Fixed at construction; only the value "1" lets row taps reach the listener.
     */
    private String clickFlag = "";
    private OnAttentionClickListener listener;
    /**
     * Holds the same Context passed to the base constructor; used here for image loading.
     */
    private Context context3;

    public void setOnAttentionClickListener(OnAttentionClickListener listener) {
        this.listener = listener;
    }

    public FansAttentionAdapter(Context ctx, String clickFlag) {
        super(ctx);
        this.clickFlag = clickFlag;
        this.context3 = ctx;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_fans_attention;
    }

    @Override
    public void convert(AdapterViewHolder holder, int position, final FansAttentionBean item) {
        if (item != null) {
            CircleImageView imageIcon = holder.findView(R.id.icon);
            TextView textNickname = holder.findView(R.id.tv_nickname);
            TextView textFansAttention = holder.findView(R.id.tv_fans_attention);
            TextView textFansNum = holder.findView(R.id.tv_fans_num);
            ImageView imgOder = holder.findView(R.id.img_oder);

            ImageLoader.loadImageWithContext(context3, item.headImg, imageIcon, R.drawable.default_img);

            // Each field sets text on both branches because holders are recycled. An empty
            // nickname or rankDetail shows a single space and an empty passiveNum shows "0", so no
            // text from an earlier row remains.
            if (!TextUtils.isEmpty(item.nickName)) {
                textNickname.setText(item.nickName);
            } else {
                textNickname.setText(" ");
            }

            if (!TextUtils.isEmpty(item.passiveNum)) {
                textFansNum.setText(item.passiveNum);
            } else {
                textFansNum.setText("0");
            }

            // Visibility is set both ways for the same recycling reason; any value other than "1",
            // including null, hides the badge.
            if (TextUtils.equals("1", item.toBuyStatus)) {
                imgOder.setVisibility(View.VISIBLE);
            } else {
                imgOder.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.rankDetail)) {
                textFansAttention.setText(item.rankDetail);
            } else {
                textFansAttention.setText(" ");
            }

            // This replaces any click listener the AdapterViewHolder constructor attached, so the
            // base item click listener does not fire for these rows; the closure captures this
            // row's item.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        // Example: an adapter built with clickFlag "0" ignores every tap.
                        if (TextUtils.equals("1", clickFlag)) {
                            if (listener != null) {
                                listener.onAttentionClick(item);
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnAttentionClickListener {
        void onAttentionClick(FansAttentionBean item);
    }
}
