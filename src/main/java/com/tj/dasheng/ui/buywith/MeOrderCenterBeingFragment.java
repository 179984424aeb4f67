/*
 * Shows the user's open orders and keeps their prices current. While the fragment is resumed, or
 * between startAutoRefresh and stopAutoRefresh, refreshTask fetches the product price about once a
 * second. Each price is stored in MarketState, with the previous one kept as lastProductPrice, and
 * the adapter is asked to redraw. loadOrders fetches the order list on resume, on startAutoRefresh
 * and on a pull-down, and an empty or failed load clears the list and shows the empty view.
 */
package com.tj.dasheng.ui.buywith;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.adapter.MeOrderCenterBeingAdapter;
import com.tj.dasheng.entity.MeOrderCenterBeingBean;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中心-进行中
 */
public class MeOrderCenterBeingFragment extends PagerFragment {

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    private List<MeOrderCenterBeingBean> orderList = new ArrayList<>();
    private MeOrderCenterBeingAdapter orderAdapter;
    @BindView(R.id.view_empty)
    TextView mViewEmpty;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself after every run, so polling continues until removeCallbacks. Each run starts
     * a new price request whether or not the previous one has returned.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchPrice();
            handler.postDelayed(this, 1000);
        }
    };

    private void fetchPrice() {
        ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(null))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<ProductPrice>() {
            @Override
            public void onSuccess(ProductPrice res) {
                if (res != null) {
                    // 更新当前价格
                    MarketState.lastProductPrice = MarketState.selectedProductPrice;
                    MarketState.selectedProductPrice = res;
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting while polling is already running adds a second repeating chain; removeCallbacks
        // in onPause or stopAutoRefresh removes every pending post of refreshTask.
        handler.post(refreshTask);
        loadOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops price polling while the fragment is paused.
        handler.removeCallbacks(refreshTask);
    }

    public void startAutoRefresh() {
        handler.post(refreshTask);
        loadOrders();
    }

    public void stopAutoRefresh() {
        handler.removeCallbacks(refreshTask);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expertordercenterbeing;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        orderAdapter = new MeOrderCenterBeingAdapter();
        // Only a pull-down from the top of the list triggers a reload.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setAdapter(orderAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders();

                // Completes the indicator right away, without waiting for loadOrders to return.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * 加载进行中订单
     */
    private void loadOrders() {
        ApiClient.getInstance().getApiService().fetchMyHoldOrders()
                .compose(RxSchedulers.ioToMain()).subscribeWith(new ApiCallback<List<MeOrderCenterBeingBean>>() {
            @Override
            public void onSuccess(List<MeOrderCenterBeingBean> orderBeings) {
                // Cleared first so that each load replaces the orders rather than appending to
                // them.
                orderList.clear();
                if (orderBeings != null && orderBeings.size() > 0) {
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    mViewEmpty.setVisibility(View.GONE);
                    orderList.addAll(orderBeings);
                    orderAdapter.setData(orderList);
                } else {
                    orderAdapter.clearData();
                    pullToRefreshListView.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the server message and also clears any orders already displayed.
                ToastUtils.showToast(msg);
                orderList.clear();
                orderAdapter.clearData();
                pullToRefreshListView.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }
        });
    }
}
