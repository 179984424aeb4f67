/*
 * Shows the tradable products in a vertical RecyclerView and flags each product the logged-in user
 * already holds. On resume, an empty list triggers loadProducts, which fills the list from the
 * Reservoir cache first and then from the network, caching a fresh result. When products are
 * already present, only removeLoadingPage runs: it fetches held orders if the user is logged in
 * and passes them to markHavedProducts, which sets isHaved on the rows. productList backs the
 * adapter, and the shared MarketState.etListResult holds the current product result. Tapping a row
 * opens the product detail screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TransactionQuotesAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransactionQuotesFragment extends CommonFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView before createLoadingPage uses it.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    private View rootView;
    private TransactionQuotesAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in createLoadingPage, so
     * refreshProductList refills it in place rather than building a new adapter.
     */
    private List<ETProductEntity> productList = new ArrayList<>();
    /**
     * Holds the holdings from the last fetch. It is cleared at the start of each
     * removeLoadingPage, so when the user is logged out or the request fails, an empty list
     * reaches markHavedProducts.
     */
    List<TransactionHavedWarehouseEntity.OrdersBean> havedOrders = new ArrayList<>();
    /**
     * The anonymous subclass keeps the generic type ETListResultEntity at runtime, so
     * Reservoir.get can deserialize the cached result.
     */
    Type resultType = new GsonTypes.TypeHolder<ETListResultEntity>() {
    }.getType();

    @Override
    public void onEventReceived(int eventId, Bundle bundle) {
        super.onEventReceived(eventId, bundle);
        // Event 19 only redraws the rows with their current data; nothing is reloaded.
        switch (eventId) {
            case 19:
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept after the first inflation, so binding and adapter setup run once
        // per fragment instance and the list survives view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transaction_quotes, null);
            ButterKnife.bind(this, rootView);
            createLoadingPage();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, not only on the first inflation.
        StatusBarUtil.setStatusBarLightMode(true, getActivity());
    }

    /**
     * 视图初始化
     */
    private void createLoadingPage() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        mRecyclerView.setHasFixedSize(true);
        adapter = new TransactionQuotesAdapter(R.layout.list_transaction_quotes, productList);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isFastClick drops rapid repeat taps, and the count check keeps getItem away from
                // an empty list.
                if (!ScreenUtils.isFastClick() && TransactionQuotesFragment.this.adapter != null && TransactionQuotesFragment.this.adapter.getItemCount() > 0) {
                    ETProductEntity productEntity = (ETProductEntity) TransactionQuotesFragment.this.adapter.getItem(position);
                    // Rows without an id are ignored, because the detail screen receives the id
                    // under "product_id".
                    if (productEntity != null && !TextUtils.isEmpty(productEntity.id)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product_id", productEntity.id);
                        startActivity(ProductDetailActivity_K.class, bundle);
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Empty data means nothing has loaded yet, so a full load runs, which itself ends in
        // removeLoadingPage. Otherwise only the holding marks are refreshed. A null adapter also
        // takes the else branch, where markHavedProducts does nothing.
        if (adapter != null && adapter.getData().size() <= 0) {
            loadProducts();
        } else {
            removeLoadingPage();
        }
        MobclickAgent.onPageStart("TransactionQuotesFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionQuotesFragment");
    }

    private void removeLoadingPage() {
        // Reset first so a previous holding list does not carry into the logged-out or failure
        // paths below.
        havedOrders.clear();
        if (AppCommonUtils.isLogin()) {
            ApiClient.getInstance().getApiService().fetchHeldWarehouse().compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<TransactionHavedWarehouseEntity>() {
                        @Override
                        public void onSuccess(TransactionHavedWarehouseEntity results) {
                            // A null or empty order list leaves havedOrders empty, which makes
                            // markHavedProducts clear every flag.
                            if (results != null && results.getOrders() != null && results.getOrders().size() > 0) {
                                havedOrders = results.getOrders();
                            }
                            markHavedProducts(havedOrders);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            markHavedProducts(havedOrders);
                        }
                    });
        } else {
            markHavedProducts(havedOrders);
        }
    }

    /**
     * 加载产品列表
     */
    private void loadProducts() {
        try {
            // Cached products are shown before the network reply. An IOException while reading is
            // only logged, and the network request still runs.
            if (com.anupcowkur.reservoir.Reservoir.contains("reservoir_key_products")) {
                MarketState.etListResult = (ETListResultEntity) com.anupcowkur.reservoir.Reservoir.get("reservoir_key_products", resultType);
                if (MarketState.etListResult != null && MarketState.etListResult.products != null && MarketState.etListResult.products.size() > 0) {
                    refreshProductList();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getApiService().fetchEtfList().compose(RxSchedulers.applySchedulers()).
                subscribe(new ApiCallback<ETListResultEntity>() {
                    @Override
                    public void onSuccess(ETListResultEntity listResult) {
                        // A null or empty network result changes nothing: the list, the cache and
                        // the marks stay as they were, including any cached products shown above.
                        if (listResult != null && listResult.products != null && listResult.products.size() > 0) {
                            MarketState.etListResult = listResult;
                            refreshProductList();
                            // The result is stored so the next loadProducts can show products
                            // before the network answers.
                            cacheProducts(listResult);
                            // Holding marks are applied after the new rows are in place, because
                            // markHavedProducts works on the adapter's rows.
                            removeLoadingPage();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                        // After a failure, whatever rows are shown, such as cached products, still
                        // get their holding marks.
                        removeLoadingPage();
                    }
                });
    }

    /**
     * 缓存合约产品列表
     */
    private void cacheProducts(ETListResultEntity listResult) {
        // The write is asynchronous and both callbacks are empty, so a failed write is ignored. It
        // only affects the next cache read, since loadProducts always asks the network anyway.
        com.anupcowkur.reservoir.Reservoir.putAsync("reservoir_key_products", listResult, new com.anupcowkur.reservoir.ReservoirPutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 刷新产品列表
     */
    private void refreshProductList() {
        productList.clear();
        // Reads the shared MarketState.etListResult, so callers must set it, with non-null
        // products, before calling.
        productList.addAll(MarketState.etListResult.products);
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记相同的已持仓品种
     */
    private void markHavedProducts(List<TransactionHavedWarehouseEntity.OrdersBean> orders) {
        // Example: rows with ids "3" and "7" and one order whose getType() is 7 give row "3" false
        // and row "7" true. Each row is reset to false first, so products no longer held lose
        // their flag.
        if (orders != null && orders.size() > 0) {
            if (adapter != null && adapter.getData().size() > 0) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).isHaved = false;
                    for (TransactionHavedWarehouseEntity.OrdersBean havedOrder : orders) {
                        // The product id string is compared with the order type turned into a
                        // string, and break stops at the first matching order.
                        if (adapter.getData().get(i).id.equals(String.valueOf(havedOrder.getType()))) {
                            adapter.getData().get(i).isHaved = true;
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no orders, every row is unflagged.
            if (adapter != null && adapter.getData().size() > 0) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).isHaved = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
