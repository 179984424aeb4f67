/*
 * Binds NewestBuyActivity's title bar, list container and pull-to-refresh scroll view from a
 * source root, throwing if an id is missing or the view's class does not match. unbind nulls those
 * same three fields.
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

public class NewestBuyActivity_ViewBinding implements Unbinder {
    private NewestBuyActivity target;

    @UiThread
    public NewestBuyActivity_ViewBinding(NewestBuyActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the exception message when the lookup or the type check
        // fails.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_newest, "field 'mLinearLayout'", LinearLayout.class);
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.home_ScrollView, "field 'mPullToRefreshListView'", PullToRefreshScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewestBuyActivity target = this.target;
        // Calling unbind a second time throws here, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mLinearLayout = null;
        target.mPullToRefreshListView = null;

    }
}
