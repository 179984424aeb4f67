/*
 * Runs one product's trading screen: a live quote header, a chart pager, a holdings bar, and
 * popups for opening, closing and pending orders. While the activity is resumed, refreshTask polls
 * the quote each second. applyPriceData paints the header, publishes the row through static lists
 * and events, and recomputes floating profit over warehouseOrders. warehouseOrders is shared
 * state: several loaders rebuild it for the current productId, and the holdings bar, the holdings
 * popup, the selection helpers and the close code all read it. readIntentExtras must set
 * productId, currentProduct and tradeQuotas before the rest runs, and BuyWinowds turns the chosen
 * quota, lots and stop levels into an order request.
 */
package com.tj.dasheng.ui.kline;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.HavedwarehouseWindowAdapterNew;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.CloseCityBean;
import com.tj.dasheng.entity.DangerEntity;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.IsTalent;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.listener.TalentFollowCallback;
import com.tj.dasheng.region.CallbackHolder;
import com.tj.dasheng.region.CallbackHolder.KLineListener;
import com.tj.dasheng.ui.activity.HeadlineAndNoticeActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.trade.KLineFragment;
import com.tj.dasheng.ui.trade.minute_hour.fragment.MinuteHourFragment;
import com.tj.dasheng.util.CouponBadgeUtils;
import com.tj.dasheng.util.HighLowTextUtils;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PermissionSettingsUtil;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.PagerFragment;
import com.tj.dasheng.views.PopupDialog;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.ckchart.entity.KLineBean;
import com.tj.dasheng.views.dialog.CommonDialog;
import com.tj.dasheng.views.dialog.HomePermissionWinDialog;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.popupwindow.PendingOrderPopup;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ProductDetailActivity_K extends LoginRegistHandleActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.iv_back)
    ImageView mImgBack;
    @BindView(R.id.tv_title)
    TextView productNameTv;
    @BindView(R.id.iv_rest)
    ImageView mRestIv;
    @BindView(R.id.tv_high)
    TextView mHighTv;
    @BindView(R.id.tv_risepoints)
    TextView mRisePointsTV;
    @BindView(R.id.tv_thirdmin)
    TextView pricePecentTv;
    @BindView(R.id.tv_open)
    TextView openTv;
    @BindView(R.id.tv_close)
    TextView closeTv;
    @BindView(R.id.tv_low)
    TextView mLowTv;
    @BindView(R.id.tv_open_title)
    TextView mOpenTv;
    @BindView(R.id.tv_close_title)
    TextView mCloseTv;
    @BindView(R.id.tv_current_price)
    TextView mCurrentPriceTv;
    @BindView(R.id.iv_up_or_down)
    ImageView mUpOrDownIv;
    @BindView(R.id.cb_theme)
    CheckBox mCheckBox;
    @BindView(R.id.ll_chart_top_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.line_top)
    View lineTop;
    @BindView(R.id.rl_start_end)
    RelativeLayout mLayoutStartEnd;
    @BindView(R.id.ll_headline_kline_main)
    LinearLayout mLayoutKLine;
    @BindView(R.id.ll_headline_head)
    LinearLayout mHeadLinearLayout;
    @BindView(R.id.ll_chart_top_kline_parent)
    LinearLayout mChartTopKLineLayout;
    @BindView(R.id.layout_button)
    LinearLayout mButtonLayout;
    @BindView(R.id.txt_current_price)
    TextView mTxtCurrentPrice;
    @BindView(R.id.txt_change_price)
    TextView mTxtChangePrice;
    @BindView(R.id.txt_quote_change)
    TextView mTxtQuoteChange;
    @BindView(R.id.txt_open_price)
    TextView mTxtOpenPrice;
    @BindView(R.id.txt_yesterday_close_price)
    TextView mTxtYesterdayClosePrice;
    @BindView(R.id.txt_highest_price)
    TextView mTxtHighestPrice;
    @BindView(R.id.txt_lowest_price)
    TextView mTxtLowestPrice;
    @BindView(R.id.txt_now)
    TextView mNow;
    @BindView(R.id.txt_yesterday)
    TextView mYesterday;
    @BindView(R.id.txt_max)
    TextView mMax;
    @BindView(R.id.txt_min)
    TextView mMin;

    /**
     * Not bound by ButterKnife. initHaveWarehouseViews assigns it from the holdings popup, so it
     * stays null until that popup has been built once. onCloseOrdersSuccess, selectAllOrders and
     * toggleOrderSelection write to it.
     */
    TextView closeButtonTv;
    @BindView(R.id.lin_warehouse)
    LinearLayout linWarehouse;
    @BindView(R.id.lin_haved_warehouse)
    LinearLayout linHavedWarehouse;
    @BindView(R.id.txt_no_haved_warehouse)
    TextView txtNoHavedWarehouse;
    @BindView(R.id.txt_select_num)
    TextView txtSelectNum;
    @BindView(R.id.txt_pendingorder)
    TextView txtPendingOrder;
    @BindView(R.id.tab_indicator_ly)
    SlidingTabLayout mTabsIndicatorLy;
    @BindView(R.id.view_pager)
    ViewPagerEx mViewPager;
    @BindView(R.id.lin_change_product)
    LinearLayout mLinChangeProduct;
    @BindView(R.id.lin_coupon)
    LinearLayout mLinCoupon;
    @BindView(R.id.image_coupon_one)
    ImageView imageTransactionCouponOne;
    @BindView(R.id.image_coupon_two)
    ImageView imageTransactionCouponTwo;
    @BindView(R.id.txt_high)
    TextView highTv;
    @BindView(R.id.txt_low)
    TextView lowTv;
    @BindView(R.id.txt_buy_up_num_percentage)
    TextView txtBuyUpNumPercentage;
    @BindView(R.id.txt_buy_low_num_percentage)
    TextView txtBuyLowNumPercentage;
    @BindView(R.id.txt_floating_money)
    TextView txtFloatingMoney;
    /**
     * Total floating-profit label inside the holdings popup, assigned in initHaveWarehouseViews.
     * updateFloatingProfit writes the total here only while that popup is showing and this field
     * is non-null.
     */
    TextView allFloatingMoneyTv;
    /**
     * Only read in handlePermissionGranted, which dismisses it if it is showing.
     */
    Dialog warningDialog;
    // 标签
    private String[] periodTitles = {"分时", "1分", "5分", "15分", "30分", "60分", "4小时", "日线"};

    /**
     * Scratch list that updateFloatingProfit clears and refills on every pass. It holds the same
     * bean objects as warehouseOrders, not copies of them.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> filteredOrders = new ArrayList<>();


    /**
     * Quota tiers for the current product, copied from its items by loadProductById. The buy
     * popup's three size tiles read indices 0, 1 and 2. An empty list blocks the buy popup and
     * shows a toast instead.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    /**
     * The product type id this screen shows. A held order belongs to it when String.valueOf(order
     * type) equals it. It is sent as id, typeName or typeId in the price, high/low, market-state
     * and risk requests.
     */
    private String productId;
    /**
     * Latest price row kept by applyPriceData, always with at least seven entries. As the code
     * uses it, index 2 is the current price, 3 the opening price, 4 the previous close (3 stands
     * in when 4 is empty), 5 the low and 6 the high.
     */
    private List<String> quoteList;
    /**
     * Set from the register_show_guide extra. While it is true, the back button and the back key
     * do nothing, and the buy popup ignores outside touches and has its controls locked. It is
     * cleared after a purchase result is shown, or after a failed order on a product whose
     * is_close is set and not "1".
     */
    private boolean showRegisterGuide;
    private PopupDialog closeOutPopup;
    /**
     * Starts as true, but readIntentExtras replaces it with the cached is_night flag (default
     * true) before any view is themed. The theme checkbox flips it.
     */
    private boolean nightMode = true;
    /**
     * Last non-null reply from loadOnceFullInfo. initBuyView puts its charge-activity text on the
     * recharge button, and showHangUnitPopup passes it to the pending-order popup.
     */
    private OnceFullBean onceFullInfo;
    /**
     * Buy popup window. showBuyUpOrLowPopup builds a new one only when this is null or not
     * showing.
     */
    private PopupWindow buyPopupWindow;
    /**
     * Created once and shared by every holdings popup, so it outlives popup rebuilds.
     * loadHeldOrders and initHaveWarehouseViews hand it warehouseOrders.
     */
    private HavedwarehouseWindowAdapterNew warehouseAdapter = new HavedwarehouseWindowAdapterNew();
    /**
     * Held orders of the current product only. Every loader clears it before refilling it, and a
     * failed load leaves it empty.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> warehouseOrders = new ArrayList<>();
    /**
     * Static copy of the newest price row. It is replaced on every successful tick before event 33
     * is posted, so receivers of that event can read it.
     */
    public static List<String> dailyQuoteList = new ArrayList<>();
    /**
     * Created during activity construction on the main thread, so the polling ticks run there and
     * may touch views directly.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Polls the quote, then re-posts itself 1000 ms later, giving one request per second. onResume
     * starts it with post and onPause removes it. fromType 1 keeps applyPriceData from posting
     * event 21 on these repeats.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadPrices(1);
            refreshHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Market-closed confirmation built by showCloseMarketDialog. Its two buttons dismiss it
     * through this field.
     */
    private PopupDialog closeMarketPopup;
    /**
     * Set in initViewPager. "#0.00%" multiplies by 100, so 0.003571 prints as 0.36%.
     */
    private DecimalFormat percentFormat;
    /**
     * Two-decimal format used by klineListener for open, close, high, low and the rise in points.
     * initViewPager sets it, and readIntentExtras calls initViewPager before it registers
     * klineListener, so the format exists before any bar arrives.
     */
    private DecimalFormat priceFormat;
    /**
     * Last high/low split from loadHighLowStats. initBuyView copies its high and low strings onto
     * the popup's direction buttons.
     */
    private HighLowBean highLowStats;
    /**
     * Last non-null talent status. showPurchaseResult uses it to decide whether the success popup
     * offers following, and passes an empty IsTalent while it is null.
     */
    private IsTalent talentInfo;
    /**
     * initNumberFormats configures it to exactly two fraction digits.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Generic type token that readIntentExtras uses to read the cached product list back out of
     * Reservoir.
     */
    Type listResultType = new GsonTypes.TypeToken<ETListResultEntity>() {
    }.getType();
    /**
     * Coupons whose amount equals the selected quota's price, rebuilt by refreshCouponState on
     * each tile selection. Only the first one's id is sent as coupon_id, and only when the coupon
     * box is checked.
     */
    private List<HLUserInfoEntity.CouponsBean> availableCoupons = new ArrayList<>();

    /**
     * Refreshes held orders for the current product, but only when a login cookie exists. Without
     * one it does nothing, and the holdings bar keeps its last state.
     */
    private void loadHeldOrders() {
        if (AppCommonUtils.hasLoginCookie()) {
            ApiClient.getInstance().getApiService()
                    .fetchHeldWarehouse()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<TransactionHavedWarehouseEntity>() {
                        @Override
                        public void onSuccess(TransactionHavedWarehouseEntity result) {
                            // A null or empty reply counts as no holdings. Otherwise only orders
                            // whose type matches productId are kept.
                            if (result != null && result.getOrders() != null && result.getOrders().size() > 0) {
                                warehouseOrders.clear();
                                for (TransactionHavedWarehouseEntity.OrdersBean bean : result.getOrders()) {
                                    if (productId.equals(String.valueOf(bean.getType()))) {
                                        warehouseOrders.add(bean);
                                    }
                                }
                            } else {
                                warehouseOrders.clear();
                            }
                            // The profit passed here is 0. The next price tick, at most a second
                            // later, replaces it with the computed total through
                            // updateFloatingProfit.
                            updateWarehouseUi(warehouseOrders, 0f);
                            // An open holdings popup is kept in step: it either gets the refreshed
                            // list, or is emptied and closed when the product no longer has
                            // holdings, for example after its last order was closed.
                            if (haveWarehousePopup != null && haveWarehousePopup.isShowing()) {
                                if (warehouseOrders != null && warehouseOrders.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The adapter is given warehouseOrders itself. Rows
                                            // are redrawn later by the notifyDataSetChanged calls
                                            // in updateWarehouseUi and updateFloatingProfit.
                                            warehouseAdapter.setOrders(warehouseOrders);
                                        }
                                    });
                                } else {
                                    warehouseAdapter.clear();
                                    haveWarehousePopup.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                            // A failed request is treated like no holdings, so the bar switches to
                            // its empty state.
                            warehouseOrders.clear();
                            updateWarehouseUi(warehouseOrders, 0f);
                        }
                    });
        }
    }

    /**
     * onPause always runs before this and has already removed any pending tick, so dropping the
     * two references leaves no tick scheduled. Any exception here is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (refreshTask != null) {
                refreshTask = null;
            }
            refreshHandler = null;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initPriceViews sets their typefaces, and readIntentExtras
        // must set productId before loadPrices sends it. The first load uses fromType 0, the only
        // value for which applyPriceData posts event 21.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_k);
        ButterKnife.bind(this);
        initPriceViews();
        readIntentExtras();
        loadPrices(0);
    }

    /**
     * Keeps the last non-null result in talentInfo. A failure leaves the previous value untouched.
     */
    private void loadTalentStatus() {
        ApiClient.getInstance().getApiService()
                .checkIsExpert()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<IsTalent>() {
                    @Override
                    public void onSuccess(IsTalent result) {
                        if (result != null) {
                            talentInfo = result;
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }

    @Override
    public void onEventReceived(int event, Bundle eventArgs) {
        // Event 88 opens the pending-order success popup; every other event is ignored here.
        switch (event) {
            case 88:
                showPendingOrderSuccess();
                break;
            default:
                break;
        }
    }

    private PopupDialog pendingOrderSuccessPopup;

    /**
     * Builds a fresh popup on each call. The field always points to the newest one, and that is
     * the one the buttons bound in bindPendingOrderPopup dismiss.
     */
    private void showPendingOrderSuccess() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_pendingorder_success, null);
        bindPendingOrderPopup(view);
        pendingOrderSuccessPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.popwin_anim_style)
                .setDim(true)
                .build();
        pendingOrderSuccessPopup.show(this);
    }

    private void bindPendingOrderPopup(View view) {
        // Each button acts only while the popup is showing. The left button and the close icon
        // only dismiss it.
        view.findViewById(R.id.txt_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingOrderSuccessPopup != null && pendingOrderSuccessPopup.isShowing()) {
                    pendingOrderSuccessPopup.dismiss();
                }
            }
        });
        // The right button dismisses the popup, then opens the home scheme at tab index 2 and
        // posts event 100.
        view.findViewById(R.id.txt_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingOrderSuccessPopup != null && pendingOrderSuccessPopup.isShowing()) {
                    pendingOrderSuccessPopup.dismiss();
                    AppCommonUtils.openScheme(ProductDetailActivity_K.this, "tradeapp://www.tradeapp.example/native?name=home&index=2");
                    EventPoster.post(100);
                }
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pendingOrderSuccessPopup != null && pendingOrderSuccessPopup.isShowing()) {
                    pendingOrderSuccessPopup.dismiss();
                }
            }
        });
    }

    /**
     * Switches the screen to the productId that the product-list click has already set. The id is
     * cached under product_activity_id. A price load with fromType 0 posts event 21 again.
     * loadProductById clears holdings and reloads the quotas, and event 68 carries the new id to
     * listeners.
     */
    private void reloadProduct() {
        CacheUtils.putString(ProductDetailActivity_K.this, "product_activity_id", productId);
        loadPrices(0);
        loadProductById(productId);
        // currentProduct changes only if loadProductById found the id in the in-memory list.
        // Otherwise the previous product's name stays.
        productNameTv.setText(currentProduct.name);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        EventPoster.postWithData(68, bundle);
    }

    private void initPriceViews() {
        // Sets a light status bar first. readIntentExtras then calls applyNightTheme, which
        // switches it off again in night mode.
        StatusBarUtil.setLightMode(true, this);
        // 注册字体
        AppCommonUtils.setNumberTypeface(mTxtCurrentPrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtChangePrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtQuoteChange, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtOpenPrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtYesterdayClosePrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtHighestPrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(mTxtLowestPrice, ProductDetailActivity_K.this);
        AppCommonUtils.setNumberTypeface(txtFloatingMoney, this);
    }

    private boolean openBuyDialog;

    private void readIntentExtras() {
        // The theme is applied before the product is looked up, so the views are coloured even if
        // the activity finishes below.
        nightMode = CacheUtils.getBoolean(this, "is_night", true);
        applyNightTheme(nightMode);
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("product_id")) {
                productId = getIntent().getExtras().getString("product_id");
                CacheUtils.putString(ProductDetailActivity_K.this, "product_activity_id", productId);
                // finish() only schedules the close, so the rest of this method still runs.
                if (MarketState.etListResult == null ||
                        MarketState.etListResult.products == null ||
                        MarketState.etListResult.products.size() == 0) {
                    finish();
                }
                try {
                    // When the Reservoir cache holds the product list, that list replaces
                    // MarketState's in-memory list and supplies currentProduct. A read error is
                    // only printed, and the in-memory list is kept.
                    if (com.anupcowkur.reservoir.Reservoir.contains("reservoir_key_products")) {
                        MarketState.etListResult = (ETListResultEntity) com.anupcowkur.reservoir.Reservoir.get("reservoir_key_products", listResultType);
                        for (int i = 0; i < MarketState.etListResult.products.size(); i++) {
                            if (productId.equals(MarketState.etListResult.products.get(i).id)) {
                                currentProduct = MarketState.etListResult.products.get(i);
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both flags keep their false default when their extra is absent.
            if (getIntent().getExtras().containsKey("register_show_guide")) {
                showRegisterGuide = getIntent().getExtras().getBoolean("register_show_guide", false);
            }
            if (getIntent().getExtras().containsKey("buy_dialog")) {
                openBuyDialog = getIntent().getExtras().getBoolean("buy_dialog", false);
            }
        }
        // Runs even without a product_id extra. In that case productId is null and no product
        // matches.
        loadProductById(productId);

        // initViewPager creates the two DecimalFormats that klineListener needs, so it must run
        // before the listener is registered below.
        initNumberFormats();
        initViewPager();
        initExtras();
        // Registers klineListener on the shared holder, so bar selections in the chart pages
        // update this screen's header row.
        CallbackHolder
                .getInstance()
                .setListener(klineListener);
        // In guide mode a one-shot layout listener is added. With position 2 its switch falls to
        // default and returns.
        if (showRegisterGuide) {
            addViewToContainer(mLayoutKLine, 2);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a 1000 ms delay, an activity opened with buy_dialog set to true shows the buy-up
        // popup, the same way the buy-up button does. readIntentExtras filled tradeQuotas
        // synchronously from the cached list, so an empty list here means no quotas were found for
        // the product.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openBuyDialog) {
                    if (tradeQuotas != null && tradeQuotas.size() > 0) {
                        if (buyPopupWindow != null && buyPopupWindow.isShowing()) {
                            buyPopupWindow.dismiss();
                            buyPopupWindow = null;
                        }
                        showBuyUpOrLowPopup(0);
                    } else {
                        ToastUtils.show("商品详情获取失败");
                    }
                    // The buy-up analytics event is logged whether or not the popup could open.
                    EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                }
            }
        }, 1000);
    }

    private ETProductEntity currentProduct;

    /**
     * The parameter shadows the field, but every call passes the field itself. Holdings are
     * cleared and the bar is set to empty first, so the previous product's orders are not shown
     * against the new one while the reload is in flight.
     */
    private void loadProductById(String productId) {
        warehouseOrders.clear();
        updateWarehouseUi(warehouseOrders, 0f);
        // pendingTitle is reset here. It is set again only from a close_msg with exactly two
        // ';'-separated parts: "a;b" gives "b", while "a;b;c" or a message without ';' leaves it
        // empty.
        MarketState.pendingTitle = "";
        if (MarketState.etListResult != null &&
                MarketState.etListResult.products != null &&
                MarketState.etListResult.products.size() > 0) {
            for (ETProductEntity product : MarketState.etListResult.products) {
                if (product != null && !TextUtils.isEmpty(product.id) && TextUtils.equals(productId, product.id)) {
                    currentProduct = product;
                    // currentProduct and tradeQuotas change only when the id matches. An unknown
                    // id leaves both as they were.
                    tradeQuotas.clear();
                    tradeQuotas.addAll(product.items);
                    if (!TextUtils.isEmpty(currentProduct.close_msg)) {
                        String[] split = currentProduct.close_msg.split(";");
                        if (split != null && split.length == 2) {
                            MarketState.pendingTitle = split[1];
                        }
                    }
                    break;
                }
            }
        }
        // These calls use this.productId, which equals the parameter in every caller.
        // loadHoldingOrders(1) refreshes holdings silently, with neither the popup nor the
        // no-holdings toast.
        CouponBadgeUtils.updateCouponBadge(this, this.productId, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        loadHighLowStats(this.productId);
        loadHoldingOrders(1);
    }

    /**
     * Reloads held orders for productId and clears any order selection. With fromType 0 it then
     * opens the holdings popup, or shows a toast when there are none. Any other value only
     * refreshes the list.
     */
    private void loadHoldingOrders(int fromType) {
        ApiClient.getInstance().getApiService()
                .fetchHeldWarehouse()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<TransactionHavedWarehouseEntity>() {
                    @Override
                    public void onSuccess(TransactionHavedWarehouseEntity result) {
                        warehouseOrders.clear();
                        selectedOrderNos.clear();
                        for (TransactionHavedWarehouseEntity.OrdersBean bean : result.getOrders()) {
                            if (productId.equals(String.valueOf(bean.getType()))) {
                                warehouseOrders.add(bean);
                            }
                        }
                        if (fromType == 0) {
                            if (warehouseOrders.size() > 0) {
                                showHaveWarehousePopup();
                            } else {
                                ToastUtils.show("当前种类无持仓");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // On failure the list is emptied and the server's message is shown, even
                        // for the silent fromType.
                        warehouseOrders.clear();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * 更新顶部订单的ui
     *
     * @param list
     * @param money 浮动盈亏
     */
    private void updateWarehouseUi(List<TransactionHavedWarehouseEntity.OrdersBean> list, Float money) {
        // A non-empty list shows the yellow bar with the order count and the profit; 3 orders give
        // "(3单)". An empty or null list shows the no-holdings text on the grey background and
        // leaves the profit text unchanged.
        if (list != null && list.size() > 0) {
            if (haveWarehousePopup != null && haveWarehousePopup.isShowing()) {
                if (warehouseAdapter != null) {
                    warehouseAdapter.notifyDataSetChanged();
                }
            }
            linWarehouse.setBackgroundResource(R.drawable.shape_ffdb14_4dp);
            linHavedWarehouse.setVisibility(View.VISIBLE);
            txtNoHavedWarehouse.setVisibility(View.GONE);
            txtSelectNum.setText(String.format("(%s单)", list.size() + ""));
            // money is updateFloatingProfit's total, or 0 when it comes from a loader that has not
            // had a tick yet.
            PriceFormatter.showProfit(this, txtFloatingMoney, R.color.color_333333, money);
        } else {
            linHavedWarehouse.setVisibility(View.GONE);
            txtNoHavedWarehouse.setVisibility(View.VISIBLE);
            linWarehouse.setBackgroundResource(R.drawable.shape_5e6369_4dp);
        }
    }

    /**
     * Sends {"typeName": productId} through RequestEncryptor.encode. A non-null reply is kept for
     * the buy popup and shown by HighLowTextUtils. A null reply or a failure hides both percentage
     * labels.
     */
    private void loadHighLowStats(String productId) {
        JSONObject object = new JSONObject();
        object.put("typeName", productId);
        ApiClient.getInstance().getApiService()
                .fetchHighLow(RequestEncryptor.encode(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean result) {
                        if (result != null) {
                            highLowStats = result;
                            HighLowTextUtils.showHighLowUsers(result, txtBuyUpNumPercentage, txtBuyLowNumPercentage);
                        } else {
                            txtBuyUpNumPercentage.setVisibility(View.GONE);
                            txtBuyLowNumPercentage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        txtBuyUpNumPercentage.setVisibility(View.GONE);
                        txtBuyLowNumPercentage.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Caches the reply under hluserinfo, where BuyWinowds reads the balance and the coupons, then
     * redraws the coupon badge. Failures are ignored, and the previous cache stays.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService()
                .fetchUserInfo()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null) {
                            CacheUtils.putObject(ProductDetailActivity_K.this, "hluserinfo", result);
                            CouponBadgeUtils.updateCouponBadge(ProductDetailActivity_K.this, ProductDetailActivity_K.this.productId, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }

    /**
     * The row behind the last event 82. It is static, so it outlives this activity. The
     * product-list click sets it to null, so the next tick for the new product posts event 82 at
     * once.
     */
    public static List<String> lastQuoteList;


    /**
     * One quote request for productId with type "now". fromType is passed through to
     * applyPriceData. Failures are ignored, and the next tick simply tries again.
     */
    private void loadPrices(int fromType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "now");
        paramsMap.put("id", productId);

        ApiClient.getInstance().getApiService()
                .fetchProductPrice(RequestBuilder.build(paramsMap))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice result) {
                        if (result != null && result.getPrices() != null && result.getPrices().size() > 0) {
                            applyPriceData(result, fromType);
                        }

                        // Event 82 is posted only when the integer part of the current price
                        // (index 2) changes. With 3500.4 stored, a new 3500.9 posts nothing and
                        // keeps the old row; 3501.0 replaces it and posts. With no stored row, the
                        // first non-empty reply is stored and posted.
                        if (ProductDetailActivity_K.lastQuoteList != null && ProductDetailActivity_K.lastQuoteList.size() > 0) {
                            if (result != null && result.getPrices() != null && result.getPrices().size() > 0) {
                                if (result.getPrices().get(0).size() > 0) {
                                    Float f1 = Float.parseFloat(ProductDetailActivity_K.lastQuoteList.get(2));
                                    Float f2 = Float.parseFloat(result.getPrices().get(0).get(2));
                                    if (f1.intValue() != f2.intValue()) {
                                        ProductDetailActivity_K.lastQuoteList = result.getPrices().get(0);
                                        EventPoster.post(82);
                                    }
                                }
                            }
                        } else {
                            if (result != null && result.getPrices() != null && result.getPrices().size() > 0) {
                                if (result.getPrices().get(0).size() > 0) {
                                    ProductDetailActivity_K.lastQuoteList = result.getPrices().get(0);
                                    EventPoster.post(82);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }


    /**
     * Rows shorter than seven entries are ignored, so the header, quoteList and the popups keep
     * their previous values.
     */
    private void applyPriceData(ProductPrice result, int fromType) {
        if (result.getPrices().get(0) != null && result.getPrices().get(0).size() >= 7) {
            quoteList = result.getPrices().get(0);
            // quoteList and dailyQuoteList are replaced before event 33 is posted, so receivers of
            // that event read the new row.
            Float currentPrice = Float.parseFloat(result.getPrices().get(0).get(2));
            dailyQuoteList = result.getPrices().get(0);
            EventPoster.post(33);
            // The reference price comes from index 4, falls back to index 3, and stays 0 when both
            // are empty.
            Float lastPrice = 0f;
            if (!TextUtils.isEmpty(result.getPrices().get(0).get(4))) {
                lastPrice = Float.parseFloat(result.getPrices().get(0).get(4));
            } else if (!TextUtils.isEmpty(result.getPrices().get(0).get(3))) {
                lastPrice = Float.parseFloat(result.getPrices().get(0).get(3));
            }
            // currentMarketType holds the reference price as a string. It is kept as is for
            // premium products and divided by 10 otherwise, so 35000 becomes "3500.0".
            if (MarketState.isPremiumLevel(productId)) {
                MarketState.currentMarketType = lastPrice + "";
            } else {
                MarketState.currentMarketType = (lastPrice / 10) + "";
            }
            if (fromType == 0) {
                EventPoster.post(21);
            }
            String priceSign = "";
            int color;
            // Above the reference the change is red with a "+" sign. Below it the change is green,
            // and the number itself carries the "-". When the two are equal it is grey.
            if (currentPrice > lastPrice) {
                color = R.color.color_FF424A;
                priceSign = "+";
            } else if (currentPrice < lastPrice) {
                color = R.color.color_00AA3B;
            } else {
                color = R.color.color_666666;
            }
            mTxtChangePrice.setTextColor(getResources().getColor(color));
            // Premium products show integer prices. A current price of 3510.7 against 3500.2 gives
            // "+10", the difference of the truncated values. Open, low and high are passed as the
            // raw strings.
            if (MarketState.isPremiumLevel(productId)) {
                String changePriceText = priceSign + (currentPrice.intValue() - lastPrice.intValue());
                mTxtChangePrice.setText(changePriceText);
                PriceFormatter.showPriceText(this, mTxtCurrentPrice, color, currentPrice.intValue() + "");
                PriceFormatter.showQuoteChange(this, mTxtQuoteChange, color, currentPrice, lastPrice);
                if (nightMode) {
                    PriceFormatter.showPriceText(this, mTxtOpenPrice, R.color.white, result.getPrices().get(0).get(3));
                    PriceFormatter.showPriceText(this, mTxtYesterdayClosePrice, R.color.white, lastPrice.intValue() + "");
                    PriceFormatter.showPriceText(this, mTxtLowestPrice, R.color.white, result.getPrices().get(0).get(5));
                    PriceFormatter.showPriceText(this, mTxtHighestPrice, R.color.white, result.getPrices().get(0).get(6));
                } else {
                    PriceFormatter.showPriceText(this, mTxtOpenPrice, R.color.color_001600, result.getPrices().get(0).get(3));
                    PriceFormatter.showPriceText(this, mTxtYesterdayClosePrice, R.color.color_001600, lastPrice.intValue() + "");
                    PriceFormatter.showPriceText(this, mTxtLowestPrice, R.color.color_001600, result.getPrices().get(0).get(5));
                    PriceFormatter.showPriceText(this, mTxtHighestPrice, R.color.color_001600, result.getPrices().get(0).get(6));
                }
            } else {
                // Other products show the difference divided by 10 with one decimal: 35100 against
                // 35000 gives "+10.0", and 34950 gives "-5.0".
                DecimalFormat df = new DecimalFormat("##0.0");
                String changePriceText = priceSign + df.format((currentPrice - lastPrice) / 10);
                mTxtChangePrice.setText(changePriceText);
                PriceFormatter.showPrice(this, mTxtCurrentPrice, color, currentPrice);
                PriceFormatter.showQuoteChange(this, mTxtQuoteChange, color, currentPrice, lastPrice);
                if (nightMode) {
                    PriceFormatter.showPrice(this, mTxtOpenPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(3)));
                    PriceFormatter.showPrice(this, mTxtYesterdayClosePrice, R.color.white, lastPrice);
                    PriceFormatter.showPrice(this, mTxtLowestPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(5)));
                    PriceFormatter.showPrice(this, mTxtHighestPrice, R.color.white, Float.parseFloat(result.getPrices().get(0).get(6)));
                } else {
                    PriceFormatter.showPrice(this, mTxtOpenPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(3)));
                    PriceFormatter.showPrice(this, mTxtYesterdayClosePrice, R.color.color_001600, lastPrice);
                    PriceFormatter.showPrice(this, mTxtLowestPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(5)));
                    PriceFormatter.showPrice(this, mTxtHighestPrice, R.color.color_001600, Float.parseFloat(result.getPrices().get(0).get(6)));
                }
            }
            // Every tick with holdings recomputes floating profit at the new price, which also
            // updates the bar and any open holdings popup.
            if (warehouseOrders != null && warehouseOrders.size() > 0) {
                updateFloatingProfit(Float.parseFloat(quoteList.get(2)));
            }
            // An open buy popup follows the live price through buyWindow.
            if (buyPopupWindow != null) {
                if (buyPopupWindow.isShowing()) {
                    if (buyWindow != null) {
                        buyWindow.updatePriceText(currentPrice);
                    }
                }
            }
        }
    }


    /**
     * Recomputes each order's floating profit on the main thread, which also changes
     * warehouseOrders, and delivers the total there. filteredOrders is rebuilt from warehouseOrders on each call. Its entries are
     * the same bean objects, so the adapter sees the updated values.
     */
    private void updateFloatingProfit(Float currentPrice) {
        Observable.create(new ObservableOnSubscribe<List<TransactionHavedWarehouseEntity.OrdersBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionHavedWarehouseEntity.OrdersBean>> emitter) throws Exception {
                // Null beans are skipped, so filteredOrders can be shorter than warehouseOrders.
                filteredOrders.clear();
                if (warehouseOrders != null && warehouseOrders.size() > 0) {
                    for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : warehouseOrders) {
                        if (ordersBean != null) {
                            // The magnitude is |current - open| x flu_price x quantity, fen that
                            // round gives in yuan. For example, open 3500, current 3510, flu_price
                            // 1000 and quantity 2 give 200.
                            Float fMoney = PriceFormatter.round(
                                    (currentPrice - Float.parseFloat(ordersBean.getOpen_price()))
                                            * ordersBean.getFlu_price()
                                            * ordersBean.getQuantity());
                            // Flag 0 orders gain when the price is at or above the open price, and
                            // flag 1 orders when it is at or below. The stored value takes its
                            // magnitude from fMoney and its sign from this test. A flag 1 order
                            // opened at 3500, with the current price at 3510, stores -200 for the
                            // example above.
                            if(ordersBean.getFlag()==0){
                                if(currentPrice>=Float.parseFloat(ordersBean.getOpen_price())){
                                    ordersBean.setStrQuoteChange(Math.abs(fMoney));
                                }else {
                                    ordersBean.setStrQuoteChange(-Math.abs(fMoney));
                                }
                            }else{
                                if(currentPrice<=Float.parseFloat(ordersBean.getOpen_price())){
                                    ordersBean.setStrQuoteChange(Math.abs(fMoney));
                                }else {
                                    ordersBean.setStrQuoteChange(-Math.abs(fMoney));
                                }
                            }

                            // Each bean also records the price its profit was computed at.
                            ordersBean.setmCurrentPrice(currentPrice);
                            filteredOrders.add(ordersBean);
                        }
                    }
                }
                emitter.onNext(filteredOrders);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<TransactionHavedWarehouseEntity.OrdersBean>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<TransactionHavedWarehouseEntity.OrdersBean> list) {
                // Sums the per-order values and skips nulls; orders of +200 and -50 give a total
                // of 150.
                Float allMoney = 0f;
                if (list != null) {
                    for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : list) {
                        if (ordersBean != null) {
                            if (ordersBean.getStrQuoteChange() != null) {
                                allMoney = allMoney + ordersBean.getStrQuoteChange();
                            }
                        }
                    }

                }
                // The bar follows the holdings as they are now: a close may have emptied them
                // while this total was being computed.
                updateWarehouseUi(warehouseOrders, allMoney);
                // The popup's price label, list and total are only touched while the popup is
                // showing.
                if (haveWarehousePopup != null && haveWarehousePopup.isShowing()) {

                    if (productPriceTv != null) {
                        if (MarketState.isPremiumLevel(productId)) {
                            PriceFormatter.showPriceText(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, currentPrice.intValue() + "");
                        } else {
                            PriceFormatter.showPrice(ProductDetailActivity_K.this, productPriceTv, R.color.color_333333, currentPrice);
                        }
                    }

                    if (warehouseAdapter != null) {
                        warehouseAdapter.notifyDataSetChanged();
                    }
                    if (allFloatingMoneyTv != null) {
                        // The total's colour follows its sign: red above 0, green below 0, grey at
                        // exactly 0.
                        if (allMoney > 0) {
                            PriceFormatter.showProfit(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_ff5050, allMoney);
                        } else if (allMoney < 0) {
                            PriceFormatter.showProfit(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_22B642, allMoney);
                        } else {
                            PriceFormatter.showProfit(ProductDetailActivity_K.this, allFloatingMoneyTv, R.color.color_494A4B, allMoney);
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Receives bar selections from the chart pages through CallbackHolder. A selection shows the
     * header row and fills it with that bar's prices. onReset hides the row with INVISIBLE, so it
     * keeps its space.
     */
    private KLineListener klineListener = new KLineListener() {
        @Override
        public void onKLineSelected(KLineBean kLineItem) {
            Logger.logError("显示显示");
            mChartTopKLineLayout.setVisibility(View.VISIBLE);
            // When a bar's open is not below its close, open is red and close green; otherwise the
            // colours swap.
            if (kLineItem.open >= kLineItem.close) {
                openTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                closeTv.setTextColor(getResources().getColor(R.color.color_00ce64));
            } else {
                openTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                closeTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            openTv.setText(priceFormat.format(kLineItem.open));
            closeTv.setText(priceFormat.format(kLineItem.close));
            if (kLineItem.high >= kLineItem.low) {
                highTv.setTextColor(getResources().getColor(R.color.color_ff5376));
                lowTv.setTextColor(getResources().getColor(R.color.color_00ce64));
            } else {
                highTv.setTextColor(getResources().getColor(R.color.color_00ce64));
                lowTv.setTextColor(getResources().getColor(R.color.color_ff5376));
            }
            highTv.setText(priceFormat.format(kLineItem.high));
            lowTv.setText(priceFormat.format(kLineItem.low));

            // The rise in points and the rise in percent are both measured from the bar's open.
            // Open 3500 and close 3512.5 show "+12.50" and "+0.36%", and a negative value prints
            // its own "-".
            float risePoints = kLineItem.close - kLineItem.open;// 涨跌点
            mRisePointsTV.setTextColor(risePoints >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));
            mRisePointsTV.setText((risePoints >= 0 ? "+" : "")
                    + priceFormat.format(risePoints));
            float rate = (kLineItem.close - kLineItem.open) / kLineItem.open;// 涨跌幅
            pricePecentTv.setTextColor(rate >= 0 ? getResources().getColor(R.color.color_ff5376) : getResources().getColor(R.color.color_00ce64));

            pricePecentTv.setText((rate >= 0 ? "+" : "") + percentFormat.format(rate));
        }

        @Override
        public void onReset() {
            Logger.logError("显示隐藏");
            mChartTopKLineLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Back finishes the screen only outside guide mode. The pending-order link requires login,
     * then checks the market state. The theme toggle flips nightMode, posts event 34 with
     * IS_NIGHT, caches the flag as is_night and recolours this screen.
     */
    @OnClick({R.id.cb_theme, R.id.iv_back, R.id.txt_goto_pendingorder})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (showRegisterGuide == false) {
                    finish();
                }
                break;
            case R.id.txt_goto_pendingorder:
                AppCommonUtils.checkLogin(ProductDetailActivity_K.this, new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        checkMarketOpen();
                    }
                }, this);
                break;
            case R.id.cb_theme:
                nightMode = !nightMode;
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NIGHT", nightMode);
                EventPoster.postWithData(34, bundle);
                CacheUtils.putBoolean(this, "is_night", nightMode);
                applyNightTheme(nightMode);
                break;
            default:
                break;
        }
    }

    /**
     * Dims or restores the whole activity window. Popups set 0.5 or 0.7 when they open, and their
     * dismiss listeners set it back to 1.0.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Asks the server whether the product's market is closed. An open_close of "1" shows the
     * closed-market confirmation first. Any other reply, a null reply or a failure opens the
     * pending-order popup directly.
     */
    private void checkMarketOpen() {
        JSONObject object = new JSONObject();
        object.put("id", productId);
        ApiClient.getInstance().getApiService()
                .fetchCloseCity(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<CloseCityBean>() {
                    @Override
                    public void onSuccess(CloseCityBean result) {
                        if (result != null && !TextUtils.isEmpty(result.getOpen_close()) && TextUtils.equals(result.getOpen_close(), "1")) {
                            showCloseMarketDialog();
                        } else {
                            showHangUnitPopup();
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        showHangUnitPopup();
                    }
                });
    }

    /**
     * Opens the pending-order popup at the bottom of the window with the current product and the
     * one-full info. The window stays dimmed to 0.5 until the popup is dismissed.
     */
    private void showHangUnitPopup() {
        setWindowAlpha(0.5f);
        PendingOrderPopup hangUnitPopupWindow = new PendingOrderPopup(this, this, currentProduct, onceFullInfo, productId);
        hangUnitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        hangUnitPopupWindow.showAtLocation(txtPendingOrder, Gravity.BOTTOM, 0, 0);
    }

    private void showCloseMarketDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_closemarket_confirm, null);
        bindCloseMarketButtons(view);
        closeMarketPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDim(true)
                .build();
        closeMarketPopup.show(this);
    }

    private void bindCloseMarketButtons(View view) {
        TextView contentTv = view.findViewById(R.id.txt_content);
        contentTv.setText(Html.fromHtml(getResources().getString(R.string.str_closemarketconfirm_content)));
        // Confirming closes this dialog and continues to the pending-order popup even though the
        // market is closed. The left button only closes the dialog.
        view.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeMarketPopup != null && closeMarketPopup.isShowing()) {
                    closeMarketPopup.dismiss();
                }
                showHangUnitPopup();
            }
        });
        view.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeMarketPopup != null && closeMarketPopup.isShowing()) {
                    closeMarketPopup.dismiss();
                }
            }
        });
    }

    /**
     * 切换主题
     *
     * @param nightMode
     */
    private void applyNightTheme(Boolean nightMode) {
        // setChecked here does not loop back, because the checkbox is handled by the @OnClick
        // binding, not by a checked-change listener. Night mode turns off the light status bar,
        // dims the labels, whitens the values and darkens the backgrounds; day mode reverses each
        // of these.
        mCheckBox.setChecked(nightMode);
        if (nightMode) {
            StatusBarUtil.setLightMode(false, this);
            mNow.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mYesterday.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMax.setTextColor(getResources().getColor(R.color.color_50FFFFFF));
            mMin.setTextColor(getResources().getColor(R.color.color_50FFFFFF));

            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.white));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.white));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.white));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_0D0D0D);
            mButtonLayout.setBackgroundColor(Color.parseColor("#1D1D1D"));
            mViewPager.setBackgroundColor(getResources().getColor(R.color.color_0D0D0D));
            mLayoutStartEnd.setBackgroundColor(Color.parseColor("#1D1D1D"));
            mHeadLinearLayout.setBackgroundColor(Color.parseColor("#1D1D1D"));
            lineTop.setBackgroundColor(Color.parseColor("#1D1D1D"));
            mImgBack.setImageResource(R.drawable.iv_white_back_nomal);
            Drawable img = getResources().getDrawable(R.drawable.ic_product_change_white);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the arrow would have empty bounds and not appear.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            productNameTv.setTextColor(Color.parseColor("#FFFFFF"));
            productNameTv.setCompoundDrawables(null, null, img, null);
        } else {
            StatusBarUtil.setLightMode(true, this);
            mNow.setTextColor(getResources().getColor(R.color.color_939AA5));
            mYesterday.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMax.setTextColor(getResources().getColor(R.color.color_939AA5));
            mMin.setTextColor(getResources().getColor(R.color.color_939AA5));
            mTxtOpenPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtHighestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtYesterdayClosePrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTxtLowestPrice.setTextColor(getResources().getColor(R.color.color_001600));
            mTabsIndicatorLy.setBackgroundResource(R.color.color_F5F7F9);
            mButtonLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mViewPager.setBackgroundColor(getResources().getColor(R.color.white));
            mLayoutStartEnd.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mHeadLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            lineTop.setBackgroundColor(Color.parseColor("#E7E7E7"));
            mImgBack.setImageResource(R.drawable.iv_back_pressed_black);
            productNameTv.setTextColor(Color.parseColor("#333333"));
            Drawable img = getResources().getDrawable(R.drawable.ic_product_change_black);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            productNameTv.setCompoundDrawables(null, null, img, null);
        }
    }

    private void initNumberFormats() {
        // With both limits at 2, 3 formats as 3.00 and 2.5 as 2.50.
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
    }

    /**
     * Empty hook called once from readIntentExtras; refreshExtras below is the matching hook that
     * onResume calls.
     */
    private void initExtras() {
    }

    private void refreshExtras() {
    }

    /**
     * 初始化 viewpager 和 指标
     */
    private void initViewPager() {
        // The formats are created here, before the pager, because klineListener depends on them.
        percentFormat = new DecimalFormat("#0.00%");
        priceFormat = new DecimalFormat("#0.00");

        // The pager's own scroll flag is turned off; the tab strip bound at the end of this method
        // is what drives page changes.
        mViewPager.setScrollEnabled(false);
        // A state adapter, so off-screen pages can be destroyed and re-created through getItem.
        // Position 0 is the time-share page without arguments. Every other position gets a K-line
        // page whose type, night flag and product id are fixed when it is created. Later changes
        // to these values are announced through events 34 and 68.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PagerFragment fragment;
                switch (position) {
                    case 0:// 分时
                        fragment = new MinuteHourFragment();
                        break;
                    default:// k 线
                        String type = getKlinePeriodType(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putBoolean("is_night", nightMode);
                        bundle.putString("product_id", productId);
                        fragment = new KLineFragment();
                        fragment.setArguments(bundle);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Eight titles give eight pages, positions 0 to 7.
                return periodTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return periodTitles[position];
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires on every scroll frame, so one page change can log the
                // period event several times, each time with the title at the current left-most
                // position.
                EventTracker.onEventWithValue(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_PERIOD, periodTitles[position]);
            }
        });
        mTabsIndicatorLy.setViewPager(mViewPager);
    }

    /**
     * 根据position获取k 线图周期
     *
     * @param position
     * @return
     */
    private String getKlinePeriodType(int position) {
        // Position 3 gives "kline_quarter" and position 7 gives "kline_day". Any position without
        // a case, including 0, gives "2".
        String type;
        switch (position) {
            case 1:// 一分钟k 线
                type = "kline_one";
                break;
            case 2:// 五分钟k 线
                type = "kline_five";
                break;
            case 3:// 十五分钟k 线
                type = "kline_quarter";
                break;
            case 4:// 三十分钟k 线
                type = "kline_halfhour";
                break;
            case 5:// 60分钟k 线
                type = "kline_hour";
                break;
            case 6:// 四小时k 线
                type = "kline_fourHour";
                break;
            case 7:// 日k 线
                type = "kline_day";
                break;
            case 8:// 周k 线
                type = "kline_week";
                break;
            default:
                type = "2";
                break;
        }
        return type;
    }

    @OnClick({R.id.lin_warehouse, R.id.lin_buy_up, R.id.lin_buy_low, R.id.lin_change_product})
    public void onViewClicked(View view) {
        // All four buttons are throttled by the fast-double-click check and require login. Without
        // login the login dialog opens and nothing else happens.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (!AppCommonUtils.isLogin(ProductDetailActivity_K.this)) {
            new LoginDialog.Builder(this).setListener(this).showDialog();
            return;
        }
        switch (view.getId()) {
            case R.id.lin_warehouse:
                // Holdings are fetched fresh instead of using warehouseOrders, and the selection
                // is cleared. The popup opens only when the product has orders; otherwise a toast
                // says there are none. The analytics event below is logged at once, before the
                // reply arrives.
                ApiClient.getInstance().getApiService()
                        .fetchHeldWarehouse()
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ApiCallback<TransactionHavedWarehouseEntity>() {
                            @Override
                            public void onSuccess(TransactionHavedWarehouseEntity result) {
                                warehouseOrders.clear();
                                selectedOrderNos.clear();
                                for (TransactionHavedWarehouseEntity.OrdersBean bean : result.getOrders()) {
                                    if (productId.equals(String.valueOf(bean.getType()))) {
                                        warehouseOrders.add(bean);
                                    }
                                }
                                if (warehouseOrders.size() > 0) {
                                    showHaveWarehousePopup();
                                } else {
                                    ToastUtils.show("当前种类无持仓");
                                }

                            }

                            @Override
                            public void onFailure(int status, String msg) {
                                warehouseOrders.clear();
                                ToastUtils.show(msg);
                            }
                        });
                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_HOLD_POSITION);
                break;
            case R.id.lin_buy_up:
                if (!AppCommonUtils.isLogin(ProductDetailActivity_K.this)) {
                    new LoginDialog.Builder(this).setListener(this).showDialog();
                    return;
                }
                // Any buy popup that is showing is closed and dropped first. showBuyUpOrLowPopup
                // then builds a new one with direction 0 (up); buy-low below does the same with
                // direction 1.
                if (tradeQuotas != null && tradeQuotas.size() > 0) {
                    if (buyPopupWindow != null && buyPopupWindow.isShowing()) {
                        buyPopupWindow.dismiss();
                        buyPopupWindow = null;
                    }
                    showBuyUpOrLowPopup(0);
                } else {
                    ToastUtils.show("商品详情获取失败");
                }
                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP);
                break;
            case R.id.lin_buy_low:
                if (!AppCommonUtils.isLogin(ProductDetailActivity_K.this)) {
                    new LoginDialog.Builder(this).setListener(this).showDialog();
                    return;
                }
                if (tradeQuotas != null && tradeQuotas.size() > 0) {
                    if (buyPopupWindow != null && buyPopupWindow.isShowing()) {
                        buyPopupWindow.dismiss();
                        buyPopupWindow = null;
                    }
                    showBuyUpOrLowPopup(1);
                } else {
                    ToastUtils.show("商品详情获取失败");
                }
                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN);
                break;
            case R.id.lin_change_product:
                // Opens the product list anchored under the product switcher.
                showChangeProductPopup(productId);
                break;
            default:
                break;
        }
    }


    private void showBuyPopup(boolean showRegisterGuide, View view) {
        // The height is about 76% of the screen: on a 1920-pixel screen, 1920 / 5 * 3.8 gives
        // 1459.
        buyPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, (int) (AppCommonUtils.getScreenHeight(ProductDetailActivity_K.this) / 5 * 3.8));
        buyPopupWindow.setFocusable(true);
        // In guide mode, touches outside the popup do not close it.
        if (showRegisterGuide) {
            buyPopupWindow.setOutsideTouchable(false);
        } else {
            buyPopupWindow.setOutsideTouchable(true);
        }
        buyPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        buyPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Dismissal drops buyWindow, so the next popup gets a fresh holder bound to its new
        // content view. It also restores the full window alpha.
        buyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                buyPopupWindow.dismiss();
                if (buyWindow != null) {
                    buyWindow = null;
                }
                setWindowAlpha(1.0f);
            }
        });
        buyPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * Holder for the content of the buy popup that is currently open. initBuyWindow creates one
     * only when this is null, so clearing it on dismiss is what makes a new popup bind its own
     * views.
     */
    private BuyWinowds buyWindow;

    /**
     * Does nothing while a buy popup is already showing. Otherwise it inflates new content,
     * prepares and shows it, and asks the server for a risk warning. The null argument is ignored,
     * because checkRiskWarning reads the productId field.
     */
    private void showBuyUpOrLowPopup(int position) {
        if (buyPopupWindow == null || !buyPopupWindow.isShowing()) {
            final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy_uporlow_new, null);
            initBuyWindow(contentView, position);
            showBuyPopup(showRegisterGuide, contentView);
            checkRiskWarning(null);
        }
    }

    private void initBuyWindow(View contentView, int position) {
        if (buyWindow == null) {
            buyWindow = new BuyWinowds(contentView, position);
        }
        if (buyWindow != null) {
            buyWindow.initBuyView();
        }
    }


    /**
     * Holds the buy popup's views and selection state: direction, the chosen quota's fields, the
     * lot count through sizeAdapter, and the stop levels. initBuyView fills the views and ends
     * with selectTradeType. That runs selectSizeLayout, which in turn runs the coupon, button,
     * profit and loss refreshes. Each later user change re-runs part of this chain.
     */
    class BuyWinowds {
        @BindView(R.id.lin_buy_up)
        LinearLayout mLinBuyUp;
        @BindView(R.id.lin_buy_low)
        LinearLayout mLinBuyLow;
        @BindView(R.id.txt_buy_up)
        TextView mTxtBuyUp;
        @BindView(R.id.txt_buy_low)
        TextView mTxtBuyLow;
        @BindView(R.id.txt_buy_up_num_percentage)
        TextView mTxtBuyUpNumPercentage;
        @BindView(R.id.txt_buy_low_num_percentage)
        TextView mTxtBuyLowNumPercentage;
        @BindView(R.id.txt_product_name)
        TextView txt_product_name;
        @BindView(R.id.txt_OrderWindows_Price)
        TextView txt_OrderWindows_Price;

        @BindView(R.id.lin_buysize_one)
        LinearLayout linBuySizeOne;
        @BindView(R.id.lin_buysize_two)
        LinearLayout linBuySizeTwo;
        @BindView(R.id.lin_buysize_three)
        LinearLayout linBuySizeThree;
        @BindView(R.id.txt_profitamount_one)
        TextView txtProfitamountOne;
        @BindView(R.id.txt_profitamount_two)
        TextView txtProfitamountTwo;
        @BindView(R.id.txt_profitamount_three)
        TextView txtProfitamountThree;
        @BindView(R.id.txt_buysize_one)
        TextView txtBuySizeOne;
        @BindView(R.id.txt_buysize_two)
        TextView txtBuySizeTwo;
        @BindView(R.id.txt_buysize_three)
        TextView txtBuySizeThree;
        @BindView(R.id.txt_onetype_one)
        TextView txtOnetypeOne;
        @BindView(R.id.txt_onetype_two)
        TextView txtOnetypeTwo;
        @BindView(R.id.txt_onetype_three)
        TextView txtOnetypeThree;

        PendingOrderBuySizeAdapter sizeAdapter;
        @BindView(R.id.gridview)
        NoScrollGridView noScrollGridView;
        @BindView(R.id.txt_profit_money)
        TextView txtProfitMoney;
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;
        @BindView(R.id.txt_seekBar_add_position)
        TextView txtSeekBarAddPosition;
        @BindView(R.id.txt_loss_money)
        TextView txtLossMoney;
        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;
        @BindView(R.id.txt_seekBar_dec_position)
        TextView txtSeekBarLessPosition;
        @BindView(R.id.image_close)
        ImageView imageClose;
        @BindView(R.id.txt_coupon_size)
        TextView txt_coupon_size;
        @BindView(R.id.checkbox_coupon)
        CheckBox mCheckboxCoupon;
        @BindView(R.id.checkbox_available_balance)
        CheckBox mCheckboxAvailableBalance;
        @BindView(R.id.txt_construction_fee)
        TextView txt_construction_fee;
        @BindView(R.id.txt_allneed_money)
        TextView txt_allneed_money;
        @BindView(R.id.txt_Available_money)
        TextView txt_Available_money;
        @BindView(R.id.txt_hold_fee)
        TextView txt_hold_fee;
        @BindView(R.id.txt_start_buy)
        TextView txtStartBuy;
        @BindView(R.id.txt_unit_income)
        TextView txt_unit_income;
        @BindView(R.id.txt_go_Recharge)
        TextView txtGoRecharge;
        @BindView(R.id.txt_once_show_content)
        TextView txt_once_show_content;
        @BindView(R.id.rel_once_recharge)
        RelativeLayout rel_once_recharge;
        @BindView(R.id.txt_hint_loss_profit)
        TextView txt_hint_loss_profit;
        @BindView(R.id.placeOder)
        TextView placeOder;

        /**
         * Direction as a string: "0" buys up and "1" buys down. It is sent as the order flag.
         */
        private String tradeType = "0";
        /**
         * Fields of the selected tier, copied by selectSizeLayout as raw strings in the quota's
         * units. A price of "5000" shows as 50 yuan per lot, because the tiles divide by 100.
         * quotaId stays empty until a complete tier is selected, and that gates both the size
         * tiles and the buy button.
         */
        private String quotaPrice = "";
        private String quotaFee = "";
        private String quotaId = "";
        private String quotaFluPrice = "";
        private String quotaHoldFee = "";
        private LinearLayout[] sizeLayouts;
        private TextView[] sizePriceTvs;
        private TextView[] sizeTypeTvs;
        private TextView[] sizeProfitTvs;
        /**
         * Each stop level is the seek bar's progress plus one, at ten percent per level. Profit
         * level 20 means 200%, and loss level 8 is treated as 75%. The order sends the percent
         * strings.
         */
        private int profitLevel;// 盈利等级
        private String profitPercent = "200";// 止盈百分比
        private String lossPercent = "75";// 止损百分比
        private int lossLevel = 8;// 止损等级
        /**
         * Snapshot of the cached user info, taken when the holder is built. refreshBuyButton
         * checks the balance against it, so a later recharge is only seen by a new popup.
         */
        HLUserInfoEntity userInfo;
        private LinearLayout selectedSizeLayout;

        /**
         * The four arrays pair tiles, price labels, type labels and profit labels by index 0, 1
         * and 2, the same indices used in tradeQuotas.
         */
        public BuyWinowds(View contentView, int position) {
            this.tradeType = position + "";
            ButterKnife.bind(this, contentView);
            userInfo = CacheUtils.getUserInfo(ProductDetailActivity_K.this, "hluserinfo");
            sizeLayouts = new LinearLayout[]{linBuySizeOne, linBuySizeTwo, linBuySizeThree};
            sizePriceTvs = new TextView[]{txtBuySizeOne, txtBuySizeTwo, txtBuySizeThree};
            sizeTypeTvs = new TextView[]{txtOnetypeOne, txtOnetypeTwo, txtOnetypeThree};
            sizeProfitTvs = new TextView[]{txtProfitamountOne, txtProfitamountTwo, txtProfitamountThree};
        }

        /**
         * Premium products show the integer part, so 3510.7 appears as 3510; other products go
         * through showPrice.
         */
        public void updatePriceText(Float fPrice) {
            if (currentProduct != null && !TextUtils.isEmpty(productId) && MarketState.isPremiumLevel(productId)) {
                PriceFormatter.showPriceText(ProductDetailActivity_K.this, txt_OrderWindows_Price, R.color.color_f74f54, fPrice.intValue() + "");
            } else {
                PriceFormatter.showPrice(ProductDetailActivity_K.this, txt_OrderWindows_Price, R.color.color_f74f54, fPrice);
            }
        }

        @OnClick({R.id.image_close, R.id.lin_buy_up, R.id.lin_buy_low,
                R.id.lin_buysize_one, R.id.lin_buysize_two, R.id.lin_buysize_three, R.id.lin_coupon
                , R.id.lin_use_balance, R.id.txt_go_Recharge, R.id.txt_start_buy
        })
        public void OnClickView(View view) {
            // The coupon and balance rows toggle each other, and only when a matching coupon
            // exists. The direction buttons are throttled and act only on a real change. A size
            // tile needs a tier already selected, shown by a non-empty quotaId, and must differ
            // from the current tile.
            switch (view.getId()) {
                case R.id.image_close:
                    if (buyPopupWindow != null) {
                        buyPopupWindow.dismiss();
                    }
                    break;
                case R.id.lin_coupon:
                    if (availableCoupons != null && availableCoupons.size() > 0) {
                        if (!mCheckboxCoupon.isChecked()) {
                            mCheckboxAvailableBalance.setChecked(false);
                            mCheckboxCoupon.setChecked(true);
                        }
                    }
                    break;
                case R.id.lin_buy_up:
                    if (ScreenUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!TextUtils.equals("0", tradeType)) {
                        tradeType = "0";
                        selectTradeType(0);
                    }
                    break;
                case R.id.lin_buy_low:
                    if (ScreenUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!TextUtils.equals("1", tradeType)) {
                        tradeType = "1";
                        selectTradeType(1);
                    }
                    break;
                case R.id.lin_buysize_one:
                    if (!TextUtils.isEmpty(quotaId) && selectedSizeLayout != linBuySizeOne) {
                        selectSizeLayout(linBuySizeOne);
                    }
                    break;
                case R.id.lin_buysize_two:
                    if (!TextUtils.isEmpty(quotaId) && selectedSizeLayout != linBuySizeTwo) {
                        selectSizeLayout(linBuySizeTwo);
                    }
                    break;
                case R.id.lin_buysize_three:
                    if (!TextUtils.isEmpty(quotaId) && selectedSizeLayout != linBuySizeThree) {
                        selectSizeLayout(linBuySizeThree);
                    }

                    break;
                case R.id.lin_use_balance:
                    if (availableCoupons != null && availableCoupons.size() > 0) {
                        if (!mCheckboxAvailableBalance.isChecked()) {
                            mCheckboxAvailableBalance.setChecked(true);
                            mCheckboxCoupon.setChecked(false);
                        }
                    }
                    break;
                case R.id.txt_go_Recharge:
                    startActivity(RechargeActivity.class);
                    break;
                case R.id.txt_start_buy:
                    // The button is disabled before the request is sent. The quantity is the
                    // adapter's selected lot count, and the debug flag chooses between the JSON
                    // request and the map request. Both request paths dismiss the popup on success
                    // and on failure.
                    if (!TextUtils.isEmpty(quotaId)) {
                        txtStartBuy.setEnabled(false);
                        if (MarketState.isDebugMode) {
                            placeOrderWithJson(mCheckboxCoupon, quotaId, tradeType, sizeAdapter.getSelectedSize(),
                                    profitPercent, lossPercent);
                        } else {
                            placeOrderWithMap(mCheckboxCoupon, quotaId, tradeType, sizeAdapter.getSelectedSize(),
                                    profitPercent, lossPercent);
                        }
                    }

                    break;
                default:
                    break;
            }
        }


        /**
         * The default lot choices are 1, 5, 8, 10 and 99, with 1 selected.
         */
        public void initBuyView() {
            AppCommonUtils.setNumberTypeface(txt_OrderWindows_Price, ProductDetailActivity_K.this);
            sizeAdapter = new PendingOrderBuySizeAdapter();
            noScrollGridView.setAdapter(sizeAdapter);
            sizeAdapter.setItems(buildDefaultSizes());
            sizeAdapter.setSelectedSize(1);
            sizeAdapter.setDirection(tradeType);

            // Both seek bars are set to their maximum before the listener is attached, so these
            // positions do not fire it. Loss progress 7 means level 8 (75%), and premium profit
            // progress 19 means level 20 (200%). profitLevel and lossLevel are set directly to 20
            // and 8 for every product, and keep those values until a bar is dragged.
            seekBarLess.setMax(7);
            seekBarLess.setProgress(7);
            if (MarketState.isPremiumLevel(productId)) {
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
            }
            profitLevel = 20;
            lossLevel = 8;
            seekBarAdd.setOnSeekBarChangeListener(seekBarListener);
            seekBarLess.setOnSeekBarChangeListener(seekBarListener);
            // A non-empty charge-activity text from onceFullInfo replaces the recharge label with
            // a yellow button.
            if (onceFullInfo != null && !TextUtils.isEmpty(onceFullInfo.getChargeActivity())) {
                txtGoRecharge.setBackgroundResource(R.drawable.shape_round_yellow_button);
                txtGoRecharge.setTextColor(Color.parseColor("#333333"));
                txtGoRecharge.setText(onceFullInfo.getChargeActivity());
            } else {
                txtGoRecharge.setTextColor(Color.parseColor("#FFC20B"));
                txtGoRecharge.setText("去充值");
                txtGoRecharge.setBackground(null);
            }
            // The order price starts from the latest quoteList; updatePriceText keeps it live
            // after that.
            if (quoteList != null && quoteList.size() >= 7) {
                if (quoteList.get(0) != null && quoteList.get(2) != null) {
                    Float fPrice = Float.parseFloat(quoteList.get(2));
                    if (!TextUtils.isEmpty(productId) && MarketState.isPremiumLevel(productId)) {
                        PriceFormatter.showPriceText(ProductDetailActivity_K.this, txt_OrderWindows_Price, R.color.color_f74f54, fPrice.intValue() + "");
                    } else {
                        PriceFormatter.showPrice(ProductDetailActivity_K.this, txt_OrderWindows_Price, R.color.color_f74f54, fPrice);
                    }

                }
            }
            if (userInfo != null) {
                PriceFormatter.showBalance(ProductDetailActivity_K.this, txt_Available_money, R.color.black, Float.parseFloat(userInfo.getBallance() + ""));
            }
            // In the five-entry default list, tapping the fifth entry (99) swaps in the full list
            // of 1 to 10 instead of selecting it. While the coupon box is checked, the size is
            // forced back to 1, with a toast unless the first entry was tapped. Every tap then
            // recomputes the loss, the profit, the tile amounts and the buy button.
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (sizeAdapter.getItems().size() == 5) {
                        if (position == 4) {
                            sizeAdapter.setItems(buildAllSizes());
                        } else {
                            if (mCheckboxCoupon.isChecked()) {
                                if (position != 0) {
                                    ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                                }
                                sizeAdapter.setSelectedSize(1);
                            } else {
                                sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                            }
                        }
                    } else {
                        if (mCheckboxCoupon.isChecked()) {
                            if (position != 0) {
                                ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                            }
                            sizeAdapter.setSelectedSize(1);
                        } else {
                            sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                        }
                    }
                    refreshLossMoney();
                    refreshProfitMoney();
                    refreshProfitAmounts();
                    refreshBuyButton();
                }
            });
            txtStartBuy.setEnabled(true);
            if (highLowStats != null && !TextUtils.isEmpty(highLowStats.getHigh())) {
                mTxtBuyUpNumPercentage.setText(highLowStats.getHigh() + "用户");
            }
            if (highLowStats != null && !TextUtils.isEmpty(highLowStats.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLowStats.getLow() + "用户");
            }

            // Up to three tiers fill the three tiles, and the first tile becomes the selected one.
            // The tile text divides the price by 100 using integer division, so "5050" shows 50.
            // The amount is flu_price / 100 times the lot count, so "1000" at 1 lot shows "+10.0".
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                for (int i = 0; i < tradeQuotas.size(); i++) {
                    switch (i) {
                        case 0:
                            selectedSizeLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            txtBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "元/手");
                            Log.d("---", "price=" + (Float.parseFloat(tradeQuotas.get(0).flu_price) / 100f) * sizeAdapter.getSelectedSize());
                            txtProfitamountOne.setText("+" + ((Float.parseFloat(tradeQuotas.get(0).flu_price) / 100f) * sizeAdapter.getSelectedSize()));
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "元/手");
                            txtProfitamountTwo.setText("+" + (Float.parseFloat(tradeQuotas.get(1).flu_price) / 100f) * sizeAdapter.getSelectedSize());
                            break;
                        case 2:
                            Log.d("---", "" + (Float.parseFloat(tradeQuotas.get(2).flu_price) / 100f) * sizeAdapter.getSelectedSize());
                            Log.d("---", "goodslist" + tradeQuotas.toString());
                            Log.d("---", "onclick" + sizeAdapter.getSelectedSize());
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "元/手");
                            txtProfitamountThree.setText("+" + (Float.parseFloat(tradeQuotas.get(2).flu_price) / 100f) * sizeAdapter.getSelectedSize());
                            break;
                        default:
                            break;
                    }
                }

            }
            if (MarketState.isPremiumLevel(productId)) {
                txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
            } else {
                txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
            }

            if (currentProduct != null && !TextUtils.isEmpty(currentProduct.name)) {
                txt_product_name.setText("建仓-" + currentProduct.name);
            }

            AppCommonUtils.setNumberTypeface(txt_allneed_money, ProductDetailActivity_K.this);
            AppCommonUtils.setNumberTypeface(txt_Available_money, ProductDetailActivity_K.this);
            // The balance box cannot be tapped. It changes only through the coupon logic and the
            // use-balance row.
            mCheckboxAvailableBalance.setEnabled(false);
            // Any change to the coupon box resets the lot count to 1 and recomputes the button,
            // the fees and the totals.
            mCheckboxCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    sizeAdapter.setSelectedSize(1);
                    refreshBuyButton();
                }
            });
            // Guide mode locks the size, direction, recharge and close controls and shows the
            // placeOder overlay.
            if (showRegisterGuide) {
                linBuySizeOne.setEnabled(false);
                linBuySizeTwo.setEnabled(false);
                linBuySizeThree.setEnabled(false);
                noScrollGridView.setEnabled(false);
                txtGoRecharge.setClickable(false);
                imageClose.setClickable(false);
                mLinBuyUp.setEnabled(false);
                mLinBuyLow.setEnabled(false);
                placeOder.setVisibility(View.VISIBLE);
            } else {
                linBuySizeOne.setEnabled(true);
                linBuySizeTwo.setEnabled(true);
                linBuySizeThree.setEnabled(true);
                noScrollGridView.setEnabled(true);
                txtGoRecharge.setClickable(true);
                imageClose.setClickable(true);
                mLinBuyUp.setEnabled(true);
                mLinBuyLow.setEnabled(true);
                placeOder.setVisibility(View.GONE);
            }
            // Runs last because it calls selectSizeLayout with the tile chosen above.
            selectTradeType(Integer.parseInt(tradeType));
        }

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                switch (seekBar.getId()) {
                    case R.id.seekBar_add:
                        profitLevel = progress + 1;
                        refreshProfitMoney();
                        break;
                    case R.id.seekBar_less:
                        lossLevel = progress + 1;
                        refreshLossMoney();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        /**
         * The last entry, 99, is the trigger that swaps in buildAllSizes.
         */
        private List<Integer> buildDefaultSizes() {
            List<Integer> sizes = new ArrayList<>();
            sizes.add(1);
            sizes.add(5);
            sizes.add(8);
            sizes.add(10);
            sizes.add(99);
            return sizes;
        }

        /**
         * Lots 1 through 10.
         */
        private List<Integer> buildAllSizes() {
            List<Integer> sizes = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                sizes.add(i);

            }
            return sizes;
        }

        /**
         * Highlights the chosen tile, red for up and green for down, and copies its tier. price
         * and fee are reset to "0" first. If any of the tier's five fields is empty, the method
         * returns at that point: the other quota fields keep the previous tier's values and the
         * refreshes are skipped.
         */
        private void selectSizeLayout(LinearLayout sizeLayout) {
            selectedSizeLayout = sizeLayout;
            for (LinearLayout sizeLl : sizeLayouts) {
                if (sizeLl == sizeLayout) {
                    if (tradeType.equals("0")) {
                        sizeLl.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                    } else if (tradeType.equals("1")) {
                        sizeLl.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                    }
                } else {
                    sizeLl.setBackgroundResource(R.drawable.white);
                }
            }
            quotaPrice = "0";
            quotaFee = "0";
            if (sizeLayout == linBuySizeOne) {
                if (TextUtils.isEmpty(tradeQuotas.get(0).price) ||
                        TextUtils.isEmpty(tradeQuotas.get(0).fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(0).id) ||
                        TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(0).id;
                quotaPrice = tradeQuotas.get(0).price;
                quotaFee = tradeQuotas.get(0).fee;
                quotaFluPrice = tradeQuotas.get(0).flu_price;
                quotaHoldFee = tradeQuotas.get(0).hold_fee;
                highlightSizeText(txtBuySizeOne);
            } else if (sizeLayout == linBuySizeTwo) {
                if (TextUtils.isEmpty(tradeQuotas.get(1).price) ||
                        TextUtils.isEmpty(tradeQuotas.get(1).fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(1).id) ||
                        TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(1).id;
                quotaPrice = tradeQuotas.get(1).price;
                quotaFee = tradeQuotas.get(1).fee;
                quotaFluPrice = tradeQuotas.get(1).flu_price;
                quotaHoldFee = tradeQuotas.get(1).hold_fee;
                highlightSizeText(txtBuySizeTwo);
            } else if (sizeLayout == linBuySizeThree) {
                if (TextUtils.isEmpty(tradeQuotas.get(2).price) ||
                        TextUtils.isEmpty(tradeQuotas.get(2).fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(2).id) ||
                        TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) ||
                        TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(2).id;
                quotaPrice = tradeQuotas.get(2).price;
                quotaFee = tradeQuotas.get(2).fee;
                quotaFluPrice = tradeQuotas.get(2).flu_price;
                quotaHoldFee = tradeQuotas.get(2).hold_fee;
                highlightSizeText(txtBuySizeThree);
            }

            // The coupon state goes first because it may check the coupon box and force the lot
            // count to 1, and the button and amount refreshes then read those values.
            refreshCouponState();
            refreshBuyButton();
            refreshProfitMoney();
            refreshLossMoney();
        }

        /**
         * The selected price label turns red for up or green for down; the other labels turn grey.
         */
        private void highlightSizeText(TextView selectedTv) {
            if (sizePriceTvs == null || sizePriceTvs.length != 3) return;
            for (TextView sizePriceTv : sizePriceTvs) {
                if (sizePriceTv == selectedTv) {
                    if (tradeType.equals("0")) {
                        sizePriceTv.setTextColor(getResources().getColor(R.color.color_FF424A));
                    } else {
                        sizePriceTv.setTextColor(getResources().getColor(R.color.color_0cb46a));
                    }

                } else {
                    sizePriceTv.setTextColor(getResources().getColor(R.color.color_657180));
                }
            }
        }

        private void refreshProfitAmounts() {
            // Needs all three tiers; with fewer, the tile amounts are left as they are. Each
            // amount is PriceFormatter.format of flu_price times the selected lots.
            if (tradeQuotas == null || tradeQuotas.size() < 3) {
                return;
            }
            if (tradeQuotas.get(0) != null && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                txtProfitamountOne.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(0).flu_price) * sizeAdapter.getSelectedSize()));
            }
            if (tradeQuotas.get(1) != null && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                txtProfitamountTwo.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(1).flu_price) * sizeAdapter.getSelectedSize()));
            }
            if (tradeQuotas.get(2) != null && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                txtProfitamountThree.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(2).flu_price) * sizeAdapter.getSelectedSize()));
            }
        }

        /**
         * The int parameter shadows the string field. Callers set the field first, and the helpers
         * below read the field.
         */
        private void selectTradeType(int tradeType) {
            sizeAdapter.setDirection(tradeType + "");
            refreshTypeLabels();
            selectSizeLayout(selectedSizeLayout);
            refreshProfitColors();
            // On the direction buttons, the chosen side gets a solid background and white text,
            // and the other side a faded background and coloured text.
            if (tradeType == 0) {
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                    mTxtBuyUp.setTextColor(getResources().getColor(R.color.white));
                    mTxtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.white));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_590cb46a_rightradius_4dp);
                    mTxtBuyLow.setTextColor(getResources().getColor(R.color.color_0cb46a));
                    mTxtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.color_0cb46a));
                }

            } else {
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_59f74f54_leftradius_4dp);
                    mTxtBuyUp.setTextColor(getResources().getColor(R.color.color_f74f54));
                    mTxtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.color_f74f54));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                    mTxtBuyLow.setTextColor(getResources().getColor(R.color.white));
                    mTxtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.white));
                }

            }
        }

        private void refreshTypeLabels() {
            if (sizeTypeTvs == null || sizeTypeTvs.length != 3) return;
            for (TextView sizeTypeTv : sizeTypeTvs) {

                // All three labels read a rise or a fall of 1 point, depending on the direction.
                if (tradeType.equals("0")) {
                    sizeTypeTv.setText("涨" + 1 + "点");
                } else if (tradeType.equals("1")) {
                    sizeTypeTv.setText("跌" + 1 + "点");
                }
            }
        }

        private void refreshProfitColors() {
            if (sizeProfitTvs == null || sizeProfitTvs.length != 3) return;
            for (TextView sizeProfitTv : sizeProfitTvs) {
                if (tradeType.equals("0")) {
                    sizeProfitTv.setTextColor(getResources().getColor(R.color.color_FF424A));
                } else {
                    sizeProfitTv.setTextColor(getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        /**
         * Loss = price * lots / 100 * loss fraction, rounded to two places. Level 8 uses 75%, so a
         * price of "5000" at 2 lots gives -75.0; level 3 uses 30% and gives -30.0.
         */
        private void refreshLossMoney() {
            if (!TextUtils.isEmpty(quotaPrice)) {
                if (lossLevel > 7) {
                    float fLossPrice = Math.round(Float.parseFloat(quotaPrice) * sizeAdapter.getSelectedSize() / 100f * 0.75f * 100) / 100f;
                    txtLossMoney.setText("-" + fLossPrice + "元");
                    lossPercent = "75";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                } else {
                    float fLossPrice = Math.round(Float.parseFloat(quotaPrice) * sizeAdapter.getSelectedSize() / 100f * (lossLevel / 10f) * 100) / 100f;
                    txtLossMoney.setText("-" + fLossPrice + "元");
                    lossPercent = (lossLevel * 10) + "";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                }
            }
        }

        /**
         * Profit = price * lots / 100 * level / 10. A price of "5000" at 1 lot and level 20 gives
         * +100.0 and 200%. The percent is updated even when no price is selected.
         */
        private void refreshProfitMoney() {
            if (!TextUtils.isEmpty(quotaPrice)) {
                float fProfitPrice = Math.round(Float.parseFloat(quotaPrice) * sizeAdapter.getSelectedSize() / 100f * (profitLevel / 10f) * 100) / 100f;
                txtProfitMoney.setText("+" + fProfitPrice + "元");
            }
            profitPercent = (profitLevel * 10) + "";
            txtSeekBarAddPosition.setText(profitPercent + "%");
        }

        private void refreshCouponState() {
            // Matching is exact: a coupon counts only when its amount equals the integer quota
            // price, for example 5000 for price "5000". Any match checks the coupon box and forces
            // 1 lot; no match checks the balance box.
            availableCoupons.clear();
            HLUserInfoEntity userInfo = CacheUtils.getUserInfo(ProductDetailActivity_K.this, "hluserinfo");
            if (userInfo != null) {
                if (userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
                    for (HLUserInfoEntity.CouponsBean couponsBean : userInfo.getCoupons()) {
                        if (couponsBean.getAmount() == Integer.parseInt(quotaPrice)) {
                            availableCoupons.add(couponsBean);
                        }
                    }
                }
            }
            if (availableCoupons != null && availableCoupons.size() > 0) {
                txt_coupon_size.setText(String.format("(%s可用优惠券)", availableCoupons.size()));
                // Changing the box here also fires the change listener set in initBuyView, which
                // refreshes the button.
                mCheckboxCoupon.setChecked(true);
                mCheckboxAvailableBalance.setChecked(false);
                if (sizeAdapter != null) {
                    sizeAdapter.setSelectedSize(1);
                }
            } else {
                mCheckboxCoupon.setChecked(false);
                mCheckboxAvailableBalance.setChecked(true);
                txt_coupon_size.setText("无可用优惠券");
            }
        }

        private void refreshBuyButton() {
            // Coupon orders are forced to 1 lot, with zero fee, a zero total and no overnight
            // holding.
            if (mCheckboxCoupon.isChecked()) {
                sizeAdapter.setSelectedSize(1);
                txt_construction_fee.setText("(手续费：0元)");
                txt_allneed_money.setText("0");
                txt_hold_fee.setText("优惠券下单不支持持仓过夜");
                txtStartBuy.setEnabled(true);
                if (TextUtils.equals("0", tradeType)) {
                    txtStartBuy.setText("买涨下单");
                } else {
                    txtStartBuy.setText("买跌下单");
                }
            } else {
                // Balance orders: a price of "5000", a fee of "300" and a hold fee of "50" at 2
                // lots give a total of 100, a closing fee of 6.0 and an overnight fee of 50 / 100
                // * 2 = 1 per day. The totals divide the raw amounts by 100.
                Float fOrderAmount = (Float.parseFloat(quotaPrice) * sizeAdapter.getSelectedSize());
                Float fQuotaFee = Float.parseFloat(quotaFee) * sizeAdapter.getSelectedSize();
                txt_construction_fee.setText("(平仓手续费：" + (fQuotaFee) / 100f + "元)");
                txt_allneed_money.setText((fOrderAmount.intValue() / 100) + "");
                txt_hold_fee.setText("持仓过夜手续费 " +
                        PriceFormatter.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(quotaHoldFee) / 100 * sizeAdapter.getSelectedSize()) + "元/天");
                // This compares the order amount with the balance cached when this popup was
                // built. Above it, the button is disabled and shows the insufficient-balance text;
                // with no cached balance the server decides.
                if (userInfo != null && fOrderAmount > userInfo.getBallance()) {
                    txtStartBuy.setEnabled(false);
                    txtStartBuy.setText("余额不足");
                } else {
                    txtStartBuy.setEnabled(true);
                    if (TextUtils.equals("0", tradeType)) {
                        txtStartBuy.setText("买涨下单");
                    } else {
                        txtStartBuy.setText("买跌下单");
                    }
                }
            }
            // Per-point income is flu_price / 100 times the lots, so "1000" at 2 lots gives 20.
            // Premium products and other products use different string templates.
            if (tradeType.equals("0")) {
                txt_unit_income.setTextColor(getResources().getColor(R.color.color_ff5376));
                if (MarketState.isPremiumLevel(productId)) {
                    txt_unit_income.setText(getResources().getString(R.string.txt_string_unit_income,
                            PriceFormatter.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(quotaFluPrice) / 100 * sizeAdapter.getSelectedSize())));
                } else {
                    txt_unit_income.setText(getResources().getString(R.string.txt_string_unit_income_01,
                            PriceFormatter.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(quotaFluPrice) / 100 * sizeAdapter.getSelectedSize())));
                }
            } else if (tradeType.equals("1")) {
                txt_unit_income.setTextColor(getResources().getColor(R.color.color_0cb46a));
                if (MarketState.isPremiumLevel(productId)) {
                    txt_unit_income.setText(getResources().getString(R.string.txt_string_fall_income
                            , PriceFormatter.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(quotaFluPrice) / 100 * sizeAdapter.getSelectedSize())));
                } else {
                    txt_unit_income.setText(getResources().getString(R.string.txt_string_fall_income_01
                            , PriceFormatter.formatMoney(ProductDetailActivity_K.this, Float.parseFloat(quotaFluPrice) / 100 * sizeAdapter.getSelectedSize())));
                }
            }

        }

    }

    /*建仓(购买)*/
    private void placeOrderWithJson(CheckBox mCheckboxCoupon, String quotaId, String quotaFlag, int position,
                                    String profitRate, String lossRate) {
        // Builds the order as encrypted JSON: the quota id, the lot count, the direction flag,
        // stop percents such as "200" and "75", and the product type. coupon_id is the first
        // matching coupon, added only when the coupon box is checked.
        JSONObject object = new JSONObject();
        object.put("productId", quotaId);// 交易标示
        object.put("quantity", position);// 交易数量
        object.put("flag", quotaFlag);// 交易类型
        object.put("profitLimit", profitRate);// 止盈比例
        object.put("lossLimit", lossRate);// 止损比例
        object.put("typeId", productId);// 商品类型
        if (mCheckboxCoupon.isChecked()) {
            if (availableCoupons != null && availableCoupons.size() > 0) {
                object.put("coupon_id", availableCoupons.get(0).getId());
            }

        }
        ApiClient.getInstance().getApiService()
                .placeOrder(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean result) {
                        // On success, analytics are logged by direction. The result popup opens
                        // when the reply has an open price, flu price, flag and quantity;
                        // otherwise a plain toast is shown. Holdings and user info then reload, so
                        // the bar, the balance and the coupons update.
                        if (!TextUtils.isEmpty(quotaFlag)) {
                            if ("0".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                            }
                            if ("1".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                            }
                        }
                        if (result != null &&
                                !TextUtils.isEmpty(result.getOpenPrice()) &&
                                !TextUtils.isEmpty(result.getFluPrice()) &&
                                !TextUtils.isEmpty(result.getFlag()) &&
                                !TextUtils.isEmpty(result.getQuantity())) {
                            showPurchaseResult(result);
                        } else {
                            ToastUtils.show("建仓成功");
                        }
                        loadHeldOrders();
                        loadUserInfo();
                        buyPopupWindow.dismiss();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // A failure on a product whose is_close is set and not "1" ends guide
                        // mode. The popup is dismissed and the server's message is shown.
                        if (currentProduct != null && !TextUtils.isEmpty(currentProduct.is_close)) {
                            if (!"1".equals(currentProduct.is_close)) {
                                showRegisterGuide = false;
                            }
                        }
                        if (!TextUtils.isEmpty(quotaFlag)) {
                            if ("0".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                            }
                            if ("1".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                            }
                        }
                        buyPopupWindow.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Places the same order as placeOrderWithJson, but sends it as a map through RequestBuilder
     * with a header and without typeId. After success the popup is dismissed before the result is
     * shown, and the reply is sent back as JSON through uploadOrderJson.
     */
    private void placeOrderWithMap(CheckBox mCheckboxCoupon, String quotaId, String quotaFlag, int position,
                                   String profitRate, String lossRate) {
        Map<String, Object> placeOrderMap = new HashMap<>();
        placeOrderMap.put("productId", quotaId);// 交易标示
        placeOrderMap.put("quantity", position);// 交易数量
        placeOrderMap.put("flag", quotaFlag);// 交易类型
        placeOrderMap.put("profitLimit", profitRate);// 止盈比例
        placeOrderMap.put("lossLimit", lossRate);// 止损比例
        if (mCheckboxCoupon.isChecked()) {
            if (availableCoupons != null && availableCoupons.size() > 0) {
                placeOrderMap.put("coupon_id", availableCoupons.get(0).getId());
            }
        }
        ApiClient.getInstance().getApiService()
                .purchaseOrder(RequestBuilder.buildWithHeader(placeOrderMap, null))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<PurchaseBean>() {
                    @Override
                    public void onSuccess(PurchaseBean result) {
                        if (!TextUtils.isEmpty(quotaFlag)) {
                            if ("0".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                            }
                            if ("1".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                            }
                        }
                        buyPopupWindow.dismiss();
                        if (result != null &&
                                !TextUtils.isEmpty(result.getOpenPrice()) &&
                                !TextUtils.isEmpty(result.getFluPrice()) &&
                                !TextUtils.isEmpty(result.getFlag()) &&
                                !TextUtils.isEmpty(result.getQuantity())) {
                            showPurchaseResult(result);
                        } else {
                            ToastUtils.show("建仓成功");
                        }
                        loadHeldOrders();
                        loadUserInfo();
                        uploadOrderJson(new Gson().toJson(result));
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        if (currentProduct != null && !TextUtils.isEmpty(currentProduct.is_close)) {
                            if (!"1".equals(currentProduct.is_close)) {
                                showRegisterGuide = false;
                            }
                        }
                        if (!TextUtils.isEmpty(quotaFlag)) {
                            if ("0".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                            }
                            if ("1".equals(quotaFlag)) {
                                EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                            }
                        }
                        buyPopupWindow.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }


    private void showPurchaseResult(PurchaseBean bean) {

        // Flag "0" is labelled buy up; any other value is labelled buy down.
        String buyType = bean.getFlag().equals("0") ? "买涨" : "买跌";
        String openPrice = " ";
        if (!TextUtils.isEmpty(bean.getOpenPrice())) {
            String fOpenPrice = String.valueOf(bean.getOpenPrice());
            // Premium products show the open price string as is. Other products divide it by 10 to
            // one decimal, so "35005" becomes 3500.5. It stays " " when productId is empty.
            String divisor = "10";
            if (!TextUtils.isEmpty(productId)) {
                if (MarketState.isPremiumLevel(productId)) {
                    openPrice = bean.getOpenPrice();
                } else {
                    openPrice = NumberUtils.divide(fOpenPrice, divisor, 1).toString();
                }
            }

        }
        String spread = String.format("%s%s手", buyType, bean.getQuantity());
        // Per-point profit is flu_price times quantity, divided at scale 2 by 100 for premium
        // products and by 10 otherwise. A flu_price of 1000 and a quantity of 2 give 20 or 200.
        String fProfitAmount = String.valueOf(Integer.parseInt(bean.getFluPrice()) * Integer.parseInt(bean.getQuantity()));
        String divisor;
        String profitAmount;
        if (MarketState.isPremiumLevel(productId)) {
            divisor = "100";
            profitAmount = NumberUtils.divide(fProfitAmount, divisor, 2).toString();
        } else {
            divisor = "10";
            profitAmount = NumberUtils.divide(fProfitAmount, divisor, 2).toString();
        }

        String buyName = " ";
        if (currentProduct != null && !TextUtils.isEmpty(currentProduct.name)) {
            buyName = MarketState.getProductCategory(currentProduct.name);
        }
        if (!isFinishing()) {
            if (buyPopupWindow != null) {
                buyPopupWindow.dismiss();
            }
            // The arguments are positional: buyName lands in spread, the direction-and-lots text
            // in openPrice, the open price in price, and the per-point profit in profitMoney.
            showOrderSuccessPopup(showRegisterGuide, 1,
                    Integer.parseInt(bean.getAmount()),
                    !TextUtils.isEmpty(bean.getCouponId()),
                    buyName,
                    spread,
                    openPrice,
                    profitAmount,
                    String.valueOf(bean.getFlag()),
                    talentInfo!=null?talentInfo:new IsTalent(),
                    new TalentFollowCallback() {
                // Runs when the success popup closes with its follow box checked. It reports the
                // order only when the user's talent status is "1" and the order has an id.
                @Override
                public void onFollow() {
                    if(bean!=null&&!TextUtils.isEmpty(bean.getId())){
                        if(talentInfo!=null){
                            if(!TextUtils.isEmpty(talentInfo.getIsStatus())){
                                boolean isTalent=TextUtils.equals(talentInfo.getIsStatus(),"1");
                                if(isTalent){
                                    reportOrderSuccess(bean.getId());
                                }
                            }
                        }
                    }
                }
            });

            // The one-full info is refreshed for the next buy popup.
            loadOnceFullInfo();
        }
        // Guide mode ends after any purchase result, whether or not the activity is finishing.
        showRegisterGuide = false;
    }

    private PopupWindow orderSuccessPopup;

    public void showOrderSuccessPopup(boolean isShowRegisterGuide, int type, int Amount, boolean hasCoupon, String spread, String openPrice,
                                      String price, String profitMoney, String quoteFlag,IsTalent talent,
                                      TalentFollowCallback callback) {
        View view = LayoutInflater.from(ProductDetailActivity_K.this).inflate(R.layout.popupwindow_order_success, null);
        TextView mTvSeeRemark = (TextView) view.findViewById(R.id.tv_see_remark);//知道 了
        TextView mTvProductName = (TextView) view.findViewById(R.id.tv_product_name);//品种
        TextView mTvProfitLoss = (TextView) view.findViewById(R.id.tv_profit_loss);//方向
        TextView mTvBuyPrice = (TextView) view.findViewById(R.id.tv_buy_price);//价格
        TextView mTvProfitMoney = (TextView) view.findViewById(R.id.tv_profit_money);//资金
        LinearLayout linIstalent = (LinearLayout) view.findViewById(R.id.lin_istalent);//达人
        CheckBox checkboxIstalent = (CheckBox) view.findViewById(R.id.checkbox_istalent);//达人

        // The follow row appears, pre-checked, only for talent status "1", no coupon, and an
        // Amount / 100 of at least 40 in integer division: 4000 qualifies, while 3999 gives 39 and
        // does not.
        if (talent != null && !TextUtils.isEmpty(talent.getIsStatus()) && TextUtils.equals(talent.getIsStatus(), "1")
                && Amount / 100 >= 40 && !hasCoupon) {
            linIstalent.setVisibility(View.VISIBLE);
            checkboxIstalent.setChecked(true);
        } else {
            checkboxIstalent.setChecked(false);
            linIstalent.setVisibility(View.GONE);
        }

        // Only type 1 fills the text fields, and empty strings are replaced by a single space.
        if (type == 1) {
            mTvSeeRemark.setText("确定");
            //品种
            if (!TextUtils.isEmpty(spread)) {
                mTvProductName.setText(spread);
            } else {
                mTvProductName.setText(" ");
            }

            //方向
            if (!TextUtils.isEmpty(openPrice)) {
                mTvProfitLoss.setText(openPrice);
            } else {
                mTvProfitLoss.setText(" ");
            }

            //价格
            if (!TextUtils.isEmpty(price)) {
                mTvBuyPrice.setText(price);
            } else {
                mTvBuyPrice.setText(" ");
            }

            //资金
            if (!TextUtils.isEmpty(profitMoney)) {
                // Flag "0" fills the profit template with rise; anything else fills it with fall.
                if (!TextUtils.isEmpty(quoteFlag) && "0".equals(quoteFlag)) {
                    mTvProfitMoney.setText(Html.fromHtml(getResources().getString(R.string.str_profit, "涨", profitMoney)));
                } else {
                    mTvProfitMoney.setText(Html.fromHtml(getResources().getString(R.string.str_profit, "跌", profitMoney)));
                }
            } else {
                mTvProfitMoney.setText(" ");
            }
        }
        view.findViewById(R.id.tv_see_remark).setOnClickListener(new View.OnClickListener() { //知道 了
            @Override
            public void onClick(View view1) {
                orderSuccessPopup.dismiss();
            }
        });
        // Type 1 opens the home scheme at tab 2 and posts event 99. Other types open the headline
        // page on its specialist tab.
        view.findViewById(R.id.tv_see_market).setOnClickListener(new View.OnClickListener() { //去看别的
            @Override
            public void onClick(View view) {
                if (isShowRegisterGuide) {
                    EventTracker.onEvent(ProductDetailActivity_K.this, UmengEnum.REGISTER_SUCCESS_GUIDE_04_HOLD);
                }
                if (type == 1) {
                    AppCommonUtils.openScheme(ProductDetailActivity_K.this, "tradeapp://www.tradeapp.example/native?name=home&index=2");
                    EventPoster.post(99);
                    orderSuccessPopup.dismiss();
                } else {
                    Intent intent = new Intent(ProductDetailActivity_K.this, HeadlineAndNoticeActivity.class);
                    intent.putExtra("to_headline_notice", "to_specialist");
                    startActivity(intent);
                    orderSuccessPopup.dismiss();
                }
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderSuccessPopup.dismiss();
            }
        });
        orderSuccessPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        orderSuccessPopup.setFocusable(true);
        orderSuccessPopup.setOutsideTouchable(true);//点击外侧是否可以取消
        orderSuccessPopup.setAnimationStyle(R.style.popwin_anim_style);
        orderSuccessPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Every way of closing the popup, including the buttons and outside touches, runs this
        // listener. A checked follow box therefore triggers the callback however the popup is
        // closed.
        orderSuccessPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderSuccessPopup.dismiss();
                if(callback!=null){
                    if(checkboxIstalent.isChecked()){
                        callback.onFollow();
                    }
                }
                setWindowAlpha(1.0f);
            }
        });
        orderSuccessPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * Reports an order id, encrypted; the reply and any failure are ignored.
     */
    private void reportOrderSuccess(String id) {
        JSONObject object = new JSONObject();
        object.put("orderId", id);
        ApiClient.getInstance().getApiService()
                .addExpert(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }

    /**
     * Re-parses the Gson JSON of the purchase reply with fastjson and sends it encrypted. The
     * outcome is ignored.
     */
    private void uploadOrderJson(String buyPriceJson) {
        JSONObject object = JSONObject.parseObject(buyPriceJson);
        ApiClient.getInstance().getApiService()
                .backorderCallback(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }


    private PopupDialog haveWarehousePopup;
    /**
     * Price label inside the holdings popup, set in initHaveWarehouseViews. updateFloatingProfit
     * writes the live price there.
     */
    TextView productPriceTv;

    /**
     * Builds a fresh popup around the shared adapter each time it opens.
     */
    private void showHaveWarehousePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_havedwarehouse, null);
        initHaveWarehouseViews(contentView);
        haveWarehousePopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(contentView)
                .setSize((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDim(true)
                .build();
        haveWarehousePopup.showInWindow(this);
    }

    /**
     * The select-all state is kept in the view's selected flag, not in its checked state.
     */
    CheckBox selectAllCheckBox;

    /**
     * @param contentView
     */
    private void initHaveWarehouseViews(View contentView) {
        // This local name shadows the title field; it refers to the popup's own label.
        TextView productNameTv = contentView.findViewById(R.id.txt_product_name);
        if (currentProduct != null && !TextUtils.isEmpty(currentProduct.name)) {
            productNameTv.setText("持仓-" + currentProduct.name);
        }
        closeButtonTv = contentView.findViewById(R.id.txt_close);
        selectAllCheckBox = contentView.findViewById(R.id.checkbox_haved_all);
        // Select-all flips between all and none, and acts only when the adapter has orders.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (warehouseAdapter != null) {
                    if (warehouseAdapter.getOrders() != null && warehouseAdapter.getOrders().size() > 0) {
                        if (selectAllCheckBox.isSelected()) {
                            selectAllOrders(false);
                        } else {
                            selectAllOrders(true);
                        }
                    }

                }
            }
        });
        productPriceTv = contentView.findViewById(R.id.txt_product_price);

        ListView listView = contentView.findViewById(R.id.popwindow_listview);
        // The list shows warehouseOrders, and item positions index straight into that list when
        // selection is toggled.
        listView.setAdapter(warehouseAdapter);
        warehouseAdapter.setOrders(warehouseOrders);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                toggleOrderSelection(warehouseOrders.get(position).getOrder_no());
            }
        });

        // Profit is computed from the latest quote right away instead of waiting for the next
        // tick.
        if (quoteList != null && quoteList.size() >= 7) {
            if (quoteList.get(0) != null && quoteList.get(2) != null) {
                updateFloatingProfit(Float.parseFloat(quoteList.get(2)));
            }
        }
        closeButtonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button is throttled by the double-click check, and the close icon
                // below by a 300 ms fast-click check.
                if (ScreenUtils.isFastDoubleClick()) {
                    return;
                }
                closeSelectedOrders();
            }
        });
        contentView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScreenUtils.isFastClick(300)) {
                    return;
                }
                if (haveWarehousePopup != null) {
                    haveWarehousePopup.dismiss();
                }
            }
        });
        // From here on the total label exists, so later profit passes fill it.
        allFloatingMoneyTv = contentView.findViewById(R.id.txt_all_floating_money);
        AppCommonUtils.setNumberTypeface(allFloatingMoneyTv, ProductDetailActivity_K.this);
    }


    /**
     * Sends the server ids of the checked orders, which differ from the order numbers kept in
     * selectedOrderNos. orderids is the list's toString, for example "[12, 15]", sent with force
     * set to true. If no order is checked, a toast is shown instead.
     */
    private void closeSelectedOrders() {
        if (warehouseAdapter != null) {
            if (warehouseAdapter.getOrders() != null && warehouseAdapter.getOrders().size() > 0) {
                List<Integer> mHavedWarehouse = new ArrayList<>();
                for (TransactionHavedWarehouseEntity.OrdersBean userOrdersBean : warehouseAdapter.getOrders()) {
                    if (userOrdersBean.ismHavedChecked()) {
                        mHavedWarehouse.add(userOrdersBean.getId());
                    }
                }
                if (mHavedWarehouse != null && mHavedWarehouse.size() > 0) {
                    JSONObject object = new JSONObject();
                    object.put("orderids", mHavedWarehouse.toString());
                    object.put("force", true);
                    ApiClient.getInstance().getApiService()
                            .batchRemoveWarehouse(RequestEncryptor.encrypt(object.toString()))
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new ApiCallback<List<DealCloseWareHouseEntity>>() {
                                @Override
                                public void onSuccess(List<DealCloseWareHouseEntity> result) {
                                    onCloseOrdersSuccess(result);
                                }

                                @Override
                                public void onFailure(int status, String msg) {
                                    ToastUtils.show(msg);
                                }
                            });
                } else {
                    ToastUtils.show("未选择要平仓的订单");
                }

            }
        }

    }

    private DealCloseWareHouseEntity closeWareHouse;

    /**
     * Closes the holdings popup, shows the close-out notice, clears the selection and reloads the
     * holdings.
     */
    private void onCloseOrdersSuccess(List<DealCloseWareHouseEntity> responses) {
        if (haveWarehousePopup != null && haveWarehousePopup.isShowing()) {
            haveWarehousePopup.dismiss();
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCloseOutPopup();
            }
        });

        selectedOrderNos.clear();
        loadHeldOrders();
        // closeButtonTv is set here because this path starts from that popup's close button. It
        // goes back to disabled with the plain label.
        closeButtonTv.setEnabled(false);
        closeButtonTv.setText("快速平仓");
    }

    /**
     * Order numbers of the selected orders. selectAllOrders and toggleOrderSelection keep the
     * matching beans' checked flags in step with this list.
     */
    private List<String> selectedOrderNos = new ArrayList<>();

    /**
     * The dialog is shown before its buttons are bound; both steps use the same inflated view.
     */
    private void showCloseOutPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_order_close_out, null);
        closeOutPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDim(true)
                .build();
        closeOutPopup.show(this);
        bindCloseOutButtons(view);
    }

    private void bindCloseOutButtons(View view) {
        TextView PendingOderHintTv = view.findViewById(R.id.txt_content);
        PendingOderHintTv.setText(Html.fromHtml(getResources().getString(R.string.str_order_close_out)));
        PendingOderHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommonUtils.openScheme(ProductDetailActivity_K.this, "tradeapp://www.tradeapp.example/native?name=home&index=2");
                // 64: MainFragment opens the trading tab first, then posts 105 (the deals page) to it.
                EventPoster.post(64);
            }
        });
        // The close icon and the confirm button share one listener that dismisses this notice.
        view.findViewById(R.id.image_close).setOnClickListener(popupDismissClickListener);
        view.findViewById(R.id.txt_confirm).setOnClickListener(popupDismissClickListener);
    }


    private View.OnClickListener popupDismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (closeOutPopup != null) {
                closeOutPopup.dismiss();
            }
        }
    };

    /**
     * Sets every bean's flag and rebuilds the selection from scratch. With 3 orders selected, the
     * close label shows (3); with none, the button is disabled.
     */
    private void selectAllOrders(boolean selected) {
        selectedOrderNos.clear();
        selectAllCheckBox.setSelected(selected);
        for (TransactionHavedWarehouseEntity.OrdersBean bean : warehouseOrders) {
            bean.setmHavedChecked(selected);
            if (selected) {
                selectedOrderNos.add(bean.getOrder_no());
            }
        }
        if (warehouseAdapter != null) {
            warehouseAdapter.notifyDataSetChanged();
        }
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeButtonTv.setEnabled(true);
            closeButtonTv.setText(String.format("快速平仓(%s)", selectedOrderNos.size() + ""));
        } else {
            closeButtonTv.setEnabled(false);
            closeButtonTv.setText("快速平仓");
        }
    }

    /**
     * Toggles one order number, then sets every bean's flag from the list, so the flags match
     * selectedOrderNos after every toggle. Select-all turns on when the counts match, for example
     * 2 of 2.
     */
    private void toggleOrderSelection(String orderId) {
        if (selectedOrderNos.contains(orderId)) {
            selectedOrderNos.remove(orderId);
        } else {
            selectedOrderNos.add(orderId);

        }
        for (TransactionHavedWarehouseEntity.OrdersBean bean : warehouseOrders) {
            if (selectedOrderNos.contains(bean.getOrder_no())) {
                bean.setmHavedChecked(true);
            } else {
                bean.setmHavedChecked(false);
            }
        }
        if (selectedOrderNos.size() == warehouseOrders.size()) {
            selectAllCheckBox.setSelected(true);
        } else {
            selectAllCheckBox.setSelected(false);
        }
        if (warehouseAdapter != null) {
            warehouseAdapter.notifyDataSetChanged();
        }
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            closeButtonTv.setEnabled(true);
            closeButtonTv.setText(String.format("快速平仓(%s)", selectedOrderNos.size() + ""));
        } else {
            closeButtonTv.setEnabled(false);
            closeButtonTv.setText("快速平仓");
        }
    }

    // 风险提醒弹框
    public void checkRiskWarning(String productId) {
        // The productId argument is not used; the request carries this.productId as typeId. A
        // JSONException here is only printed.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("typeId", this.productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getApiService()
                .fetchRiskWarning(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<DangerEntity>() {
                    @Override
                    public void onSuccess(DangerEntity result) {
                        // A dialog appears only when isCheck is "1" and the content is non-empty.
                        // Failures are silent.
                        if (result != null && !TextUtils.isEmpty(result.isCheck) && result.isCheck.equals("1") &&
                                !TextUtils.isEmpty(result.checkContent)) {
                            showRiskDialog("风险提醒", result.checkContent);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }

    /**
     * Creates a new dialog on each call; its one button only dismisses it.
     */
    public void showRiskDialog(String title, String content) {
        CommonDialog mRiskDialog = new CommonDialog(this);
        mRiskDialog.setTitle(title);
        mRiskDialog.setMessage(content);
        mRiskDialog.setPositiveButton("我知道了", new CommonDialog.CommonDialogCallback() {
            @Override
            public void onConfirm() {
                mRiskDialog.dismiss();
            }
        });
        mRiskDialog.show();
    }

    /**
     * EasyPermissions calls this again once request code 123 is fully granted, so the granted path
     * runs either at once or after the prompt.
     */
    @AfterPermissionGranted(123)
    public void storageTask() {
        Logger.logError("methodRequiresTwoPermission");
        if (hasStoragePermission()) {
            handlePermissionGranted();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(ProductDetailActivity_K.this,
                    getString(R.string.rationale_storage),
                    123,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(ProductDetailActivity_K.this, "android.permission.READ_EXTERNAL_STORAGE");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ProductDetailActivity_K.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        handlePermissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog appSettingsDialog = new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("").build();
            appSettingsDialog.show();
        }

    }

    /**
     * When the app-level permission check fails, the permission dialog is shown instead. Otherwise
     * a pending closeWareHouse is shown once as a close-profit notice, with flag 0 labelled buy
     * up, and is then cleared.
     */
    private void handlePermissionGranted() {
        if (!PermissionSettingsUtil.hasPermission(this)) {
            showPermissionDialog();
        } else {
            if (null != warningDialog && warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            if (closeWareHouse != null) {
                String buyType = closeWareHouse.flag == 0 ? "买涨" : "买跌";
                String spread = String.format("%s%s手", buyType, closeWareHouse.quantity);
                String fProfit = "" + closeWareHouse.close_profit;
                AppCommonUtils.showCloseProfit(ProductDetailActivity_K.this,
                        PriceFormatter.formatMoney(this, Float.parseFloat(fProfit)), spread,
                        MarketState.getProductCategory(closeWareHouse.product_name));
                closeWareHouse = null;
            }

        }
    }

    /**
     * 切换商品
     *
     * @param currentProductId
     */
    private void showChangeProductPopup(String currentProductId) {
        // The product list drops down from the product switcher.
        View view = LayoutInflater.from(ProductDetailActivity_K.this).inflate(R.layout.popup_change_product, null);
        bindChangeProductList(view);
        changeProductPopup = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize((int) ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setDim(true)
                .build();
        changeProductPopup.showAsDropDown(this, mLinChangeProduct);
    }

    private PopupDialog changeProductPopup;

    private void bindChangeProductList(View view) {
        // Tapping the outer layout closes the list.
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeProductPopup != null && changeProductPopup.isShowing()) {
                    changeProductPopup.dismiss();
                }
            }
        });
        LinearLayout Lin_Product_ListView = view.findViewById(R.id.lin_product_list);
        Lin_Product_ListView.removeAllViews();
        // Builds one row per product in the in-memory list. The current product is highlighted
        // with a check mark, and the last row hides its divider. An error in one row is swallowed,
        // so only that row is left out.
        for (int i = 0; i < MarketState.etListResult.products.size(); i++) {
            try {
                final ETProductEntity product = MarketState.etListResult.products.get(i);
                View childView = LayoutInflater.from(ProductDetailActivity_K.this).inflate(R.layout.chilview_product_change, null);
                TextView productNameTv = childView.findViewById(R.id.txt_product_name);
                ImageView mImgSelected = childView.findViewById(R.id.image_select);
                if (product != null && !TextUtils.isEmpty(product.id) && TextUtils.equals(productId, product.id)) {
                    productNameTv.setTextColor(getResources().getColor(R.color.color_FFAE00));
                    mImgSelected.setVisibility(View.VISIBLE);
                } else {
                    productNameTv.setTextColor(getResources().getColor(R.color.color_333333));
                    mImgSelected.setVisibility(View.GONE);
                }
                if (product != null && !TextUtils.isEmpty(product.name)) {
                    productNameTv.setText(product.name);
                }
                if (i == MarketState.etListResult.products.size() - 1) {
                    childView.findViewById(R.id.view_line).setVisibility(View.GONE);
                } else {
                    childView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                }
                // Choosing a row sets productId and clears lastQuoteList before reloadProduct, so
                // the next tick posts event 82 for the new product.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productId = product.id;
                        lastQuoteList = null;
                        reloadProduct();
                        if (changeProductPopup != null && changeProductPopup.isShowing()) {
                            changeProductPopup.dismiss();
                        }
                    }
                });
                Lin_Product_ListView.addView(childView);
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void onResume() {
        // Each resume refreshes the title, user info, holdings, one-full info and talent status.
        // It then starts polling with an immediate tick, followed by one tick per second.
        super.onResume();
        MobclickAgent.onResume(this);

        productNameTv.setText(currentProduct.name);
        loadUserInfo();
        loadHeldOrders();
        loadOnceFullInfo();
        loadTalentStatus();
        refreshExtras();
        refreshHandler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        // Stops polling, closes the holdings popup and clears the selection, so the popup has to
        // be reopened after returning. Exceptions are swallowed.
        super.onPause();
        MobclickAgent.onPause(this);
        try {

            refreshHandler.removeCallbacks(refreshTask);
            if (haveWarehousePopup != null && haveWarehousePopup.isShowing()) {
                haveWarehousePopup.dismiss();
            }
            selectedOrderNos.clear();
        } catch (Exception ex) {
        }
    }


    /**
     * Keeps the last non-null reply; a failure leaves the old value.
     */
    private void loadOnceFullInfo() {
        ApiClient.getInstance().getApiService()
                .fetchOneFull()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<OnceFullBean>() {
                    @Override
                    public void onSuccess(OnceFullBean result) {
                        if (result != null) {
                            onceFullInfo = result;
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {

                    }
                });
    }

    /**
     * When the user acknowledges the dialog, devices from one manufacturer are sent to a
     * vendor-specific settings screen, and all others to the app's settings page.
     */
    public void showPermissionDialog() {
        HomePermissionWinDialog homePermissionWinDialog = HomePermissionWinDialog.newInstance();
        homePermissionWinDialog.setOnKnowClickListener(new HomePermissionWinDialog.OnKnowClickListener() {
            @Override
            public void onKnowClick() {
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    PermissionSettingsUtil.openXiaomiSettings(ProductDetailActivity_K.this);
                } else {
                    PermissionSettingsUtil.openAppSettings(ProductDetailActivity_K.this);
                }
            }
        });
        homePermissionWinDialog.showIfNotShowing(getSupportFragmentManager());
    }

    /**
     * Adds a one-shot global layout listener that removes itself on its first call, using the API
     * 16 removal method or, below that level, the older one. The switch has only a default case,
     * so position has no effect.
     */
    public void addViewToContainer(View view, final int position) {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getWindow().getDecorView().getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            getWindow().getDecorView().getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        switch (position) {
                            default:
                                return;
                        }
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In guide mode the back key is swallowed, matching the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showRegisterGuide ==true) {
              return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
