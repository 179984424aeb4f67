package com.tj.dasheng.views.NoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that measures to the full height of its rows, for use inside a scroll view. */
public class NoListView extends ListView {

    public NoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
