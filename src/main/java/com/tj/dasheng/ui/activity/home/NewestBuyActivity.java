/*
 * Shows the newest follow-buy list and keeps each entry's price change up to date. onCreate binds
 * the views, sets up pull-to-refresh and loads fetchExpertList results into newestBuyList, which
 * NewestBuyHelper draws into mLinearLayout. While the screen is resumed, a handler runnable
 * fetches product prices every 3000 ms into the shared MarketState. computePriceChanges then
 * recomputes each entry's prefix text from those prices and redraws the list. newestBuyList is the
 * state that the list load and the price pass both read and write.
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
import com.tj.dasheng.ui.trade.NewestBuyHelper;
import com.tj.dasheng.util.Logger;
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

public class NewestBuyActivity extends BaseActivity {

    /**
     * Refilled on each successful load and changed in place by computePriceChanges. Price passes
     * skip all work while it is empty.
     */
    private List<BuyWithBean> newestBuyList = new ArrayList<BuyWithBean>();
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
        // Has to come before removeLoadingPage, which dereferences the bound title bar and scroll
        // view.
        ButterKnife.bind(this);
        removeLoadingPage();
        createLoadingPage();
    }

    private void removeLoadingPage() {
        mTitleBar.setTitle("最新跟买");
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                // The refresh indicator is closed immediately, and the new request runs without a
                // visible pull state.
                mPullToRefreshListView.onRefreshComplete();
                createLoadingPage();
            }
        });
    }

    private void createLoadingPage() {
        loadNewestBuyList();
    }

    private void loadNewestBuyList(){
        ApiClient.getInstance().getApiService().fetchExpertList(null)
                .compose(RxSchedulers.getScheduler())
                .subscribeWith(new ApiCallback<List<BuyWithBean>>() {
                    @Override
                    public void onSuccess(List<BuyWithBean> datas) {
                        // A non-empty answer replaces newestBuyList and draws it. Otherwise the
                        // list is cleared and the helper is handed datas directly, which may be
                        // null.
                        if(datas != null && datas.size() > 0){
                            newestBuyList.clear();
                            newestBuyList.addAll(datas);
                            new NewestBuyHelper().fillNewestBuyList(NewestBuyActivity.this, newestBuyList,mLinearLayout);
                        } else {
                            newestBuyList.clear();
                            new NewestBuyHelper().fillNewestBuyList(NewestBuyActivity.this, datas,mLinearLayout);
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Only the message is shown, and the previous list and rows stay as they
                        // were.
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Built with the no-argument constructor during activity construction, so it posts to the main
     * thread's looper.
     */
    private Handler handler = new Handler();

    // Polls the latest prices every 3 seconds while the screen is resumed.
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchPrices();
            // Rescheduling happens right after the request is sent, not when it completes, so one
            // run follows another every 3000 ms until onPause removes the callback.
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
                            // The old selected snapshot moves to lastProductPrice before the new
                            // data replaces it. If the order were swapped, both fields would hold
                            // the new data.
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
        // Subscribing and observing both on the main thread keeps the scan and the redraw on the
        // UI thread, the same thread that replaces newestBuyList.
        Observable
                .create(new ObservableOnSubscribe<List<BuyWithBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<BuyWithBean>> emitter) throws Exception {
                        if(newestBuyList != null && newestBuyList.size() > 0){
                            for(BuyWithBean bean : newestBuyList){
                                if(bean != null){
                                    if(MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices().size() > 0){
                                        for(List prices : MarketState.selectedProductPrice.getPrices()){
                                            // Rows shorter than seven entries are skipped. Entry 0
                                            // must equal the item's type id as text, and the break
                                            // stops at the first match.
                                            if(prices != null && prices.size() >= 7) {
                                                if(prices.get(0) != null && ((String)prices.get(0)).equals("" + bean.getTypeId())){
                                                    int currentPrice;
                                                    // A blank entry 2 is treated as price 0. With open
                                                    // price 80 and flag 0, that yields -80.
                                                    if(!TextUtils.isEmpty((CharSequence) prices.get(2))){
                                                        currentPrice = Integer.parseInt((String) prices.get(2));
                                                    } else {
                                                        currentPrice = 0;
                                                    }

                                                    String prefix = "";

                                                    // For flag 0 the sign follows current minus open,
                                                    // and for any other flag it is inverted. With open
                                                    // 200 and current 190, flag 0 gives -10 and flag 2
                                                    // gives +10, while no difference gives 0.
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
                                                    // Integer.parseInt on a non-numeric open price or
                                                    // entry throws. Observable.create routes that to
                                                    // onError, which logs it, and the rows keep their
                                                    // previous text.
                                                    bean.setTxtPrefixContent(prefix + Math.abs(currentPrice - Integer.parseInt(bean.getOpenPrice())));
                                                    break;
                                                }
                                            }
                                        }

                                    }

                                }



                            }
                            // Reached only when newestBuyList has items, so an empty list produces
                            // no onNext and no redraw.
                            emitter.onNext(newestBuyList);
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
                        // The Observer is raw, so the value arrives as Object and is cast back to
                        // the list type.
                        showList((List<BuyWithBean>)o);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is logged, and nothing on screen changes.
                        Logger.logError("price change computation failed: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showList(List<BuyWithBean> list) {
                        // An empty list is not drawn, which leaves the current rows in place.
                        if(list != null && list.size() > 0){
                            new NewestBuyHelper().fillNewestBuyList(NewestBuyActivity.this, list,mLinearLayout);
                        }
                    }
                });
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The first price poll runs immediately, and later ones follow every 3000 ms.
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Removing the callback stops further polls. A response already pending can still arrive
        // and trigger computePriceChanges.
        handler.removeCallbacks(refreshRunnable);
    }
}
