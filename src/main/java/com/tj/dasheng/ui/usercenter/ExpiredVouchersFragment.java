/*
 * Lists the user's expired vouchers. On the first view creation it finds the RecyclerView and the
 * empty placeholder, attaches a VouchersHistoryAdapter, and then requests the voucher history
 * once. The reply is filtered down to vouchers whose status is the expired label, and either the
 * list or the placeholder is made visible. The root view is kept for the fragment's lifetime, so
 * recreating the view neither re-inflates nor reloads.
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

public class ExpiredVouchersFragment extends CommonFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private VouchersHistoryAdapter adapter;
    /**
     * Holds the filtered result passed to the adapter; it is cleared only when a non-empty reply
     * arrives.
     */
    private List<VouchersHistoryListBean> vouchers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vouchers, null);
            // The views and the adapter must exist before the request starts, because both
            // callbacks use recyclerView, emptyView and adapter.
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    private void removeLoadingPage() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        adapter = new VouchersHistoryAdapter(getActivity(), 2);
        recyclerView.setAdapter(adapter);
    }

    private void createLoadingPage() {
        loadExpiredVouchers();
    }

    /**
     * 查询抵用券使用记录
     */
    private void loadExpiredVouchers() {
        // A single request for page 0 with at most 200 entries; entries beyond that are not
        // requested.
        Map<String, Object> params = new HashMap<>(3);
        params.put("page", 0);
        params.put("page_size", 200);
        ApiClient.getInstance().getApiService().fetchHistoryCoupons(RequestBuilder.build(params))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<List<VouchersHistoryListBean>>() {
                    @Override
                    public void onSuccess(List<VouchersHistoryListBean> list) {
                        // Example: a reply of three vouchers with one expired shows one row. A
                        // reply with none expired shows the placeholder instead.
                        if (list != null && list.size() > 0) {
                            vouchers.clear();
                            for (VouchersHistoryListBean vouchersHistoryListBean : list) {
                                if (!TextUtils.isEmpty(vouchersHistoryListBean.status) && "已过期".equals(vouchersHistoryListBean.status)) {
                                    vouchers.add(vouchersHistoryListBean);
                                }
                            }
                            if (vouchers.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            // Called for any non-empty reply, even one that yields no expired
                            // vouchers.
                            adapter.setData(vouchers);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        //数据为空
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(errorMessage);
                    }
                });
    }
}
