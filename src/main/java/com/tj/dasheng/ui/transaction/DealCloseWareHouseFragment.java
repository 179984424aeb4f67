/*
 * Shows a closed-positions list in a pull-to-refresh list with pull disabled. The view is inflated
 * and bound once per fragment instance and reused on later onCreateView calls. Any item click
 * opens ClearWareHouseDetailsActivity. onResume and onPause report page start and end to the
 * analytics agent under one page name.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.DealCloseWareHouseAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.ui.activity.ClearWareHouseDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:已平仓fragment
 */
public class DealCloseWareHouseFragment extends CommonFragment {

    private View rootView;


    //list
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;

    //Adapter
    private DealCloseWareHouseAdapter adapter;

    /**
     * Filled only in createLoadingPage, which runs once per instance, so it always holds 16
     * entries.
     */
    private List<DealCloseWareHouseEntity> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView means inflation, binding and adapter setup run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deal_closewarehouse, null);
            ButterKnife.bind(this, rootView);
            // Must run after ButterKnife.bind, because it uses mPullToRefreshListView.
            createLoadingPage();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both must use the same page name.
        MobclickAgent.onPageStart("DealCloseWareHouseFragment");
        removeLoadingPage();
    }

    private void removeLoadingPage() {
    }

    private void createLoadingPage(){
        //分页禁用
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        //创建adapter
        adapter = new DealCloseWareHouseAdapter(getContext());
        // Adds 16 default-constructed entities, which the adapter shows as 16 rows.
        for (int i = 0; i < 16; i++)
            dataList.add(new DealCloseWareHouseEntity());
        adapter.setItems(dataList);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the analytics SDK before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position is not used, so every row opens the same screen.
                startActivity(ClearWareHouseDetailsActivity.class);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume.
        MobclickAgent.onPageEnd("DealCloseWareHouseFragment");
    }

}
