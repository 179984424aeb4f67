/*
 * Shows the user's unused vouchers, which come from the user-info response, and opens a product
 * page when one is tapped. The root view is inflated once per fragment instance, and the list is
 * wired up and the data fetched at that time. Later calls to onCreateView return the same view
 * without reloading. A tap checks the shared market product list in MarketState, picks a product
 * id according to the voucher amount, and then launches ProductDetailActivity_K and posts event
 * 23. When no product fits, it shows a toast and stays on the page.
 */
package com.tj.dasheng.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.UnusedVouchersAdapter;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.CacheUtils;

/***
 * 用户未使用的代金券列表页面
 */
public class UnusedVouchersFragment extends CommonFragment implements UnusedVouchersAdapter.OnCouponClickListener {

    /**
     * Cached view. Only the first onCreateView inflates it, binds the views and starts the fetch,
     * so later visits show the data from the first load.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private UnusedVouchersAdapter couponAdapter;
    private LinearLayout emptyRoot;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the returned view is not attached to the container
            // here.
            rootView = inflater.inflate(R.layout.fragment_vouchers, null);
            // Must run before the fetch, because the response callbacks use recyclerView,
            // emptyRoot and couponAdapter.
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    /**
     * Binds the list and empty views, sets up a vertical layout, and registers this fragment as
     * the adapter's click listener.
     */
    private void removeLoadingPage() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyRoot = (LinearLayout) rootView.findViewById(R.id.empty_root);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        couponAdapter = new UnusedVouchersAdapter(getActivity());
        couponAdapter.setOnCouponClickListener(this);
        recyclerView.setAdapter(couponAdapter);
    }

    private void createLoadingPage() {
        loadVouchers();
    }

    /***
     * 调取接口获取用户代金券信息
     */
    private void loadVouchers() {
        // The vouchers are read from the full user-info response rather than from a separate
        // coupon request.
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity result) {
                if (result != null) {
                    //保存本地
                    CacheUtils.save(getActivity(), "hluserinfo", result);
                    if (result.getCoupons() != null && result.getCoupons().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyRoot.setVisibility(View.GONE);
                        couponAdapter.setData(result.getCoupons());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only a toast is shown. The list, the empty view and the adapter data
                // stay as they were.
                ToastUtils.show(msg);
            }
        });
    }

    /***
     * 点击未使用代金券列表项回调函数
     *
     * @param couponsBean 列表项代金券对象
     */
    @Override
    public void onCouponClick(HLUserInfoEntity.CouponsBean couponsBean) {

        // MarketState.etListResult is static state filled outside this fragment. If it is null or
        // has no products, a tap does nothing and shows no message.
        if (MarketState.etListResult == null) {
            return;
        }

        if (MarketState.etListResult.products == null || MarketState.etListResult.products.size() == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        boolean flag = false;
        // Starts with the first product's id. Each branch below either overwrites it with a match
        // or returns before launching.
        bundle.putString("product_id", MarketState.etListResult.products.get(0).id);

        //根据代金券金额挑选合适的商品
        if (couponsBean.getAmount() / 100 == 500) {
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("11")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                // No product in the list has an id this voucher amount accepts, so the detail page
                // is not opened.
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        } else if (couponsBean.getAmount() / 100 == 400) {
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("9")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("10")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("12")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("13")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("14")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        } else if (couponsBean.getAmount() / 100 == 200) {
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("12")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("13")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("14")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        } else if (couponsBean.getAmount() / 100 == 120) {
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("9")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("10")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        } else if (couponsBean.getAmount() / 100 == 100) {
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("11")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        } else {
            //其他金额代金券只要有至少一个货品可用即可
            for (ETProductEntity entity : MarketState.etListResult.products) {
                if (entity.id.equals("9")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("10")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("11")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("12")) {
                    flag = true;
                    bundle.putString("product_id", entity.id);
                    break;
                } else if (entity.id.equals("13")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                } else if (entity.id.equals("14")) {
                    flag = true;
                    bundle.putSerializable("product_id", entity.id);
                    break;
                }
            }
            if (!flag) {
                ToastUtils.show("暂时无商品可用，请联系客服");
                return;
            }
        }

        // The product detail activity is launched with the chosen "product_id", and event 23 is
        // posted only after that launch. Every path that returns earlier skips both steps.
        startActivity(ProductDetailActivity_K.class, bundle);
        EventPoster.post(23);
    }
}
