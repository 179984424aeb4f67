/*
 * Shows a bottom block of three tabs and a "load more" link. Each tab is paired by index with a
 * fragment that CommonTabLayout places in fragment_container. The tab listener records the current
 * index in selectedTab, and a tap on tv_load_more opens the full-screen activity for that index.
 * The host activity must be a FragmentActivity, because it is cast to one when the tabs are set
 * up.
 */
package com.tj.dasheng.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.activity.HeadlineAndNoticeActivity;
import com.tj.dasheng.ui.activity.home.MyAttentionActivity;
import com.tj.dasheng.ui.activity.home.NewestBuyActivity;
import com.tj.dasheng.ui.trade.DealFragment;
import com.tj.dasheng.ui.trade.MyAttentionFragment;
import com.tj.dasheng.ui.trade.NewestBuyFragment;
import com.tj.dasheng.views.tablayout.CommonTabLayout;

import java.util.ArrayList;

public class HomeBottomTabView implements View.OnClickListener {
    public View view;
    private Activity activity;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the current tab, written only by onTabSelect. It starts at 0, so before any
     * selection "load more" acts as if the first tab were chosen.
     */
    private int selectedTab;

    public HomeBottomTabView(Activity activity) {
        this.activity = activity;
        view = View.inflate(this.activity, R.layout.home_bottom_tab_view, null);
        initTabs();
    }

    private void initTabs() {
        view.findViewById(R.id.tv_load_more).setOnClickListener(this);

        CommonTabLayout bottomTabLayout = (CommonTabLayout) view.findViewById(R.id.home_common_tab_layout);
        bottomTabLayout.setOnTabSelectListener(new com.tj.dasheng.views.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTab = position;
            }

            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabUnselect(int position) {

            }
        });
        // Titles and fragments are matched by list position. A new tab needs its title, its
        // fragment and an onClick branch, all at the same index.
        ArrayList<com.tj.dasheng.views.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new com.tj.dasheng.views.tablayout.TabEntity("最新跟买   "));
        tabEntities.add(new com.tj.dasheng.views.tablayout.TabEntity("我的关注   "));
        tabEntities.add(new com.tj.dasheng.views.tablayout.TabEntity("交易机会   "));
        fragments.add(new NewestBuyFragment());
        fragments.add(new MyAttentionFragment());
        fragments.add(new DealFragment());
        bottomTabLayout.setTabData(tabEntities, (FragmentActivity) activity, R.id.fragment_container, fragments);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics call comes before the fast-click check, so taps that are then ignored are
        // still reported to it.
        VdsAgent.onClick(this, v);
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_load_more:
                // Index 2 opens HeadlineAndNoticeActivity with the to_headline_notice extra set to
                // to_specialist. Any other index starts nothing.
                if (selectedTab == 0) {
                    activity.startActivity(new Intent(activity, NewestBuyActivity.class));
                }
                if (selectedTab == 1) {
                    activity.startActivity(new Intent(activity, MyAttentionActivity.class));
                }

                if (selectedTab == 2) {
                    Intent intent = new Intent(activity, HeadlineAndNoticeActivity.class);
                    intent.putExtra("to_headline_notice", "to_specialist");
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
