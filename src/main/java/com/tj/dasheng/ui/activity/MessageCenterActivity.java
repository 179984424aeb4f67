/*
 * Shows two message tabs in a ViewPager under a sliding tab strip. onCreate binds the views, then
 * removeLoadingPage sizes the tab indicator, creates one fragment per tab and connects the adapter
 * to both pager and strip. createLoadingPage is called after it.
 */
package com.tj.dasheng.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.ui.trade.HomeOderFragment;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {


    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Holds the tab titles and fragments in display order; TabAdapter receives this list.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        StatusBarUtil.setStatusBarMode(true, this);
        // ButterKnife.bind must follow setContentView, because it finds the bound views in the
        // inflated layout.
        ButterKnife.bind(this);
        removeLoadingPage();
        createLoadingPage();

    }

    private void removeLoadingPage() {
        // The screen width is converted by px2dp, halved, truncated to an int, then divided by 6
        // and truncated; if px2dp returns 360 the result is 180 / 6 = 30.
        int width = (int) (((int)(ScreenUtils.px2dp((Context) this, (float) ScreenUtils.getScreenWidth((Context) this)) / 2.0F)) / 6f);
        mTabLayout.setIndicatorWidth(width);
        HomeOderFragment oderFragment = new HomeOderFragment();
        MessageSystemFragment systemFragment = new MessageSystemFragment();
        // List order sets tab order: the HomeOderFragment tab comes first and the
        // MessageSystemFragment tab second.
        pagerBeans.add(new PagerBean("跟单消息", oderFragment));
        pagerBeans.add(new PagerBean("系统消息", systemFragment));
        TabAdapter tabAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        // The adapter has to be on the pager before setViewPager, since the tab strip builds its
        // tabs from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    private void createLoadingPage() {
    }


}
