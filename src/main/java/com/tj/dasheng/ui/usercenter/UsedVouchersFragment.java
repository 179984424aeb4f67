/*
 * Lists the user's vouchers whose status marks them as used or held in a position. They come from
 * one request for up to 200 history records. The root view is built once per instance, and the
 * list and pull-to-refresh header are set up at that time. The first load runs then, and every
 * pull repeats the same request. A successful response is filtered into a reused list and given to
 * the adapter. Failures keep whatever rows the adapter already holds.
 */
package com.tj.dasheng.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MyRefreshAnimHeader;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.VouchersHistoryAdapter;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.VouchersHistoryListBean;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 用户已使用代金券列表页面
 */
public class UsedVouchersFragment extends CommonFragment {

    /**
     * Cached view. Only the first onCreateView binds the views and loads data, and each later load
     * comes from pulling to refresh.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;// 刷新控件
    private RecyclerView recyclerView;
    private VouchersHistoryAdapter usedAdapter;
    private LinearLayout emptyRoot;
    /**
     * Reused across loads. It is cleared at the start of each non-empty response and then passed
     * to the adapter.
     */
    private List<VouchersHistoryListBean> usedVouchers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vouchers, null);
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    private void removeLoadingPage() {
        // Uses the same fragment_vouchers layout as the unused list, and additionally looks up its
        // SmartRefreshLayout.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.SmartRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyRoot = (LinearLayout) rootView.findViewById(R.id.empty_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        usedAdapter = new VouchersHistoryAdapter(getActivity(), 1);
        recyclerView.setAdapter(usedAdapter);

        //下拉刷新
        setRefreshHeader(new MyRefreshAnimHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation is ended at once, and the reload then runs in the
                // background.
                if (refreshlayout.isRefreshing()) {
                    refreshlayout.finishRefresh();
                }
                createLoadingPage();
            }
        });
    }

    /**
     * Any refresh in progress is finished before the header is replaced.
     */
    private void setRefreshHeader(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.setRefreshHeader(refreshHeader);
    }

    private void createLoadingPage() {
        requestVouchers();
    }

    /***
     * 调取接口获取用户已使用代金券信息
     */
    private void requestVouchers() {
        // A single request for page 0 with up to 200 records. There is no paging, so records
        // beyond the first 200 are never requested.
        Map<String, Object> params = new HashMap<>(3);
        params.put("page", 0);
        params.put("page_size", 200);
        ApiClient.getInstance().getApiService().fetchHistoryCoupons(RequestBuilder.build(params)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<VouchersHistoryListBean>>() {
            @Override
            public void onSuccess(List<VouchersHistoryListBean> result) {
                if (result != null && result.size() > 0) {
                    usedVouchers.clear();
                    for (VouchersHistoryListBean bean : result) {
                        // Records with a null or empty status are skipped. Of the rest, only the
                        // two listed statuses are kept.
                        if (!TextUtils.isEmpty(bean.status)) {
                            //已使用和持仓中的代金券都展示在已使用列表中
                            if ("已使用".equals(bean.status) || "持仓中".equals(bean.status)) {
                                usedVouchers.add(bean);
                            }
                        }
                    }
                    if (usedVouchers.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyRoot.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyRoot.setVisibility(View.VISIBLE);
                    }
                    //刷新列表数据
                    usedAdapter.setData(usedVouchers);
                } else {
                    // A null or empty response shows the empty view but does not touch the
                    // adapter, so its previous rows stay in it, hidden.
                    recyclerView.setVisibility(View.GONE);
                    emptyRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The empty view appears only when the adapter has no items. Otherwise the earlier
                // list stays visible next to the toast.
                if (usedAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyRoot.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(msg);
            }
        });
    }
}
