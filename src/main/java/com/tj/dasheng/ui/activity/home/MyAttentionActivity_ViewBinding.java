/*
 * Binds MyAttentionActivity's title bar, list container and pull-to-refresh scroll view from a
 * source root, throwing if any id is missing or has the wrong type. unbind clears those same three
 * fields.
 */
package com.tj.dasheng.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshScrollView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;

public class MyAttentionActivity_ViewBinding implements Unbinder {
    private MyAttentionActivity target;

    @UiThread
    public MyAttentionActivity_ViewBinding(MyAttentionActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the exception thrown when the id is absent or the
        // view's class does not match.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_newest, "field 'mLinearLayout'", LinearLayout.class);
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.home_ScrollView, "field 'mPullToRefreshListView'", PullToRefreshScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAttentionActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mLinearLayout = null;
        target.mPullToRefreshListView = null;

    }
}
