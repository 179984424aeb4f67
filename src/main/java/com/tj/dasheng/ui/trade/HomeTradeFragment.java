/*
 * Builds and drives the trading home screen: a pull-to-refresh page of banner and section views
 * above a product grid, filled from the product-list API with a disk-cache fallback. Each resume
 * refetches the list and runs a chain of promotional dialogs. Fresh network data can start the
 * coupon flow: claimCoupon checks cached coupons with the server, then showProductDialog and
 * selectCouponProduct pick a product and item to offer in an order dialog. Static MarketState
 * flags are shared across these steps; isTradeOpen is set before the coupon flow starts and
 * cleared on its end paths. Other screens trigger refreshes, coupon claims and dialogs through
 * numbered events handled in onEventReceived.
 */
package com.tj.dasheng.ui.trade;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshScrollView;
import com.app.commonlibrary.views.sticky.StickyScrollView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.store.cache.DiskCache;
import com.store.cache.PutCallback;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.HomeProductAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.DoingsCouponBean;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.GoodNewsStoryBean;
import com.tj.dasheng.entity.GradeShowBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.RegisterActivityBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.home.HomeBannerView;
import com.tj.dasheng.ui.home.HomeBottomTabView;
import com.tj.dasheng.ui.home.HomePrefectureView;
import com.tj.dasheng.ui.home.HomeProfitView;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.PopupDialog;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：交易模块
 */
public class HomeTradeFragment extends CommonFragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so later onCreateView calls return the same tree without rebuilding
     * the page or rewiring listeners.
     */
    private View rootView;
    /**
     * Banner header created in removeLoadingPage; reloaded on every resume and every
     * pull-to-refresh.
     */
    private HomeBannerView headerView;
    private NoScrollGridView productGridView;
    private HomeProductAdapter productAdapter;
    private PullToRefreshScrollView pullRefreshScrollView;
    /**
     * Replaced as a whole by the server result or the cached result. The grid click handler
     * indexes into it by position, so it has to stay the same list last handed to the adapter.
     */
    private List<ETProductEntity> productList = new ArrayList<>();
    /**
     * True between onResume and onPause; event 19 only redraws the grid while this is set.
     */
    private boolean resumed;
    /**
     * Mirrors the cached "is_frist_registered" flag, read on each resume; loadGradeShow clears
     * both when no grade dialog is shown.
     */
    private boolean firstRegistered = false;
    /**
     * Most recently built product-detail popup; the popup's close button dismisses whatever this
     * holds at that moment.
     */
    private PopupDialog productPopup;
    /**
     * Shows the nickname when logged in, otherwise a login prompt; tapping it opens the login
     * dialog for guests.
     */
    private TextView loginAccountView;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Runs on every call, including those that return the cached view, so the status bar mode
        // is reapplied each time the view is requested.
        StatusBarUtil.setStatusBarMode(true, getActivity());
        // The page is built only on the first call; inflating with a null parent means the layout
        // root's own layout_ attributes are not applied.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_trade, null);
            removeLoadingPage();
        }
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onEventReceived(final int what, final Bundle bundle) {
        // The base class handles the event first; the cases below add this screen's reactions.
        super.onEventReceived(what, bundle);
        switch (what) {
            // Events 38 and 86 rerun the whole resume path: product list, banner, sign dialog
            // check, login label and so on.
            case 38:
            case 86:
                onResume();
                break;
            // Event 103 starts the coupon claim chain directly, without the attachLoadingPage
            // guards.
            case 103:
                claimCoupon();
                break;
            // Event 19 only redraws existing rows; it skips the redraw while paused or before
            // initProductGrid has built the adapter.
            case 19:
                if (resumed && productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            // Event 84 shows the loss dialog. Missing bundle keys fall back to empty strings, and
            // closing the dialog starts claimCoupon.
            case 84:
                String image = "";
                String url1 = "";
                if (bundle.containsKey("image")) {
                    image = bundle.getString("image");
                }
                if (bundle.containsKey("jump_url")) {
                    url1 = bundle.getString("jump_url");
                }
                DialogHelper.showNewbieLossDialog(getActivity(), image, url1, new DialogHelper.SimpleCallback() {
                    @Override
                    public void onClose() {
                        claimCoupon();
                    }
                });
                break;
            // Event 83 shows the profit dialog, with the amount defaulting to "0" when
            // "profit_money" is absent.
            case 83:
                String imgProfit = "";
                String urlProfit = "";
                String amount = "0";
                if (bundle.containsKey("image_profit")) {
                    imgProfit = bundle.getString("image_profit");
                }
                if (bundle.containsKey("jump_url_profit")) {
                    urlProfit = bundle.getString("jump_url_profit");
                }
                if (bundle.containsKey("profit_money")) {
                    amount = bundle.getString("profit_money");
                }
                DialogHelper.showNewbieProfitDialog(getActivity(), imgProfit, urlProfit, amount);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void removeLoadingPage() {
        // header view
        headerView = new HomeBannerView(getActivity());
        final HomePrefectureView prefectureView = new HomePrefectureView(getActivity());
        final HomeProfitView profitView = new HomeProfitView(getActivity());
        final HomeBottomTabView bottomTabView = new HomeBottomTabView(getActivity());
        final LinearLayout rootLayout = rootView.findViewById(R.id.rootLayout);
        // addView indexes must not exceed the current child count. After the inserts at 0 and 1,
        // index 5 needs at least three children already in the XML layout; index 6 then needs the
        // same three.
        rootLayout.addView(headerView.view, 0);
        rootLayout.addView(prefectureView.view, 1);
        rootLayout.addView(profitView.view, 5);
        rootLayout.addView(bottomTabView.view, 6);

        final View view = rootView;
        // The grid must be wired before the first onResume, because the list result is pushed into
        // productAdapter.
        initProductGrid(view);

        pullRefreshScrollView = rootView.findViewById(R.id.home_trade_listview);

        loginAccountView = rootView.findViewById(R.id.tv_login_account);
        loginAccountView.setOnClickListener(this);
        rootView.findViewById(R.id.img_service).setOnClickListener(this);
        // A pull completes the indicator at once, reloads the banner and broadcasts event 6. The
        // product list is refetched 2000 ms later.
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<StickyScrollView> pullToRefreshBase) {
                // The spinner is dismissed immediately rather than when the delayed product
                // request returns.
                if (pullRefreshScrollView != null) {
                    pullRefreshScrollView.onRefreshComplete();
                }
                headerView.reload();
                //广播
                EventPoster.post(6);

                // Posted on rootView, so the delayed refetch runs on the main thread 2 seconds
                // after the pull.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createLoadingPage();
                    }
                }, 2000);
            }
        });

        // Pending profit-dialog content left in MarketState is shown once the page is built. The
        // three strings are then blanked so the same content is not passed again.
        if (MarketState.isPolling) {
            DialogHelper.showNewbieProfitDialog(getActivity(), MarketState.pendingContent,
                    MarketState.lastError, MarketState.selectedQuantity);
            MarketState.pendingContent = "";
            MarketState.lastError = "";
            MarketState.selectedQuantity = "";
        }

        // Pending loss-dialog content is shown the same way; closing the dialog starts
        // claimCoupon, and the two strings are blanked afterwards.
        if (MarketState.isCacheLoaded) {
            DialogHelper.showNewbieLossDialog(getActivity(), MarketState.selectedMarket, MarketState.selectedProductName, new DialogHelper.SimpleCallback() {
                @Override
                public void onClose() {
                    claimCoupon();
                }
            });
            MarketState.selectedMarket = "";
            MarketState.selectedProductName = "";
        }

        //注册活动弹窗
        if (AppCommonUtils.isLogin() && DateUtils2.isWithinInterval(CacheUtils.getLong(getActivity(), "APP_START_TIME", 0L))) {
            loadRegisterActivity();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics click hook; it runs before the debounce, so rapid taps are still recorded.
        VdsAgent.onClick(this, v);
        // Repeated taps within the fast-click window are dropped.
        if (ScreenUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_service:
            AppCommonUtils.openService(getContext());
                break;
            // The host activity is cast to DialogCallback, so this fragment must sit in an
            // activity implementing it or the cast throws.
            case R.id.tv_login_account:
                if (!AppCommonUtils.isLogin()) {
                    new LoginDialog.Builder(getActivity())
                            .setListener((DialogCallback) getActivity())
                            .showDialog();
                }
                break;
        }
    }

    /**
     * Binds the adapter. A row tap opens the product detail screen, and the adapter's detail link
     * opens an image popup.
     */
    private void initProductGrid(View view) {
        productGridView = view.findViewById(R.id.noGridView);
        productAdapter = new HomeProductAdapter();
        productGridView.setAdapter(productAdapter);
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VdsAgent.onItemClick(this, parent, v, position, id);
                if (ScreenUtils.isFastClick()) return;
                Bundle bundle = new Bundle();
                // Position maps straight into productList, which attachLoadingPage also gave to
                // the adapter; both lists must match for the id to be right.
                bundle.putString("product_id", productList.get(position).id);
                startActivity(ProductDetailActivity_K.class, bundle);
            }
        });
        productAdapter.setListener(new HomeProductAdapter.OnProblemDetailClickListener() {
            @Override
            public void onProblemDetailClick(String name) {
                // A fresh popup view is inflated per tap, and productPopup is overwritten with the
                // new dialog.
                View productView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_productdetails, null);
                loadProductImage(productView, name);
                productPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                        .setView(productView)
                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .setTouchable(true)
                        .create();

                productPopup.show(getActivity());
            }
        });
    }

    /**
     * Picks the popup image by substring of the product name. The checks are independent, so a
     * name containing both "铜" and "银" issues a copper load and then a silver load into the same
     * ImageView. A name matching none leaves the view unset.
     */
    private void loadProductImage(View view, String name) {

        ImageView imageView = view.findViewById(R.id.image_poduct);
        // Base image URL; each branch appends a fixed file name to it.
        final String DEMO_IMAGE_URL = WebUrls.getImageUrl();

        // 大豆
        if (name.contains("大豆")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraSoybean.png", imageView, 0);
        }
        // 镍
        if (name.contains("镍")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraNickel.png", imageView, 0);
        }
        // 铜
        if (name.contains("铜")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraCopper.png", imageView, 0);
        }
        // 银
        if (name.contains("银")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraSilver.png", imageView, 0);
        }
        // 小麦
        if (name.contains("小麦")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraWheat.png", imageView, 0);
        }
        // 玉米
        if (name.contains("玉米")) {
            ImageLoader.loadImageWithContext(getActivity(), DEMO_IMAGE_URL + "decFlofraCorn.png", imageView, 0);
        }

        //关闭弹窗
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (productPopup != null) {
                    productPopup.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the product list. On success a non-empty result replaces MarketState.etListResult
     * and productList, is shown with error 1 so the coupon flow may start, and is cached. An empty
     * or null result changes nothing.
     */
    private void createLoadingPage() {
        ApiClient.getInstance().getApiService().fetchEtfList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<ETListResultEntity>() {
                    @Override
                    public void onSuccess(final ETListResultEntity result) {
                        if (result != null && result.products != null && result.products.size() > 0) {
                            MarketState.etListResult = result;
                            productList = result.products;
                            attachLoadingPage(1);
                            //缓存商品
                            cacheProducts(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        try {
                            if (DiskCache.contains("reservoir_key_products")) {
                                // entityType is an instance field initializer, so it is already
                                // set before any callback can run.
                                MarketState.etListResult = (ETListResultEntity) DiskCache.get("reservoir_key_products", entityType);
                                if (MarketState.etListResult != null && MarketState.etListResult.products != null
                                        && MarketState.etListResult.products.size() > 0) {
                                    productList = MarketState.etListResult.products;
                                    attachLoadingPage(0);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * 缓存商品列表
     */
    private void cacheProducts(ETListResultEntity etProductEntityList) {
        // Writes asynchronously under the same key the failure path in createLoadingPage reads, so
        // the fallback sees the last write that completed.
        DiskCache.putAsync("reservoir_key_products", etProductEntityList, new PutCallback() {

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Generic type token used to deserialise the cached list back into ETListResultEntity.
     */
    Type entityType = new GsonTypes.TypeToken<ETListResultEntity>() {
    }.getType();

    /**
     * error is 1 for fresh network data and 0 for cached data. Only non-zero values can start the
     * coupon flow.
     */
    private void attachLoadingPage(int error) {
        if (productList != null && productList.size() > 0) {
            if (productAdapter != null) {
                productAdapter.setItems(productList);
            }
            // The coupon flow starts only when none is running (isTradeOpen), it is not first
            // launch, and no loss or profit dialog is pending.
            if (!MarketState.isTradeOpen && error != 0 && !MarketState.isFirstLaunch
                    && !MarketState.isCacheLoaded && !MarketState.isPolling) {
                if (AppCommonUtils.isLogin()) {
                    // Set before claimCoupon so the list reload on every resume cannot start a
                    // second claim; claimCoupon's end paths clear it again.
                    MarketState.isTradeOpen = true;
                    claimCoupon();
                }
            }
        }
    }

    private void loadNews() {
        ApiClient.getInstance().getApiService().fetchGoodNewsList().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<GoodNewsStoryBean>>() {
            @Override
            public void onSuccess(final List<GoodNewsStoryBean> result) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNews();
        createLoadingPage();

        resumed = true;
        // Reread from cache each time, because loadGradeShow or other screens may have changed the
        // stored flag.
        firstRegistered = CacheUtils.getBoolean(getActivity(), "is_frist_registered", false);
        MobclickAgent.onPageStart("HomeTradeFragment");

        // The guest advert is requested only when neither accountId nor token_ is cached and
        // MarketState.isNetworkReady is false.
        if (TextUtils.isEmpty(CacheUtils.getString(getActivity(), "accountId", "")) &&
                TextUtils.isEmpty(CacheUtils.getString(getActivity(), "token_", "")) &&
                !MarketState.isNetworkReady) {
            loadAdvertisement();
        }

        headerView.reload();

        if (AppCommonUtils.isLogin()) { //登陆成功
            // The sign dialog is considered only for logged-in users with auto refresh on and no
            // pending loss or profit dialog.
            if (MarketState.isAutoRefresh && !MarketState.isCacheLoaded && !MarketState.isPolling) {
                final String startAt = CacheUtils.getLong(getActivity(), "APP_START_TIME", 0L) + "";
                if (TextUtils.isEmpty(startAt)) {
                    //进入app第一次弹出
                    DialogHelper.showSignDialog(getActivity(), new DialogHelper.SimpleCallback() {
                        @Override
                        public void onClose() {
                            loadRegisterActivity();
                        }
                    });
                    //记录当前时间
                    CacheUtils.putLong(getActivity(), "APP_START_TIME", System.currentTimeMillis());
                } else {
                    // When the stored start time fails the interval check, the sign dialog is
                    // shown and the current time is stored. The next check then measures from now,
                    // and closing the dialog requests the registration popup.
                    if (!DateUtils2.isWithinInterval(CacheUtils.getLong(getActivity(), "APP_START_TIME", 0L))) {
                        DialogHelper.showSignDialog(getActivity(), new DialogHelper.SimpleCallback() {
                            @Override
                            public void onClose() {
                                loadRegisterActivity();
                            }
                        });
                        CacheUtils.putLong(getActivity(), "APP_START_TIME", System.currentTimeMillis());
                    }
                }
            }
        }

        //广播
        EventPoster.post(6);

        // Requests the grade dialog while the first-registration flag is set; the flag stays set
        // after the dialog is shown, so it is requested again on the next resume.
        if (firstRegistered) {
            loadGradeShow();
        }
        // Clears any refresh indicator left spinning from before the screen was paused.
        if (pullRefreshScrollView != null) {
            pullRefreshScrollView.onRefreshComplete();
        }
        //用户信息
        if (AppCommonUtils.isLogin()) {
            loginAccountView.setText(UserInfoUtils.UserSession.nickname);
            loginAccountView.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            loginAccountView.setText("请登录");
            loginAccountView.setTextColor(getResources().getColor(R.color.color_FFC20B));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume. Clearing resumed stops event 19 from
        // redrawing the grid while hidden.
        MobclickAgent.onPageEnd("HomeTradeFragment");
        resumed = false;
        if (pullRefreshScrollView != null) {
            pullRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Requests the advert for seat "1" using RequestEncryptor.encrypt. A JSONException from
     * building the body is caught, so no request is made in that case.
     */
    private void loadAdvertisement() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "1");
            String encryptStr = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchAdvertisement(encryptStr)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<AdvertisementBean>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onSuccess(final AdvertisementBean advertisementBean) {
                            if (null != advertisementBean) {
                                // The guide dialog shows only with non-empty images, status
                                // exactly "0" and MarketState.isSubscribed false; closing it posts
                                // event 112.
                                if (!TextUtils.isEmpty(advertisementBean.images)
                                        && !TextUtils.isEmpty(advertisementBean.status)
                                        && "0".equals(advertisementBean.status)
                                        && !MarketState.isSubscribed) {
                                    DialogHelper.showGuideRegisterDialog(getActivity(), advertisementBean.images, new DialogHelper.SimpleCallback() {
                                        @Override
                                        public void onClose() {
                                            EventPoster.post(112);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品抢购
     */
    private void claimCoupon() {
        String is_recharge = CacheUtils.getString(getActivity(), "is_recharge", "");
        if (TextUtils.isEmpty(is_recharge) || !TextUtils.equals(is_recharge, MarketState.rechargedStatusDone)) {
            //用户信息
            HLUserInfoEntity hlUserInfoEntity = CacheUtils.getUserInfo(getActivity(), "hluserinfo");
            if (hlUserInfoEntity != null && hlUserInfoEntity.getCoupons() != null
                    && hlUserInfoEntity.getCoupons().size() > 0) {
                List<String> couponList = new ArrayList<>();

                // Only coupons whose amount equals MarketState.maxBuyAmount are sent. With
                // maxBuyAmount at 100 and coupons {id 4, amount 50} and {id 7, amount 100}, the
                // list is ["7"].
                for (HLUserInfoEntity.CouponsBean item : hlUserInfoEntity.getCoupons()) {
                    if (item.getAmount() == MarketState.maxBuyAmount) {
                        couponList.add(item.getId() + "");
                    }
                }

                if (couponList.size() > 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("couponList", couponList);
                    // The body is encrypted with encryptParams, a different method from the advert
                    // request's encrypt.
                    String encryptStr = RequestEncryptor.encryptParams(jsonObject.toString());
                    //优惠券
                    ApiClient.getInstance().getApiService().checkCoupon(encryptStr)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ApiCallback<DoingsCouponBean>() {
                                @Override
                                public void onSuccess(final DoingsCouponBean result) {
                                    // A result without a coupon id counts as no coupon, the same
                                    // as a request failure.
                                    if (null != result
                                            && !TextUtils.isEmpty(result.getCouponId())) {
                                        showProductDialog(result.getCouponId());
                                    } else {
                                        EventPoster.post(113);
                                        MarketState.isTradeOpen = false;
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    EventPoster.post(113);
                                    MarketState.isTradeOpen = false;
                                }
                            });
                } else {
                    EventPoster.post(113);
                    MarketState.isTradeOpen = false;
                }
            } else {
                EventPoster.post(113);
                MarketState.isTradeOpen = false;
            }

        } else {
            // 已充值过
            MarketState.isTradeOpen = false;
        }
    }

    /**
     * Waits 1500 ms, then looks for the first non-null product whose delStatus is "1". If none
     * exists, the choice passes to selectCouponProduct starting at priority "9".
     */
    private void showProductDialog(String coupon) {
        rootView.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                if (productList != null && productList.size() > 0) {
                    //是否找到点亮商品
                    boolean isFound = false;
                    //点亮商品信息
                    ETProductEntity lightProduct = null;
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i) != null) {
                            if (!TextUtils.isEmpty(productList.get(i).delStatus)
                                    && TextUtils.equals("1", productList.get(i).delStatus)) {
                                lightProduct = productList.get(i);
                                isFound = true;
                                break;
                            } else {
                                MarketState.isTradeOpen = false;
                            }
                        } else {
                            MarketState.isTradeOpen = false;
                        }
                    }

                    if (!isFound) { //没有找到点亮商品
                        //选出支持优惠券的商品
                        selectCouponProduct(productList, "9", coupon);
                    } else { //找到点亮商品
                        if (lightProduct != null && !TextUtils.isEmpty(lightProduct.id) && !TextUtils.isEmpty(lightProduct.name)) {
                            if (lightProduct.items != null && lightProduct.items.size() > 0) {
                                for (int j = 0; j < lightProduct.items.size(); j++) {
                                    // Price matching is string equality against
                                    // String.valueOf(maxBuyAmount), so "100" and "100.0" do not
                                    // match each other.
                                    if (!TextUtils.isEmpty(lightProduct.items.get(j).price)
                                            && String.valueOf(MarketState.maxBuyAmount).equals(lightProduct.items.get(j).price)
                                            && !TextUtils.isEmpty(lightProduct.items.get(j).id)) {

                                        //商品抢购弹框
                                        if (!MarketState.isLoadingMore) {
                                            DialogHelper.showOrderDialog(getActivity(), lightProduct.name, lightProduct.id, lightProduct.items.get(j).id, coupon, new DialogHelper.DialogCallback() {
                                                @Override
                                                public void onClose(Dialog dialog) {
                                                    // Closing the order dialog clears isTradeOpen and
                                                    // posts event 102.
                                                    MarketState.isTradeOpen = false;
                                                    EventPoster.post(102);
                                                }
                                            });
                                        }
                                        break;
                                    } else {
                                        MarketState.isTradeOpen = false;
                                    }
                                }
                            } else {
                                MarketState.isTradeOpen = false;
                            }
                        } else {
                            MarketState.isTradeOpen = false;
                        }
                    }
                } else {
                    MarketState.isTradeOpen = false;
                }
            }
        }, 1500);
    }

    /**
     * 选合约
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void selectCouponProduct(List<ETProductEntity> productList, String priority, String coupon) {
        int count = 0;
        for (ETProductEntity etEntity : productList) {
            if (etEntity != null && !TextUtils.isEmpty(etEntity.id) && !TextUtils.isEmpty(etEntity.is_close) && TextUtils.equals("0", etEntity.is_close)) {
                if (TextUtils.equals(priority, etEntity.id)) {
                    // count only shows whether a product with this id exists. With products 10 and
                    // 12 open, priority 9 finds none and moves to 10; if 10 has no matching price,
                    // 12 is never tried.
                    count++;
                    for (int j = 0; j < etEntity.items.size(); j++) {
                        if (!TextUtils.isEmpty(etEntity.items.get(j).price)
                                && String.valueOf(MarketState.maxBuyAmount).equals(etEntity.items.get(j).price)
                                && !TextUtils.isEmpty(etEntity.items.get(j).id)) {

                            //商品抢购弹框
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            DialogHelper.showOrderDialog(getActivity(), etEntity.name, etEntity.id, etEntity.items.get(j).id, coupon, new DialogHelper.DialogCallback() {
                                @Override
                                public void onClose(Dialog dialog) {
                                    // This dialog's close only posts event 102; isTradeOpen is not
                                    // touched here.
                                    EventPoster.post(102);
                                }
                            });
                            return;
                        } else {
                            MarketState.isTradeOpen = false;
                        }
                    }
                } else {
                    MarketState.isTradeOpen = false;
                }
            } else {
                MarketState.isTradeOpen = false;
            }
        }
        // 未找到时依次尝试下一个合约
        if (count == 0) {
            if (TextUtils.equals("9", priority)) {
                selectCouponProduct(productList, "10", coupon);
            } else if (TextUtils.equals("10", priority)) {
                selectCouponProduct(productList, "11", coupon);
            } else if (TextUtils.equals("11", priority)) {
                selectCouponProduct(productList, "13", coupon);
            } else if (TextUtils.equals("13", priority)) {
                selectCouponProduct(productList, "12", coupon);
            } else if (TextUtils.equals("12", priority)) {
                selectCouponProduct(productList, "14", coupon);
            }
        } else {
            MarketState.isTradeOpen = false;
        }
    }

    /**
     * Requests the grade dialog for seat "5". Closing the dialog starts claimCoupon. If there are
     * no images, the result is null or the request fails, the first-registration flag is cleared
     * in cache and in the field and claimCoupon runs at once.
     */
    private void loadGradeShow() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("seatId", "5");
        String encryptStr = RequestEncryptor.encryptParams(jsonObject.toJSONString());
        ApiClient.getInstance().getApiService().fetchGradeShow(encryptStr)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<GradeShowBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(GradeShowBean result) {
                        if (null != result) {
                            if (!TextUtils.isEmpty(result.images)) {
                                DialogHelper.showNewActivityDialog(getActivity(), result.images, result, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void onClose(Dialog dialog) {
                                        claimCoupon();
                                    }
                                });
                            } else {
                                // Clearing the cached flag stops later resumes from requesting the
                                // grade dialog again.
                                CacheUtils.putBoolean(getActivity(), "is_frist_registered", false);
                                firstRegistered = false;
                                claimCoupon();
                            }
                        } else {
                            CacheUtils.putBoolean(getActivity(), "is_frist_registered", false);
                            firstRegistered = false;
                            claimCoupon();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        CacheUtils.putBoolean(getActivity(), "is_frist_registered", false);
                        firstRegistered = false;
                        claimCoupon();
                    }
                });
    }

    /**
     * Shows the simple registration dialog only when images are present; a missing link is passed
     * as an empty string.
     */
    private void loadRegisterActivity() {
        ApiClient.getInstance().getApiService().fetchPriorityAd()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<RegisterActivityBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(final RegisterActivityBean activityBean) {
                        if (activityBean != null && !TextUtils.isEmpty(activityBean.images)) {
                            String url = "";
                            if (!TextUtils.isEmpty(activityBean.url)) {
                                url = activityBean.url;
                            }
                            DialogHelper.showNewbieLossSimpleDialog(getActivity(), activityBean.images, url);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                });
    }

}
