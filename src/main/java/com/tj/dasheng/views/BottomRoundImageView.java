package com.tj.dasheng.views;

import android.content.Context;
import android.util.AttributeSet;

/** An image view whose bottom corners alone are rounded, under a square-topped card. */
public class BottomRoundImageView extends RoundAngleImageView {

    public BottomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundTop = false;
    }
}
