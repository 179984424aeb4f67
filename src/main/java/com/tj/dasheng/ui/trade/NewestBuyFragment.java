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

/************
 * 最新单
 * ******************/
public class NewestBuyFragment extends CommonFragment {
    private View rootView;
    private LinearLayout listLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across view recreation, so inflation and the first load happen once per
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
     * At most five newest items are kept, shown and cached; seven returned leaves items 0 to 4.
     */
    private int maxCount = 5;

    private void loadBuyList() {
        ApiClient.getInstance().getApiService().fetchExpertList(null)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiCallback<List<BuyWithBean>>() {
                    @Override
                    public void onSuccess(List<BuyWithBean> list) {
                        if (list != null && list.size() > 0) {
                            // Copied into buyList because the price refresh only decorates models
                            // held there.
                            buyList.clear();
                            if (list.size() > maxCount)
                                buyList.addAll(list.subList(0, maxCount));
                            else
                                buyList.addAll(list);
                            try {
                                // Blocking put, unlike putAsync. This trimmed list is what a later
                                // failure shows.
                                Reservoir.put("reservoir_newest_buy", buyList);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            new NewestBuyHelper().fillNewestBuyList(getActivity(), buyList, listLayout);
                        } else {
                            // An empty reply empties buyList, so prices stop being applied, and
                            // leaves the cache untouched. The helper receives the reply unchanged,
                            // possibly null.
                            buyList.clear();
                            new NewestBuyHelper().fillNewestBuyList(getActivity(), list, listLayout);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        try {
                            // Draws the cached rows without refilling buyList, so they get no
                            // price text.
                            if (Reservoir.contains("reservoir_newest_buy")) {
                                List<BuyWithBean> list = (List<BuyWithBean>) Reservoir.get("reservoir_newest_buy", listType);
                                new NewestBuyHelper().fillNewestBuyList(getActivity(), list, listLayout);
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
     * Repeats every 3000 ms. Only onHiddenChanged posts or removes it, and it fires on show/hide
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
                            // Shared static snapshot; the one replaced is kept in
                            // lastProductPrice. A failed call changes nothing and the next tick
                            // tries again.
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
                // Emits only when buyList has items; with none, nothing is redrawn.
                if (buyList != null && buyList.size() > 0) {
                    for (BuyWithBean model : buyList) {
                        if (model != null) {
                            if (MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices().size() > 0) {
                                for (List<String> obj : MarketState.selectedProductPrice.getPrices()) {
                                    // A price row needs seven or more fields: index 0 matches the
                                    // type id and index 2 is the latest price as an integer
                                    // string. An empty price is read as 0. The first matching row
                                    // wins.
                                    if (obj != null && obj.size() >= 7)
                                        if (obj.get(0) != null && obj.get(0).equals(model.getTypeId() + "")) {
                                            // parseInt throws on a non-integer latest or open
                                            // price. The error is swallowed in onError and that
                                            // tick shows nothing new.
                                            int nowPrice = 0;
                                            if (!TextUtils.isEmpty(obj.get(2)))//最新价
                                                nowPrice = Integer.parseInt(obj.get(2));//最新价
                                            String prefix = "";
                                            // Flag 0 profits on a rise; any other flag profits on
                                            // a fall. With open 1200 and now 1195, flag 0 shows
                                            // "-5" and others "+5". No change shows "0".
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
                        new NewestBuyHelper().fillNewestBuyList(getActivity(), list, listLayout);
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
