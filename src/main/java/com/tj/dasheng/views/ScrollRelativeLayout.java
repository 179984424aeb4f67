package com.tj.dasheng.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A form root that moves its content up when the soft keyboard covers the anchor (the form's
 * main button), and back down when the keyboard goes.
 */
public class ScrollRelativeLayout extends RelativeLayout {

    private View anchor;

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                keepAnchorVisible();
            }
        });
    }

    private void keepAnchorVisible() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorBottom = location[1] + anchor.getHeight() + getScrollY();
        int hidden = anchorBottom - visible.bottom;
        scrollTo(0, hidden > 0 && visible.bottom > 0 ? hidden : 0);
    }
}
