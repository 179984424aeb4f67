/*
 * Hosts a three-tab transaction screen in which every tab after the first needs login. Pages are
 * built once in initTabs. Both views must be bound before initTabs runs, because it uses them. A
 * logged-out tap on a later tab snaps back to tab 0 and opens a LoginDialog with this fragment as
 * its listener. The resume and page-scroll callbacks repeat that login check. onResume also
 * consumes two static MarketState flags, clearing each one after acting on it, and onEventReceived
 * switches tabs for certain bus codes.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.LoginRegistHandleFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.util.resource.ResourceArrays;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeTransactionFragment extends LoginRegistHandleFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx mViewPager;
    private View rootView;

    /**
     * Titles and pages in tab order. The index in this list is the tab index that setCurrentTab
     * and the analytics switch rely on.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();
    /**
     * Re-entry flag for onPageScrolled. It is 1 only while the login check runs, so any nested
     * call made during that time skips the check.
     */
    private int tabGuard = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and builds tabs. Later calls return the cached view,
        // which stops initTabs from adding a second set of three pages to pagerBeans.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_transaction, null);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeTransactionFragment");
        EventPoster.post(4);
        // Runs before the flag checks, so a logged-out user coming back here is put back on tab 0.
        resetTabIfNotLoggedIn();
        // isPriceLoaded is a one-shot flag. removeLoadingPage clears it after showing its dialog,
        // so the dialog appears once each time the flag is set.
        if (MarketState.isPriceLoaded) {
            removeLoadingPage();
        }
        if (MarketState.isOrderSubmitted) {
            // Cleared first, so the tab switch happens once per set flag rather than on every
            // resume.
            MarketState.isOrderSubmitted = false;
            if (rootView != null) {
                // Delayed by 100 ms, and both views are null-checked again because they may be
                // gone when the delay ends.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mTabLayout != null && mViewPager != null) {
                            mTabLayout.setCurrentTab(0);
                            mViewPager.setCurrentItem(0);

                        }
                    }
                }, 100);
            }

        }
    }

    private void removeLoadingPage() {

        // Only the confirm callback posts code 64 from here.
        DialogHelper.showCloseWarehouseDialog(getActivity(), new DialogHelper.CloseWarehouseListener() {
            @Override
            public void onConfirm() {
                EventPoster.post(64);
            }
        });
        // Cleared so the dialog does not show again on the next resume.
        MarketState.isPriceLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTransactionFragment");
    }

    private void resetTabIfNotLoggedIn() {

        // Acts only when the user is logged out and the tab layout is bound. Tab 0 is the only tab
        // open without login.
        if (!AppCommonUtils.isLoggedIn(getActivity()) && mTabLayout != null) {
            if (mTabLayout.getCurrentTab() > 0) {
                mTabLayout.setCurrentTab(0);
            }
        }
    }

    private void initViews(View rootView) {

        initTabs();
    }

    private void initTabs() {
        mViewPager.setScrollable(false);
        int gap = 3;
        // The screen width goes through ScreenUtils.pxToDp and is split into three equal tabs. If
        // that gives 360, each tab is 120 and the indicator below is 120 / 5 = 24.
        int tabWidth = (int) (ScreenUtils.pxToDp(getActivity(), ScreenUtils.getScreenWidth(getActivity())) / gap);
        mTabLayout.setTabWidth(tabWidth);
        mTabLayout.setIndicatorWidth((int) (tabWidth / 5f));
        // With three pages, a limit of 2 keeps every page alive whichever tab is current.
        mViewPager.setOffscreenPageLimit(2);

        String[] strings = ResourceArrays.getStringArray(R.array.transaction_arrays);
        TransactionQuotesFragment transactionQuotesFragment = new TransactionQuotesFragment(); // 行情
        TransactionHavedWarehouseFragment havedFragment = new TransactionHavedWarehouseFragment();
        TransactionDealFragmentNew transactionDealFragmentNew=new TransactionDealFragmentNew();
        // Insertion order fixes the tab indices 0, 1 and 2 that setCurrentTab calls elsewhere
        // target.
        pagerBeans.add(new PagerBean(strings[0], transactionQuotesFragment));
        pagerBeans.add(new PagerBean(strings[1], havedFragment));
        pagerBeans.add(new PagerBean(strings[2], transactionDealFragmentNew));
        TabAdapter tabAdapter = new TabAdapter(getActivity(), getChildFragmentManager(), pagerBeans);
        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any tab other than 0 needs login. The selection is reverted to 0 before the
                // login dialog opens.
                if (position != 0 && !AppCommonUtils.isLoggedIn(getContext())) {
                    mTabLayout.setCurrentTab(0);
                    new LoginDialog.Builder(getContext()).setListener(HomeTransactionFragment.this).showDialog();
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

                // Logs the event for the page index on every onPageScrolled callback, so one swipe
                // or tab change can log several events.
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
    }

    @Override
    public void onEventReceived(int code, Bundle bundle) {
        super.onEventReceived(code, bundle);

        // Codes 36 and 41 both return to tab 0 at once. Code 65 moves to tab 2 after 100 ms,
        // re-checking the tab layout when the delay ends.
        switch (code) {
            case 36:
                if (mTabLayout != null) {

                    mTabLayout.setCurrentTab(0);
                }
                break;
            case 41:
                if (mTabLayout != null) {

                    mTabLayout.setCurrentTab(0);
                }
                break;
            case 65:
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
