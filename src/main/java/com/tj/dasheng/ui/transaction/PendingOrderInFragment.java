/*
 * Shows the user's waiting pending orders, each with a revoke button, and below them the first
 * page of pending-order history. The root view is built once and returned on later onCreateView
 * calls. Both lists are fetched on resume and on event code 2 or 101, but only once a view exists
 * and the user is logged in. Each response refills its list in place and then recomputes whether
 * the lists, the history title or the empty message show. A successful revoke reloads both lists.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.PendingOrderHistoryAdapterNew;
import com.tj.dasheng.adapter.PendingOrderInAdapterNew;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.PendingOrderInBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约单 (page 1 of the trading tab): the pending orders still waiting, each of which can be
 * revoked, and below them the pending-order history. Both reload on resume and on events 2 and 101.
 */
public class PendingOrderInFragment extends CommonFragment {

    @BindView(R.id.lin_recyclerView)
    LinearLayout linRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_empty_content)
    TextView txtEmptyContent;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;

    /**
     * Looked up by hand in initLists rather than bound by annotation.
     */
    private RecyclerView historyRecyclerView;
    private TextView historyTitle;

    private PendingOrderInAdapterNew pendingAdapter;
    private PendingOrderHistoryAdapterNew historyAdapter;
    /**
     * Both lists are the instances handed to the adapters and are refilled in place, so the
     * adapters keep pointing at them.
     */
    private List<PendingOrderInBean> pendingOrders = new ArrayList<>();
    private List<PendingOrderInBean> historyOrders = new ArrayList<>();

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once; later calls return the kept view with its
        // adapters and data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pending_order_in, null);
            ButterKnife.bind(this, rootView);
            initLists();
        }
        return rootView;
    }

    private void initLists() {
        historyRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_history);
        historyTitle = (TextView) rootView.findViewById(R.id.txt_history_title);
        txtEmptyContent.setText("暂时还没有记录哦~~");
        historyTitle.setText("历史挂单");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pendingAdapter = new PendingOrderInAdapterNew(R.layout.item_pending_order_in);
        // The adapter starts on the empty backing list before the first load.
        pendingAdapter.setNewData(pendingOrders);
        recyclerView.setAdapter(pendingAdapter);
        pendingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the cancel button that ScreenUtils.isFastDoubleClick does not flag
                // send a revoke.
                if (view.getId() == R.id.txt_cancel_pendingorder && !ScreenUtils.isFastDoubleClick()) {
                    revokeOrder(pendingAdapter.getItem(position));
                }
            }
        });

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new PendingOrderHistoryAdapterNew(R.layout.item_pending_order_history);
        historyAdapter.setNewData(historyOrders);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOrders();
    }

    @Override
    public void onEventReceived(int code, Bundle bundle) {
        super.onEventReceived(code, bundle);
        if (code == 2 || code == 101) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // Events can arrive before the view exists; with no view or no login, no request is sent.
        if (rootView == null || !AppCommonUtils.isLoggedIn()) {
            return;
        }
        // The two requests are independent and may finish in either order; each one updates the
        // empty state on its own.
        loadPendingList();
        loadHistory();
    }

    /**
     * 当前挂单. The first order of each product carries the quote header.
     */
    private void loadPendingList() {
        ApiClient.getInstance().getApiService().fetchSuspendList().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<PendingOrderInBean>>() {
            @Override
            public void onSuccess(List<PendingOrderInBean> orders) {
                // Cleared only on success, so a failed request leaves the previous orders shown.
                pendingOrders.clear();
                if (orders != null) {
                    String lastProduct = null;
                    for (PendingOrderInBean order : orders) {
                        // A header is set wherever the product name differs from the previous
                        // order's, so A, A, B gives true, false, true; a null first name equals
                        // the starting null and gets none.
                        order.setShowHeader(!TextUtils.equals(lastProduct, order.getProductName()));
                        lastProduct = order.getProductName();
                        pendingOrders.add(order);
                    }
                }
                pendingAdapter.setNewData(pendingOrders);
                showEmptyIfNone();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only shows the message; the lists keep their previous contents.
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 历史挂单: the first page of 20.
     */
    private void loadHistory() {
        JSONObject jsonObject = new JSONObject();
        // Page 0 with 20 rows; only this first page is requested here.
        jsonObject.put("page", 0);
        jsonObject.put("page_size", 20);
        // The request body is the JSON text passed through RequestEncryptor.
        ApiClient.getInstance().getApiService().fetchSuspendHistory(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<PendingOrderInBean>>() {
            @Override
            public void onSuccess(List<PendingOrderInBean> orders) {
                historyOrders.clear();
                if (orders != null) {
                    historyOrders.addAll(orders);
                }
                historyAdapter.setNewData(historyOrders);
                showEmptyIfNone();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void revokeOrder(PendingOrderInBean order) {
        // Without a suspend order id there is nothing to send.
        if (order == null || TextUtils.isEmpty(order.getSuspendOrder())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", order.getSuspendOrder());
        ApiClient.getInstance().getApiService().revokeOrder(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show("撤单成功");
                // Reloads both lists so they reflect the revoke.
                loadOrders();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void showEmptyIfNone() {
        // The empty message shows only when both lists are empty; the history title hides whenever
        // history is empty, even when pending orders show.
        boolean none = pendingOrders.isEmpty() && historyOrders.isEmpty();
        linEmpty.setVisibility(none ? View.VISIBLE : View.GONE);
        linRecyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
        historyTitle.setVisibility(historyOrders.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
