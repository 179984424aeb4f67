/*
 * Home-screen profit section with two tabs and a "more" link. CommonTabLayout shows each tab's
 * fragment in fragment_container_profit. onTabSelect stores the current index, and tapping
 * tv_profit_more opens the list activity for that index. As in the bottom tab block, the activity
 * is cast to FragmentActivity, so it must be one.
 */
package com.tj.dasheng.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.activity.ProfitSquareActivity;
import com.tj.dasheng.ui.activity.RankListActivity;
import com.tj.dasheng.ui.trade.NewestMessageFragment;
import com.tj.dasheng.ui.trade.ProfitExportFragment;
import com.tj.dasheng.views.tablayout.CommonTabLayout;

import java.util.ArrayList;

public class HomeProfitView implements View.OnClickListener {
    public View view;
    private Activity activity;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0, so "more" opens RankListActivity until another tab is picked.
     */
    private int selectedTab;

    public HomeProfitView(Activity activity) {
        this.activity = activity;
        view = View.inflate(this.activity, R.layout.view_home_profit, null);
        initTabs();
    }

    private void initTabs() {
        CommonTabLayout bottomTabLayout = (CommonTabLayout) view.findViewById(R.id.profit_tab_layout);
        TextView moreText = (TextView) view.findViewById(R.id.tv_profit_more);
        moreText.setOnClickListener(this);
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
        // Title and fragment lists are paired by position, and onClick relies on the same
        // positions.
        ArrayList<com.tj.dasheng.views.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new com.tj.dasheng.views.tablayout.TabEntity("盈利达人    "));
        tabEntities.add(new com.tj.dasheng.views.tablayout.TabEntity("盈利广场    "));
        fragments.add(new ProfitExportFragment());
        fragments.add(new NewestMessageFragment());
        bottomTabLayout.setTabData(tabEntities, (FragmentActivity) activity, R.id.fragment_container_profit, fragments);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reported to the analytics agent before the fast-click filter runs.
        VdsAgent.onClick(this, v);
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_profit_more:
                // Index 0 opens RankListActivity and index 1 opens ProfitSquareActivity. Any other
                // index does nothing.
                if (selectedTab == 0) {
                    activity.startActivity(new Intent(activity, RankListActivity.class));
                }
                if (selectedTab == 1) {
                    activity.startActivity(new Intent(activity, ProfitSquareActivity.class));
                }
                break;
        }
    }
}
