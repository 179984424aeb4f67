// Stand-in for SmartRefreshLayout 1.x's RefreshHeader interface (com.scwang.smartrefresh:SmartRefreshLayout):
// a view shown above the content while it is pulled down. SmartRefreshLayout drives it:
//  - getView(): the view it puts above the content (its measured height is the refresh distance);
//  - onPulling(percent, offset, height): the finger moved; offset px of height px (percent may pass 1);
//  - onStartAnimator(layout, height): the pull passed height and was let go, refreshing starts;
//  - onFinish(layout, success): finishRefresh was called; returns the ms the header stays open
//    (e.g. to show "done") before the layout closes it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    void onPulling(float percent, int offset, int height);

    void onStartAnimator(RefreshLayout layout, int height);

    int onFinish(RefreshLayout layout, boolean success);
}
