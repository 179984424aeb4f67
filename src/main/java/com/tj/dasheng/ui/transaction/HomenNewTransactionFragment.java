/*
 * Hosts a three-tab transaction screen whose later tabs need login. A logged-out tap on tab 1 or 2
 * snaps back to tab 0 and starts LoginActivity. Pages are built once, on the first onCreateView.
 * Later calls reuse the cached root view but bind it again, keeping the newest Unbinder for
 * onDestroyView. onResume consumes the static MarketState flags isPriceLoaded and
 * isOrderSubmitted. onEventReceived moves to a given tab after a 100 ms delay for three bus codes,
 * and each delayed runnable null-checks mTabLayout because onDestroyView can clear it first.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.LoginRegistHandleFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.ui.activity.LoginActivity;
import com.tj.dasheng.util.resource.ResourceArrays;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomenNewTransactionFragment extends LoginRegistHandleFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    private View rootView;
    /**
     * Holds the result of the latest bind in onCreateView. onDestroyView uses it to null the bound
     * fields.
     */
    Unbinder unbinder;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<PagerBean> pagerBeans = new ArrayList<>();
    /**
     * Re-entry flag for onPageScrolled. It is 1 only while its login check runs, so a nested call
     * during that time skips the check.
     */
    private int tabGuard = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation only: inflate, bind so initTabs can use the views, then add the pages.
        // Running initTabs again would add three more entries to pagerBeans.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_transaction_new, null);
            ButterKnife.bind(this, rootView);
            initTabs();
        }
        // Runs on every call, including the first, so fields nulled by an earlier onDestroyView
        // point at the cached views again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setStatusBarMode(true, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics reports this page under the name HomeTransactionFragment.
        MobclickAgent.onPageStart("HomeTransactionFragment");
        EventPoster.post(4);
        resetTabIfNotLoggedIn();
        if (MarketState.isPriceLoaded) {
            removeLoadingPage();
        }
        if (MarketState.isOrderSubmitted) {
            // Cleared first, so tab 0 is selected once per set flag, 100 ms later and only if the
            // tab layout is still bound.
            MarketState.isOrderSubmitted = false;
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(0);

                        }
                    }
                }, 100);
            }

        }
    }

    private void removeLoadingPage() {

        DialogHelper.showCloseWarehouseDialog(getActivity(), new DialogHelper.CloseWarehouseListener() {
            @Override
            public void onConfirm() {
                EventPoster.post(64);
            }
        });
        // Clearing the flag keeps the dialog from showing again on the next resume.
        MarketState.isPriceLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTransactionFragment");
    }

    private void resetTabIfNotLoggedIn() {

        if (!AppCommonUtils.isLoggedIn(getActivity()) && mTabLayout != null) {
            if (mTabLayout.getCurrentTab() > 0) {
                mTabLayout.setCurrentTab(0);
            }
        }
    }


    private void initTabs() {
        mViewPager.setScrollable(false);
        int gap = 3;
        // The screen width after ScreenUtils.pxToDp is divided by 3, so 360 gives 120 per tab. No
        // indicator width is set here.
        int tabWidth = (int) (ScreenUtils.pxToDp(getActivity(), ScreenUtils.getScreenWidth(getActivity())) / gap);
        mTabLayout.setTabWidth(tabWidth);

        String[] strings = ResourceArrays.getStringArray(R.array.transaction_arrays_new);
        TransactionHavedWarehouseFragment transactionHavedWarehouseFragment = new TransactionHavedWarehouseFragment(); // 持仓
        PendingOrderInFragment transactionPendingOrderFragment = new PendingOrderInFragment(); // 预约单
        TransactionDealFragmentNew transactionDealFragmentNew = new TransactionDealFragmentNew();

        // Insertion order fixes the tab indices: TransactionHavedWarehouseFragment is 0,
        // PendingOrderInFragment is 1 and TransactionDealFragmentNew is 2. onEventReceived and the
        // login gate rely on these indices.
        pagerBeans.add(new PagerBean(strings[0], transactionHavedWarehouseFragment));
        pagerBeans.add(new PagerBean(strings[1], transactionPendingOrderFragment));
        pagerBeans.add(new PagerBean(strings[2], transactionDealFragmentNew));
        TabAdapter tabAdapter = new TabAdapter(getActivity(), getChildFragmentManager(),pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any tab but 0 needs login. The tab is reverted before LoginActivity is started
                // through the inherited startActivity(Class) helper.
                if (position != 0 && !AppCommonUtils.isLoggedIn(getContext())) {
                    mTabLayout.setCurrentTab(0);
                    startActivity(LoginActivity.class);
                }
                // Posted on every selection, including one that was just reverted.
                EventPoster.post(2);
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

                // tabGuard stays 1 while this block runs, so a call made from inside it does not
                // repeat the check.
                if (position == 0 && tabGuard == 0) {
                    tabGuard = 1;
                    if (!AppCommonUtils.isLoggedIn(getContext())) {
                        mTabLayout.setCurrentTab(0);
                    }
                    tabGuard = 0;
                }

                // Logs one event per scroll callback. The event chosen depends only on the page
                // index, not on which fragment sits at that index.
                switch (position) {
                    case 0:
                        EventTracker.onEvent(getContext(), UmengEnum.DEAL_MARKET_CLICK);
                        break;
                    case 1:
                        EventTracker.onEvent(getContext(), UmengEnum.DEAL_HOLD_POSITION_CLICK);
                        break;
                    case 2:
                        EventTracker.onEvent(getContext(), UmengEnum.DEAL_MAKE_BARGAIN);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mTabLayout and mViewPager. They stay null until onCreateView binds again, which is
        // why the delayed runnables check mTabLayout.
        unbinder.unbind();
    }

    @Override
    public void onEventReceived(int code, Bundle bundle) {
        super.onEventReceived(code, bundle);

        // Codes 99, 101 and 105 select tabs 0, 1 and 2, each after a 100 ms delay posted on the
        // cached root view.
        switch (code) {
            case 99:
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(0);
                        }
                    }
                }, 100);
                break;
            case 101:
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(1);
                        }
                    }
                }, 100);
                break;
            case 105:
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTabLayout != null) {
                            mTabLayout.setCurrentTab(2);
                        }
                    }
                }, 100);
                break;
        }
    }


}
