/*
 * Shows the order center screen: a header with the user's daily-list medal, appearance count and
 * yesterday's rank, above two tabs holding the current-positions and history fragments. onCreate
 * binds the views with ButterKnife and builds the pager. Each onResume fetches the header data
 * again, so it is redrawn whenever the screen comes back to the foreground. A page listener turns
 * the first tab's auto-refresh on while that tab is selected and off when the other tab is.
 */
package com.tj.dasheng.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.entity.MeHonorInformationBean;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.buywith.MeOrderCenterBeingFragment;
import com.tj.dasheng.ui.buywith.MeOrderCenterHistoryFragment;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OderCenterActivity extends BaseActivity {

    @BindView(R.id.iv_daren_daily)
    ImageView ivDarenDaily;
    @BindView(R.id.tv_daren_daily_times)
    TextView tvDarenDailyTimes;
    @BindView(R.id.tv_yesterday_profit_percentage)
    TextView tvYesterdayProfitPercentage;
    @BindView(R.id.tv_yesterday_profit_title)
    TextView tvYesterdayProfitTitle;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    //viewPage数据源
    private List<PagerBean> pagerBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oder_center);
        // Must come after setContentView so the @BindView fields resolve against the inflated
        // layout, and before createLoadingPage, which uses mViewPager and mTabLayout.
        ButterKnife.bind(this);
        //创建viewpage
        createLoadingPage();
        setupData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取大侠日榜信息
        removeLoadingPage();
    }

    /**
     * 获取大侠日榜信息
     */
    private void removeLoadingPage() {
        //获取页面entity数据；
        ApiClient.getInstance().getApiService().fetchMyInfo().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiCallback<MeHonorInformationBean>() {
                    @Override
                    public void onSuccess(MeHonorInformationBean data) {
                        // Null data leaves the header unchanged.
                        if (data != null) {
                            showHonorInfo(data);
                        }
                    }

                    // Failures are ignored, so the header keeps whatever it last showed.
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * 设置大侠日榜信息
     */
    private void showHonorInfo(MeHonorInformationBean data) {
        // Together the three branches cover every case. A zero count shows the closed medal, a
        // grey badge, "0次" and "未开启". A non-zero count shows the open medal and an orange badge
        // with the count (3 gives "3次"), then shows either the rank text or the not-ranked title.
        if (data.getDayCount() == 0) {
            //没上过大侠榜
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal_not_opened));
            tvDarenDailyTimes.setBackgroundColor(Color.parseColor("#A4A4A4"));
            tvDarenDailyTimes.setText("0次");
            tvYesterdayProfitPercentage.setVisibility(View.VISIBLE);
            tvYesterdayProfitPercentage.setText("未开启");
            tvYesterdayProfitTitle.setText("昨日盈利率");
        } else if (data.getDayCount() != 0 && !TextUtils.isEmpty(data.getDayRank())) {
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal));
            tvDarenDailyTimes.setBackgroundColor(Color.parseColor("#FC8A04"));
            tvDarenDailyTimes.setText(data.getDayCount() + "次");
            tvYesterdayProfitPercentage.setVisibility(View.VISIBLE);
            tvYesterdayProfitPercentage.setText(data.getDayRank() );
            tvYesterdayProfitTitle.setText("昨日盈利率");
        } else if (data.getDayCount() != 0 && TextUtils.isEmpty(data.getDayRank())) {
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal));
            tvDarenDailyTimes.setBackgroundColor(Color.parseColor("#FC8A04"));
            tvDarenDailyTimes.setText(data.getDayCount() + "次");
            // The rank view is hidden here rather than cleared, so the other branches set it
            // visible again when a later resume brings a rank.
            tvYesterdayProfitPercentage.setVisibility(View.GONE);
            tvYesterdayProfitTitle.setText("昨日未上榜");
        }
    }

    private void createLoadingPage() {
        MeOrderCenterBeingFragment beingFragment = new MeOrderCenterBeingFragment();
        MeOrderCenterHistoryFragment historyFragment = new MeOrderCenterHistoryFragment();
        // The current-positions fragment must stay at index 0, because the page listener below
        // treats position 0 as that fragment.
        pagerBeans.add(new PagerBean("正在持仓    ", beingFragment));
        pagerBeans.add(new PagerBean("历史跟单    ", historyFragment));
        TabAdapter adapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // The listener captures the same fragment instance stored in pagerBeans, so it starts and
        // stops that instance.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting tab 0 starts the current-positions fragment's auto-refresh; selecting
                // any other tab stops it, so it does not keep refreshing while the history tab is
                // shown.
                if (position == 0) {
                    //                    当viewpage选中的是第一个时，自动刷新打开
                    if (beingFragment != null) {
                        beingFragment.startAutoRefresh();
                    }
                } else {
                    //                    当viewpage选中的不是第一个时，自动刷新关闭
                    if (beingFragment != null) {
                        beingFragment.stopAutoRefresh();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupData() {

    }

}
