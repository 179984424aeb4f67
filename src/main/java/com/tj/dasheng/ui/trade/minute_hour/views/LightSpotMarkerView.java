/*
 * Builds a marker view from the trade_record_marker layout: a rounded text label plus a ripple
 * view. It measures and lays itself out at its natural size as soon as it is built, so it has a
 * size before any parent lays it out. updateContent recolours the label and ripple by trade type,
 * and setScaleType mirrors the marker.
 */
package com.tj.dasheng.ui.trade.minute_hour.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.RippleBackground;
import com.tj.dasheng.R;

public class LightSpotMarkerView extends RelativeLayout {

    private TextView userTextView;
    private RelativeLayout parentLayout;
    private RippleBackground rippleView;


    public LightSpotMarkerView(Context context, String content) {
        super(context);
        initView(content);
    }

    private void initView(String content) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_record_marker, this);
        // The side padding is given in dp and converted to pixels for the current screen.
        userTextView = (TextView) view.findViewById(R.id.k_buy_user_tv);
        //设置特定参数的padding
        userTextView.setPadding(
                ScreenUtils.dp2px(getContext(), 8),
                0,
                ScreenUtils.dp2px(getContext(), 8),
                0);
        userTextView.setBackgroundDrawable(createBackground(0xE6000000));
        userTextView.setText(content);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);

        rippleView = (RippleBackground) findViewById(R.id.ripple_view);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(rp);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs lets the content take its full natural size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 更新文字内容和背景颜色
     *
     * @param content 内容字符串
     * @param type    类型
     */
    public void updateContent(String content, String type) {
        userTextView.setText(content);
        // A null or empty type changes only the text and keeps the current colours; "1" uses one
        // colour pair, and any other value uses the other.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("1", type)) {
                userTextView.setBackgroundDrawable(createBackground(0xE6FF5376));
                rippleView.setRippleColor(Color.parseColor("#FFFF5376"));
            } else {
                userTextView.setBackgroundDrawable(createBackground(0xE600CE64));
                rippleView.setRippleColor(Color.parseColor("#FF00CE64"));
            }
        }
    }

    /**
     * Type 1 mirrors both axes, 2 only vertical, 4 only horizontal; other values do nothing. Flips
     * are never reset to 1, so a later call adds to the earlier flips rather than replacing them.
     */
    public void setScaleType(int scaleType) {
        switch (scaleType) {
            case 1:
                parentLayout.setScaleX(-1);
                parentLayout.setScaleY(-1);
                // The label gets the same flips as the parent layout.
                userTextView.setScaleX(-1);
                userTextView.setScaleY(-1);
                break;
            case 2:
                parentLayout.setScaleY(-1);
                userTextView.setScaleY(-1);
                break;
            case 4:
                parentLayout.setScaleX(-1);
                userTextView.setScaleX(-1);
                break;
        }
    }

    private GradientDrawable createBackground(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // A radius of 100 px makes a pill shape for labels up to 200 px tall; the 1 px stroke uses
        // the fill colour, so no separate border shows.
        gradientDrawable.setCornerRadius(100);
        gradientDrawable.setStroke(1, color);
        return gradientDrawable;
    }
}
