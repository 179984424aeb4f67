/*
 * Binds ProfitLossActivity's tab strip and pager. The constructor finds ids tabLayout and
 * viewPager in the given root, typed as SlidingTabLayout and ViewPagerEx, and unbind releases both
 * fields.
 */
package com.tj.dasheng.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class ProfitLossActivity_ViewBinding implements Unbinder {
    private ProfitLossActivity target;

    @UiThread
    public ProfitLossActivity_ViewBinding(ProfitLossActivity target, View view) {
        this.target = target;
        // A missing id makes the lookup throw, with the quoted field name in its message.
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'mViewPager'", ViewPagerEx.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfitLossActivity target = this.target;
        if (target == null) {
            // The first unbind nulls target, so a repeat call throws instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
