/*
 * Binds NewMessageBean entries to item_system_message rows: a date from createTime, a title, and
 * an optional image from sysMsgImg that is hidden when that field is empty. Each bind registers a
 * one-shot global layout listener that sizes the image at a fixed ratio to the screen width. A row
 * tap, after a fast-click check, passes the bound bean to an OnMessageClickListener if one is set.
 */
package com.tj.dasheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.NewMessageBean;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.BottomRoundImageView;

public class SystemMessageAdapter extends BaseHeaderFooterAdapter<NewMessageBean> {

    private OnMessageClickListener listener;

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public SystemMessageAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_system_message;
    }

    @Override
    public void convert(AdapterViewHolder holder, int position, final NewMessageBean bean) {
        if (bean != null) {
            TextView textDate = holder.findView(R.id.tv_date);
            TextView textTitle = holder.findView(R.id.tv_title);
            final BottomRoundImageView activityImage = holder.findView(R.id.img_activity);

            // Runs on the next layout pass and removes itself after one run, so each bind of a
            // recycled holder adds one listener that fires once.
            activityImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The cast requires the image's parent to be a LinearLayout; params from any
                    // other parent type fail with ClassCastException.
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) activityImage.getLayoutParams();

                    // Height is the screen width divided by 2.34, truncated: a width of 1080 gives
                    // 461.
                    int height = (int) (ScreenUtils.getScreenWidth(context) / 2.34f);

                    // When the view has no params yet, new params use full width and the computed
                    // height.
                    if (params == null) {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    } else {
                        params.height = height;
                    }
                    activityImage.setLayoutParams(params);
                    // Removing the listener stops it from resizing again on every later layout.
                    activityImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Visibility is set on both branches so a recycled row does not keep the previous
            // message's image.
            if (!TextUtils.isEmpty(bean.sysMsgImg)) {
                activityImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(bean.sysMsgImg, activityImage, R.drawable.default_img);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.createTime)) {
                // An empty createTime shows a single space instead of a date.
                DateUtils2.showDate(bean.createTime, textDate, false);
            } else {
                textDate.setText(" ");
            }

            if (!TextUtils.isEmpty(bean.sysMsgTitle)) {
                textTitle.setText(bean.sysMsgTitle);
            } else {
                textTitle.setText(" ");
            }

            // Replaces any item click listener attached by the base holder; the closure captures
            // this row's bean.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        if (listener != null) {
                            listener.onMessageClick(bean);
                        }
                    }
                }
            });
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick(NewMessageBean item);
    }
}
