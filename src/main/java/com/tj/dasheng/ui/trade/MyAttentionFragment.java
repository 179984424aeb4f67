package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anupcowkur.reservoir.Reservoir;
import com.app.commonlibrary.utils.GsonTypes;
import com.tj.dasheng.R;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/****
 * 关注
 * **/
public class MyAttentionFragment extends CommonFragment {

    private View rootView;
    private LinearLayout listLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across view recreation, so inflation and the first load run once per
        // fragment instance. It is inflated without a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newest_message, null);
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    private void removeLoadingPage() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_newest);
    }

    private void createLoadingPage() {
        loadBuyList();
    }

    List<BuyWithBean> buyList = new ArrayList<>();
    /**
     * Only the first five items are kept, shown and cached; eight returned gives items 0 to 4.
     */
    private int maxCount = 5;

    private void loadBuyList() {
        ApiClient.getInstance().getApiService().fetchFollowedExperts()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiCallback<List<BuyWithBean>>() {
                    @Override
                    public void onSuccess(List<BuyWithBean> list) {
                        if (list != null && list.size() > 0) {
                            // Copied into buyList because that is the list the price refresh
                            // decorates.
                            buyList.clear();
                            if (list.size() > maxCount)
                                buyList.addAll(list.subList(0, maxCount));
                            else
                                buyList.addAll(list);
                            try {
                                // Blocking put, unlike putAsync. The trimmed list is what a later
                                // failure will show.
                                Reservoir.put("reservoir_my_attention", buyList);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            new MyAttentionHelper().fillBuyList(getActivity(), buyList, listLayout);
                        } else {
                            // An empty reply clears buyList, which stops price decoration, and
                            // leaves the old cache in place. The helper gets the reply as is,
                            // possibly null.
                            buyList.clear();
                            new MyAttentionHelper().fillBuyList(getActivity(), list, listLayout);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        try {
                            // Shows cached rows but leaves buyList as it was, so the price refresh
                            // does not decorate them.
                            if (Reservoir.contains("reservoir_my_attention")) {
                                List<BuyWithBean> list = (List<BuyWithBean>) Reservoir.get("reservoir_my_attention", listType);
                                new MyAttentionHelper().fillBuyList(getActivity(), list, listLayout);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    Type listType = new GsonTypes.Token<List<BuyWithBean>>() {
    }.getType();

    @Override
    public void onEventReceived(int type, Bundle data) {
        super.onEventReceived(type, data);
        switch (type) {
            case 6://持仓状态变化
                loadBuyList();
                break;
        }
    }

    /**************************************************
     * 定时刷新行情价格
     */

    private Handler handler = new Handler();
    /**
     * Polls every 3000 ms. Only onHiddenChanged starts and stops it, and that fires on show/hide
     * changes, not on first add or pause.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPrices();
            handler.postDelayed(this, 3000);//使用递归实现周期执行
        }
    };

    private void refreshPrices() {
        ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(null))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice bean) {
                        if (bean != null) {
                            // Shared static snapshot; the previous one moves to lastProductPrice.
                            // On failure nothing changes and the next tick retries.
                            MarketState.lastProductPrice = MarketState.selectedProductPrice;
                            MarketState.selectedProductPrice = bean;
                            updatePriceTips();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void updatePriceTips() {
        Observable.create(new ObservableOnSubscribe<List<BuyWithBean>>() {//创建被观察者Observable
            @Override
            public void subscribe(ObservableEmitter<List<BuyWithBean>> observer) {
                // Emits only when buyList has items; otherwise no redraw happens.
                if (buyList != null && buyList.size() > 0) {
                    for (BuyWithBean model : buyList) {
                        if (model != null) {
                            if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices().size() > 0) {
                                for (List<String> obj : MarketState.selectedProductPrice.getPrices()) {
                                    // Price rows need at least seven fields: index 0 is the type
                                    // id and index 2 the latest price as an integer string. An
                                    // empty price counts as 0. Only the first matching row is
                                    // used.
                                    if (obj != null && obj.size() >= 7)
                                        if (obj.get(0) != null && obj.get(0).equals(model.getTypeId() + "")) {
                                            // A non-integer price or open price makes parseInt
                                            // throw. onError drops it and that tick draws nothing.
                                            int nowPrice = 0;
                                            if (!TextUtils.isEmpty(obj.get(2)))//最新价
                                                nowPrice = Integer.parseInt(obj.get(2));//最新价
                                            String prefix = "";
                                            // Flag 0 gains when the price rises; any other flag
                                            // gains when it falls. With open 3500 and now 3512,
                                            // flag 0 gives "+12" and others "-12". Equal prices
                                            // give "0".
                                            if (model.getFlag() == 0) {//0多单，其他为空单
                                                if (nowPrice > Integer.parseInt(model.getOpenPrice()))
                                                    prefix = "+";
                                                else if (nowPrice < Integer.parseInt(model.getOpenPrice()))
                                                    prefix = "-";
                                            } else {
                                                if (nowPrice > Integer.parseInt(model.getOpenPrice()))
                                                    prefix = "-";
                                                else if (nowPrice < Integer.parseInt(model.getOpenPrice()))
                                                    prefix = "+";
                                            }
                                            prefix += Math.abs(nowPrice - Integer.parseInt(model.getOpenPrice()));
                                            model.setTxtPrefixContent(prefix);
                                            break;
                                        }
                                }
                            }
                        }
                    }
                    observer.onNext(buyList);
                    observer.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())//在主线程生成事件，与列表的改动同一线程
                .observeOn(AndroidSchedulers.mainThread())//在主线程消费事件
                .subscribe(new Observer<List<BuyWithBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<BuyWithBean> list) {
                        new MyAttentionHelper().fillBuyList(getActivity(), list, listLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean isVisible;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            handler.post(refreshTask);
        } else {
            isVisible = false;
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
}
