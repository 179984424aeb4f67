/*
 * Shows the list of followed experts and keeps each entry's price change up to date. onCreate
 * binds the views, sets up pull-to-refresh and loads the list from fetchFollowedExperts into
 * attentionList, which MyAttentionHelper draws into mLinearLayout. While the screen is resumed, a
 * handler runnable fetches product prices every 3000 ms and stores them in the shared MarketState.
 * computePriceChanges then rewrites each entry's prefix text from those prices and draws the list
 * again. attentionList is the state that the list load and the price pass both read and write.
 */
package com.tj.dasheng.ui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshScrollView;
import com.app.commonlibrary.views.sticky.StickyScrollView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.trade.MyAttentionHelper;
import com.tj.dasheng.util.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionActivity extends BaseActivity {

    /**
     * Refilled on each successful load and updated in place by computePriceChanges. The price pass
     * does nothing until this list holds at least one item.
     */
    private List<BuyWithBean> attentionList = new ArrayList<BuyWithBean>();
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_newest)
    LinearLayout mLinearLayout;
    @BindView(R.id.home_ScrollView)
    PullToRefreshScrollView mPullToRefreshListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_buy);
        // Must run before removeLoadingPage, which uses mTitleBar and mPullToRefreshListView.
        ButterKnife.bind(this);
        removeLoadingPage();
        createLoadingPage();
    }

    private void removeLoadingPage() {
        mTitleBar.setTitle("我的关注");
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                // The pull indicator is dismissed at once, before the reload request is even sent,
                // not when its answer arrives.
                mPullToRefreshListView.onRefreshComplete();
                createLoadingPage();
            }
        });
    }

    private void createLoadingPage() {
        loadAttentionList();
    }

    private void loadAttentionList(){
        ApiClient.getInstance().getApiService().fetchFollowedExperts()
                .compose(RxSchedulers.getScheduler())
                .subscribeWith(new ApiCallback<List<BuyWithBean>>() {
                    @Override
                    public void onSuccess(List<BuyWithBean> datas) {
                        // When there is data, the list is refilled and the helper draws
                        // attentionList. When the answer is null or empty, the list is emptied and
                        // the helper receives datas itself, which may be null.
                        if(datas != null && datas.size() > 0){
                            attentionList.clear();
                            attentionList.addAll(datas);
                            new MyAttentionHelper().fillBuyList(MyAttentionActivity.this, attentionList,mLinearLayout);
                        } else {
                            attentionList.clear();
                            new MyAttentionHelper().fillBuyList(MyAttentionActivity.this, datas,mLinearLayout);
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failed load only shows the message, and attentionList and the drawn
                        // rows keep their previous contents.
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so its posts run on
     * the main thread's looper.
     */
    private Handler handler = new Handler();

    // Polls the latest prices every 3 seconds while the screen is resumed.
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchPrices();
            // The next run is queued 3000 ms after this one sends its request, whether or not that
            // request has returned. The chain ends only when onPause removes the callback.
            handler.postDelayed(this, 3000);
        }
    };


    private void fetchPrices(){
        ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(null))
                .compose(RxSchedulers.getScheduler())
                .subscribe(new ApiCallback<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice data) {
                        if(data != null){
                            // The previous snapshot is saved before it is overwritten, so
                            // MarketState holds both the last and the current price sets. A null
                            // answer leaves both unchanged.
                            MarketState.lastProductPrice = MarketState.selectedProductPrice;
                            MarketState.selectedProductPrice = data;
                            computePriceChanges();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }


    // Sets each item's signed difference between the current price and its open price.
    private void computePriceChanges(){
        // Both subscribeOn and observeOn use the main thread, so the scan reads attentionList on
        // the same thread that loadAttentionList writes it, and the redraw follows in the same
        // pass.
        Observable
                .create(new ObservableOnSubscribe<List<BuyWithBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<BuyWithBean>> emitter) throws Exception {
                        if(attentionList != null && attentionList.size() > 0){
                            for(BuyWithBean bean : attentionList){
                                if(bean != null){
                                    if(MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices().size() > 0){
                                        for(List prices : MarketState.selectedProductPrice.getPrices()){
                                            // Only rows with at least seven entries are checked.
                                            // Entry 0 is compared as a string with the item's type
                                            // id, and the break below makes the first matching row
                                            // win.
                                            if(prices != null && prices.size() >= 7) {
                                                if(prices.get(0) != null && ((String)prices.get(0)).equals("" + bean.getTypeId())){
                                                    int currentPrice;
                                                    // An empty price string counts as 0. An item opened
                                                    // at 100 with flag 0 then shows -100.
                                                    if(!TextUtils.isEmpty((CharSequence) prices.get(2))){
                                                        currentPrice = Integer.parseInt((String) prices.get(2));
                                                    } else {
                                                        currentPrice = 0;
                                                    }

                                                    String prefix = "";
                                                    // Flag 0 keeps the sign of current minus open, and
                                                    // any other flag reverses it. With open 100 and
                                                    // current 105, flag 0 gives +5 and flag 1 gives -5,
                                                    // while equal prices give 0 with no sign.
                                                    if(bean.getFlag() ==0) {
                                                        if (currentPrice > Integer.parseInt(bean.getOpenPrice())) {
                                                            prefix = "+";
                                                        } else if (currentPrice < Integer.parseInt(bean.getOpenPrice())) {
                                                            prefix = "-";
                                                        }
                                                    }else{
                                                        if(currentPrice>Integer.parseInt(bean.getOpenPrice())) {
                                                            prefix = "-";
                                                        }else if(currentPrice < Integer.parseInt(bean.getOpenPrice())) {
                                                            prefix = "+";
                                                        }
                                                    }

                                                    // The open price and entry 2 go through
                                                    // Integer.parseInt, so a non-numeric value throws.
                                                    // Observable.create hands that exception to onError,
                                                    // which does nothing here, so the rows stay as last
                                                    // drawn.
                                                    bean.setTxtPrefixContent(prefix + Math.abs(currentPrice - Integer.parseInt(bean.getOpenPrice())));
                                                    break;
                                                }
                                            }
                                        }

                                    }

                                }



                            }
                            // Emits only for a non-empty list. For an empty list nothing reaches
                            // onNext and the helper is not called.
                            emitter.onNext(attentionList);
                            emitter.onComplete();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the emitted list is cast back here.
                        showList((List<BuyWithBean>)o);
                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showList(List<BuyWithBean> list) {
                        // Only a non-empty list is redrawn, and an empty one leaves the rows as
                        // they are.
                        if(list != null && list.size() > 0){
                            new MyAttentionHelper().fillBuyList(MyAttentionActivity.this, list,mLinearLayout);
                        }
                    }
                });
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // post runs the first poll right away instead of after 3000 ms.
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removes the queued run, which ends the self-rescheduling chain. A request already in
        // flight can still return and call computePriceChanges.
        handler.removeCallbacks(refreshRunnable);
    }
}
