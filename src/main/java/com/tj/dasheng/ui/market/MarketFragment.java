/*
 * Builds a one-tab market screen: the first time a view is needed it inflates the layout, binds
 * the tab strip and pager, and gives the pager a single quotes page titled with the first entry of
 * a string array. The root view is cached, so later onCreateView calls return the same view
 * without binding again or adding pages. Swiping is turned off, so pages change only through the
 * tabs. The tab listener logs the selected tab, and the page listener takes no action.
 */
package com.tj.dasheng.ui.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.ui.transaction.TransactionQuotesFragment;
import com.tj.dasheng.util.resource.ResourceArrays;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情
 */
public class MarketFragment extends CommonFragment {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;

    /**
     * Stays null until the first onCreateView and is then reused for the rest of the fragment's
     * life.
     */
    private View rootView;

    /**
     * Page list shared with TabAdapter; initView runs once per cached view, so it holds a single
     * entry.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps pagerBeans from getting a second page when the view is asked
        // for again; the null parent means the container's layout params are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_market, null);
            ButterKnife.bind(this, rootView);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        removeLoadingPage();
    }

    private void removeLoadingPage() {
        // Turns off swipe paging on the custom pager, so taps on the tab strip are the only way to
        // change pages.
        mViewPager.setScrollable(false);
        // Screen width in pixels is passed through ScreenUtils.px2dp and truncated to int;
        // dividing by 1.0f leaves the value unchanged, so the single tab gets the full screen
        // width.
        int widthPixels = (int) (ScreenUtils
                .px2dp(getActivity(), (float) ScreenUtils.getScreenWidth(getActivity()))
                / 1.0f);
        mTabLayout.setTabWidth(widthPixels);
        // A zero indicator width hides the selection bar under the tab.
        mTabLayout.setIndicatorWidth(0);
        mViewPager.setOffscreenPageLimit(1);

        // Only the first title is used, so the array must have at least one entry or arrays[0]
        // throws.
        String[] arrays = ResourceArrays.getStringArray(R.array.market_arrays);
        TransactionQuotesFragment fragment = new TransactionQuotesFragment();
        pagerBeans.add(new PagerBean(arrays[0], fragment));

        // The child fragment manager ties the quotes page to this fragment's lifecycle.
        TabAdapter adapter = new TabAdapter(getActivity(), getChildFragmentManager(), pagerBeans);
        mViewPager.setAdapter(adapter);
        // Linked after setAdapter, so the tab strip is built from pages that already exist.
        mTabLayout.setViewPager(mViewPager);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.logDebug("切换onTabSelect" + position);
            }

            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabUnselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The case for page 0 is empty, so scrolling has no effect.
                switch (position) {
                    case 0:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
