/*
 * Shows a ranking screen with three swipeable tabs, each backed by its own list fragment. onCreate
 * inflates the layout and binds the views, then builds the pages and links the tab strip to the
 * pager. Clicks on the back image and the rule text go through one handler.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.ui.trade.DayRankListFragment;
import com.tj.dasheng.ui.trade.ProfitRankListFragment;
import com.tj.dasheng.ui.trade.WeekRankListFragment;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends LoginRegistHandleActivity {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Holds the pages in tab order; initTabs appends to it, so a second call would add duplicate
     * tabs.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        StatusBarUtil.setStatusBarMode(false, this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also precede initTabs, which uses mTabLayout and mViewPager.
        ButterKnife.bind(this);

        initTabs();
        initExtras();
    }

    private void initTabs() {
        mTabLayout.setIndicatorWidth(0);
        DayRankListFragment dayListFragment = new DayRankListFragment();
        WeekRankListFragment weekListFragment = new WeekRankListFragment();
        ProfitRankListFragment profitListFragment = new ProfitRankListFragment();
        // Insertion order fixes the tab positions: 0 is DayRankListFragment, 1 is
        // WeekRankListFragment, 2 is ProfitRankListFragment.
        pagerBeans.add(new PagerBean("日榜", dayListFragment));
        pagerBeans.add(new PagerBean("周榜", weekListFragment));
        pagerBeans.add(new PagerBean("盈利榜", profitListFragment));

        TabAdapter mTabAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
        mViewPager.setAdapter(mTabAdapter);
        // Linked after the adapter is set, so the pager already holds its three pages when the tab
        // strip attaches.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initExtras() {

    }

    @OnClick({R.id.img_back, R.id.tv_rule})
    public void onViewClicked(View view) {
        // Back closes the activity, and the rule text opens a fixed web page through
        // AppCommonUtils; any other id does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_rule:
                AppCommonUtils.openUrl(this,"http://h.example/mobile/source/html/ranListCvrp.html");
                break;
        }
    }
}
