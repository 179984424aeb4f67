/*
 * Shows two profit-and-loss pages as swipeable tabs. onCreate binds the tab strip and the pager,
 * then removeLoadingPage builds two ProfitLossFragment instances that differ only in their
 * fund_key argument, 5 and 6. It pairs them with the first two titles of profit_loss_arrays and
 * gives them to a TabAdapter, which the pager shows and the tab strip follows.
 */
package com.tj.dasheng.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.util.resource.ResourceArrays;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    private List<PagerBean> pagerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_loss);
        ButterKnife.bind(this);
        removeLoadingPage();
    }

    private void removeLoadingPage() {
        mViewPager.setScrollMode(true);
        // Each tab gets half of the screen width after px2dp conversion, so the two tabs fill the
        // strip. For example, a width that converts to 360 gives tabs 180 wide.
        int padding = (int) (ScreenUtils.px2dp(this, (float) ScreenUtils.getScreenWidth(this)) / 2.0F);
        mTabLayout.setTabWidth(padding);
        // The array must hold at least two entries, because indexes 0 and 1 are read below.
        String[] arrays = ResourceArrays.getStringArray(R.array.profit_loss_arrays);
        ProfitLossFragment mFragment = new ProfitLossFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("fund_key", 5);
        mFragment.setArguments(mBundle);
        ProfitLossFragment mFragment1 = new ProfitLossFragment();
        Bundle mBundle1 = new Bundle();
        mBundle1.putInt("fund_key", 6);
        mFragment1.setArguments(mBundle1);
        // Page order follows this order of adding: the first title goes with fund_key 5 and the
        // second with fund_key 6.
        pagerItems.add(new PagerBean("" + arrays[0], mFragment));
        pagerItems.add(new PagerBean("" + arrays[1], mFragment1));
        TabAdapter mAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerItems);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
