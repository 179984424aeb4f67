/*
 * Lists the orders an expert currently holds and lets the user copy one through a buy popup. On
 * resume it loads the order list and the data behind the recharge button. It also starts a loop
 * that writes fresh prices into MarketState every second, refreshing the list and, while the popup
 * is open, the popup's price. Selecting an order records its type and order id, finds that
 * product's three quotas, fetches high/low figures and opens the popup. The inner BuyWinowds reads
 * the fragment's typeId, product, quotas, highLow, currentPrice and onceFull, and dismissing the
 * popup resets that shared state.
 */
package com.tj.dasheng.ui.buywith;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ExpertOrderCenterBeingAdapter;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.listener.OrderClickListener;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.ExpertOrderCenterBeingBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.PagerFragment;
import com.tj.dasheng.views.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that flags the non-default constructor. Re-creation still works
 * because that constructor also stores expertId in the arguments.
 */
@SuppressLint("ValidFragment")
public class ExpertOrderCenterBeingFragment extends PagerFragment implements OrderClickListener {

    /**
     * Bound in initView; the pull gesture reloads the order list.
     */
    @BindView(R.id.pull_refresh_listview)
    PullToRefreshListView pullToRefreshListView;

    private ExpertOrderCenterBeingAdapter orderAdapter;
    @BindView(R.id.txt_hint_buywith_empty)
    TextView mViewEmpty;


    /**
     * Created on the thread that constructs the fragment, so refreshTask runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Fetches prices, then posts itself again after 1000 ms. Each post starts its own chain, and
     * removeCallbacks in onPause or stopRefresh removes every pending run of it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPrices();
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Backing list handed to the adapter. loadOrderList refills it in place on each response.
     */
    private List<ExpertOrderCenterBeingBean> orders = new ArrayList<>();

    /**
     * buyWindow and buyPopup exist only while the popup is open; the dismiss listener sets both to
     * null.
     */
    private BuyWinowds buyWindow;
    private PopupDialog buyPopup;
    private ETProductEntity product;
    private List<TradeQuota> quotas = new ArrayList<>();
    private HighLowBean highLow;
    private OnceFullBean onceFull;
    /**
     * Null until the first price tick, and 0 when no price is known. setUpWindow shows a price
     * only when this is non-null and non-zero.
     */
    private Float currentPrice;
    //获取产品详情中的产品类型的标示
    private String typeId;
    /**
     * Read back from the arguments in initView, so it survives re-creation.
     */
    private String expertId;
    /**
     * Id of the expert order being copied; placeOrder sends it as tobuyOrderid.
     */
    private String orderId;

    public ExpertOrderCenterBeingFragment() {
    }

    /**
     * expertId goes in the arguments too, so the fragment that the framework re-creates through
     * the empty constructor gets it back.
     */
    @SuppressLint("ValidFragment")
    public ExpertOrderCenterBeingFragment(String expertId) {
        // Stored under "manid", the key initView reads back.
        this.expertId = expertId;
        Bundle arguments = new Bundle();
        arguments.putString("manid", expertId);
        setArguments(arguments);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expertordercenterbeing;
    }

    @Override
    protected void initView(View view) {
        // Views must be bound before any @BindView field is touched. getArguments() is non-null
        // only when the one-argument constructor, or a re-creation from it, set the arguments.
        ButterKnife.bind(this, view);
        expertId = getArguments().getString("manid");
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        orderAdapter = new ExpertOrderCenterBeingAdapter();
        orderAdapter.setOnOrderClickListener(this);
        // The fragment receives both row selections and row clicks from the adapter, through
        // onOrderSelected and onOrderClick.
        pullToRefreshListView.setAdapter(orderAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrderList();
                // loadOrderList only starts an asynchronous request, so the pull indicator closes
                // at once rather than when the list arrives.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Requests the full price snapshot. A failure is ignored, and the next tick tries again one
     * second later.
     */
    private void refreshPrices() {
        ApiClient
                .getInstance()
                .getApiService()
                .fetchProductPrice(RequestBuilder.build(null))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice price) {
                        // A null reply leaves MarketState and the popup untouched.
                        if (price != null) {
                            // The previous snapshot is kept in lastProductPrice before the new one
                            // replaces it. The list then redraws against the new prices.
                            MarketState.lastProductPrice = MarketState.selectedProductPrice;
                            MarketState.selectedProductPrice = price;

                            if (orderAdapter != null) {
                                orderAdapter.notifyDataSetChanged();
                            }
                            applyCurrentPrice();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    /**
     * Acts only while the popup is showing for a type. It scans the price rows for one with at
     * least 7 entries whose entry 0 equals typeId, takes entry 2 as the price (an empty entry
     * gives 0) and pushes it to the popup. For example, the row for typeId "12" with entry 2 "3.5"
     * sets currentPrice to 3.5. With no popup, currentPrice drops back to 0, and a non-numeric
     * entry 2 throws NumberFormatException.
     */
    private void applyCurrentPrice() {
        if (buyPopup != null && buyPopup.isShowing() && !TextUtils.isEmpty(typeId) && buyWindow != null) {
            for (List<String> item : MarketState.selectedProductPrice.getPrices()) {
                if (item != null && item.size() >= 7 && item.get(0) != null && item.get(0).equals(typeId + "")) {
                    if (!TextUtils.isEmpty(item.get(2))) {
                        currentPrice = Float.parseFloat(item.get(2));
                    } else {
                        currentPrice = 0f;
                    }
                    buyWindow.updatePrice(currentPrice);
                    // Stops at the first matching row.
                    break;
                }
            }
        } else {
            currentPrice = 0f;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the price loop and reloads both the list and the recharge data each time the page
        // comes back to the foreground.
        handler.post(refreshTask);
        loadOrderList();
        loadOnceFull();
    }

    /**
     * Caches the data behind the recharge button, which setUpWindow reads. A failure or a null
     * reply keeps the previous value.
     */
    private void loadOnceFull() {
        ApiClient
                .getInstance()
                .getApiService()
                .fetchOneFull()
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<OnceFullBean>() {
            @Override
            public void onSuccess(OnceFullBean entity) {
                if (entity != null) {
                    onceFull = entity;
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the price loop while paused. The list is not reloaded until onResume or
        // startRefresh.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Public counterpart of onResume's start-up that skips reloading the recharge data.
     * stopRefresh halts only the price loop.
     */
    public void startRefresh() {
        handler.post(refreshTask);
        loadOrderList();
    }

    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Posts the expert id as encrypted JSON. A non-empty reply replaces the list and shows it. An
     * empty or null reply, or a failure, empties the list and shows the empty hint instead, and a
     * failure also toasts the server's message.
     */
    private void loadOrderList() {
        JSONObject obj = new JSONObject();
        obj.put("", expertId);
        ApiClient.getInstance().getApiService().fetchExpertHoldOrders(RequestEncryptor.encrypt(obj.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<List<ExpertOrderCenterBeingBean>>() {
                    @Override
                    public void onSuccess(List<ExpertOrderCenterBeingBean> orderBuyWiths) {
                        // Cleared first so each reply replaces the list instead of appending to
                        // it.
                        orders.clear();
                        if (orderBuyWiths != null && orderBuyWiths.size() > 0) {
                            orders.addAll(orderBuyWiths);
                            orderAdapter.setData(orders);
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            mViewEmpty.setVisibility(View.GONE);
                        } else {
                            orderAdapter.clear();
                            pullToRefreshListView.setVisibility(View.GONE);
                            mViewEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.show(message);
                        orders.clear();
                        orderAdapter.clear();
                        pullToRefreshListView.setVisibility(View.GONE);
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onOrderSelected(ExpertOrderCenterBeingBean orderBuyWith) {
        // The order's flag is passed on as the popup's initial direction, which OnClickView treats
        // as "0" for up and "1" for low.
        typeId = "";
        orderId = "";
        typeId = orderBuyWith.getTypeId() + "";
        orderId = orderBuyWith.getOrderId() + "";
        loadProductQuotas(orderBuyWith.getFlag());
    }

    /**
     * Stops silently if no type is selected or MarketState has no product list. After the search
     * it stops unless product is set and quotas holds exactly three entries, one for each size row
     * in the popup. A matching product replaces both product and quotas.
     */
    private void loadProductQuotas(final int flag) {
        if (TextUtils.isEmpty(typeId)) {
            return;
        }

        if (MarketState.etListResult == null || MarketState.etListResult.products == null || MarketState.etListResult.products.size() <= 0) {
            return;
        }
        List<ETProductEntity> products = MarketState.etListResult.products;
        for (ETProductEntity item : products) {
            if (!TextUtils.isEmpty(item.id) && TextUtils.equals(item.id, typeId)) {
                product = item;
                quotas.clear();
                quotas.addAll(product.items);
                break;
            }
        }
        if (product == null || quotas == null || quotas.size() != 3) {
            return;
        }
        loadHighLow(typeId, flag);
    }

    /**
     * typeName carries the type id. The popup opens whether or not the request succeeds. On
     * failure highLow keeps whatever it held, which is null after a previous dismiss, and
     * setUpWindow then leaves the up/low figures unset.
     */
    private void loadHighLow(final String typeName, final int position) {
        JSONObject object = new JSONObject();
        object.put("typeName", typeName);

        ApiClient
                .getInstance()
                .getApiService()
                .fetchHighLow(RequestEncryptor.encryptTyped(object.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<HighLowBean>() {
                    @Override
                    public void onSuccess(HighLowBean entitty) {
                        highLow = entitty;
                        showBuyPopup(position);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showBuyPopup(position);
                    }
                });
    }

    /**
     * Does nothing while a popup is already showing. The height is a whole-number 4/5 of the
     * screen: a screen height of 2340 gives 2340 / 5 = 468, times 4 = 1872.
     */
    private void showBuyPopup(int position) {
        if (buyPopup == null || !buyPopup.isShowing()) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_uporlow_new, null);
            // The holder is bound and filled before the dialog is built, so the content is ready
            // when it appears.
            initBuyWindow(contentView, position);

            buyPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                    .setContentView(contentView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, AppCommonUtils.getScreenHeight(getActivity()) / 5 * 4)
                    .setTouchable(true)
                    .setFocusable(true)
                    .setOutsideTouch(true)
                    .build();
            buyPopup.show(getActivity());

            // Runs however the window is dismissed: the close icon, after placing an order, or by
            // the window itself. It resets every piece of state the popup used. The next order
            // selection therefore builds a fresh BuyWinowds, the price loop stops updating the
            // popup because typeId is empty, and old quotas and high/low figures are not reused.
            buyPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (buyPopup != null) {
                        buyPopup.dismiss();
                    }

                    if (buyWindow != null)

                    {
                        buyWindow = null;
                    }

                    if (buyPopup != null)

                    {
                        buyPopup = null;
                    }

                    typeId = "";

                    if (product != null)

                    {
                        product = null;
                    }

                    if (quotas != null && quotas.size() > 0)

                    {
                        quotas.clear();
                    }

                    if (highLow != null)

                    {
                        highLow = null;
                    }
                    // Resets to 0, the "no known price" value, rather than to null.
                    currentPrice = 0f;
                }
            });
        }
    }

    /**
     * Creates the holder only when none exists, but always re-runs setUpWindow, which resets
     * sizes, seek bars and texts.
     */
    private void initBuyWindow(View view, int position) {
        if (buyWindow == null) {
            buyWindow = new BuyWinowds(view, position);
        }

        if (buyWindow != null) {
            buyWindow.setUpWindow();
        }
    }

    /**
     * Holds the popup's views and the order being built: the direction, the chosen quota's strings
     * and the stop levels. Its views are filled in by the generated binding class, and it reads
     * the fragment's shared fields directly.
     */
    class BuyWinowds {
        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;
        @BindView(R.id.rel_once_recharge)
        RelativeLayout rel_once_recharge;
        @BindView(R.id.txt_once_show_content)
        TextView txt_once_show_content;
        @BindView(R.id.txt_OrderWindows_Price)
        TextView txt_OrderWindows_Price;
        @BindView(R.id.tv_place_oder)
        TextView placeOder;
        @BindView(R.id.txt_unit_income)
        TextView txt_unit_income;
        @BindView(R.id.txt_hold_fee)
        TextView txt_hold_fee;
        @BindView(R.id.txt_Available_money)
        TextView txt_Available_money;
        @BindView(R.id.noGridView)
        NoScrollGridView noScrollGridView;
        @BindView(R.id.lin_buy_up)
        LinearLayout mLinBuyUp;
        @BindView(R.id.txt_buy_up)
        TextView mTxtBuyUp;
        @BindView(R.id.txt_buy_up_num_percentage)
        TextView mTxtBuyUpNumPercentage;
        @BindView(R.id.lin_buy_low)
        LinearLayout mLinBuyLow;
        @BindView(R.id.txt_buy_low)
        TextView mTxtBuyLow;
        @BindView(R.id.txt_buy_low_num_percentage)
        TextView mTxtBuyLowNumPercentage;
        @BindView(R.id.txt_product_name)
        TextView txt_product_name;
        @BindView(R.id.txt_hint_loss_profit)
        TextView txt_hint_loss_profit;
        @BindView(R.id.txt_construction_fee)
        TextView txt_construction_fee;
        @BindView(R.id.txt_allneed_money)
        TextView txt_allneed_money;
        @BindView(R.id.txt_coupon_size)
        TextView txt_coupon_size;
        @BindView(R.id.checkbox_available_balance)
        CheckBox mCheckboxAvailableBalance;
        @BindView(R.id.txt_go_Recharge)
        TextView txtGoRecharge;
        @BindView(R.id.image_close)
        ImageView imageClose;
        @BindView(R.id.txt_start_buy)
        TextView txtStartBuy;
        @BindView(R.id.txt_seekBar_add_position)
        TextView txtSeekBarAddPosition;
        @BindView(R.id.txt_seekBar_less_position)
        TextView txtSeekBarLessPosition;
        @BindView(R.id.txt_profit_money)
        TextView txtProfitMoney;
        @BindView(R.id.txt_loss_money)
        TextView txtLossMoney;
        @BindView(R.id.lin_buysize_one)
        LinearLayout linBuySizeOne;
        @BindView(R.id.txt_buy_size_one)
        TextView txtBuySizeOne;
        @BindView(R.id.txt_onetype_one)
        TextView txtOnetypeOne;
        @BindView(R.id.txt_profitamount_one)
        TextView txtProfitamountOne;
        @BindView(R.id.lin_buysize_two)
        LinearLayout linBuySizeTwo;
        @BindView(R.id.txt_buy_size_two)
        TextView txtBuySizeTwo;
        @BindView(R.id.txt_onetype_two)
        TextView txtOnetypeTwo;
        @BindView(R.id.txt_profitamount_two)
        TextView txtProfitamountTwo;
        @BindView(R.id.lin_buysize_three)
        LinearLayout linBuySizeThree;
        @BindView(R.id.txt_buy_size_three)
        TextView txtBuySizeThree;
        @BindView(R.id.txt_onetype_three)
        TextView txtOnetypeThree;
        @BindView(R.id.txt_profitamount_three)
        TextView txtProfitamountThree;
        @BindView(R.id.lin_coupon)
        LinearLayout linCoupon;

        /**
         * "0" for up and "1" for low. It is compared as a string throughout and parsed to int only
         * for switchDirection.
         */
        private String direction = "0";
        /**
         * These copy the selected quota's fields as strings. selectBuySize first sets price and
         * fee to "0" and fills all of them only when all five quota fields are non-empty.
         */
        private String price = "";

        private String fee = "";
        /**
         * Empty until a complete quota has been selected. Size-row taps and the start button do
         * nothing while it is empty.
         */
        private String quoteId = "";
        private String fluPrice = "";
        private String holdFee = "";
        private String profitPercent = "";
        /**
         * Sent as lossLimit; updateLossText rewrites it from lossLevel.
         */
        private String lossPercent = "75"; //止损
        PendingOrderBuySizeAdapter sizeAdapter;
        private LinearLayout selectedLayout;
        /**
         * Seek progress plus one. Values above 7 mean the 75% default; otherwise the loss is 10 ×
         * level percent.
         */
        private int lossLevel = 8;
        /**
         * Seek progress plus one. profitPercent is 10 × this, so a level of 20 gives "200".
         */
        private int profitLevel;
        /**
         * Index i of each array matches quotas.get(i), rows one to three.
         */
        private LinearLayout[] sizeLayouts;
        private TextView[] sizeTexts;
        private TextView[] typeTexts;
        private TextView[] profitTexts;
        HLUserInfoEntity userInfo;

        public BuyWinowds(View view, int position) {
            // The order's flag becomes the starting direction.
            direction = position + "";

            ButterKnife.bind(this, view);

            linCoupon.setVisibility(View.GONE);

            // The balance checkbox is shown ticked and cannot be changed.
            mCheckboxAvailableBalance.setChecked(true);
            mCheckboxAvailableBalance.setEnabled(false);
            // Cached user info, read once here. When it is null, the balance display and the
            // over-balance check are skipped.
            userInfo = CacheUtils.get(getActivity(), "hluserinfo");

            sizeLayouts = new LinearLayout[]{linBuySizeOne, linBuySizeTwo, linBuySizeThree};
            sizeTexts = new TextView[]{txtBuySizeOne, txtBuySizeTwo, txtBuySizeThree};
            typeTexts = new TextView[]{txtOnetypeOne, txtOnetypeTwo, txtOnetypeThree};
            profitTexts = new TextView[]{txtProfitamountOne, txtProfitamountTwo, txtProfitamountThree};

            AppCommonUtils.applyDinFont(txt_OrderWindows_Price, getContext());
        }


        /**
         * Premium-level types show only the whole part of the price, truncated by intValue, so
         * 1234.9 shows as 1234. Other types pass the float to PriceFormatter. product must be
         * non-null for the integer form to apply.
         */
        public void updatePrice(Float currentPrice) {
            if (product != null && !TextUtils.isEmpty(typeId) && MarketState.isPremiumLevel(typeId)) {
                PriceFormatter.setPriceText(getActivity(), txt_OrderWindows_Price, R.color.color_f74f54, currentPrice.intValue() + "");
            } else {
                PriceFormatter.setPriceText(getActivity(), txt_OrderWindows_Price, R.color.color_f74f54, currentPrice);
            }
        }

        @OnClick({R.id.lin_buy_up,
                R.id.lin_buy_low,
                R.id.image_close,
                R.id.lin_buysize_one,
                R.id.lin_buysize_two,
                R.id.lin_buysize_three,
                R.id.txt_go_Recharge,
                R.id.txt_start_buy,
                R.id.lin_coupon,
                R.id.lin_use_balance})
        public void OnClickView(View view) {
            // Single handler for every bound tap. lin_coupon and lin_use_balance have no case
            // here, so tapping them does nothing.
            switch (view.getId()) {
            case R.id.image_close:
                if (buyPopup != null) {
                    buyPopup.dismiss();
                }
                break;
            case R.id.lin_buy_up:
                // Fast repeat taps are ignored, and tapping the direction already chosen returns
                // early. The field is updated before switchDirection because its helpers read the
                // field.
                if (!ScreenUtils.isFastClick()) {
                    if (TextUtils.equals("0", direction)) {
                        return;
                    } else {
                        direction = "0";
                        switchDirection(0);
                    }
                }
                break;
            case R.id.lin_buy_low:
                if (!ScreenUtils.isFastClick()) {
                    if (TextUtils.equals("1", direction)) {
                        return;
                    } else {
                        direction = "1";
                        switchDirection(1);
                    }
                }
                break;
            case R.id.lin_buysize_one:
                // A row can be chosen only after some complete quota has set quoteId. Tapping the
                // row already chosen is ignored.
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                if (selectedLayout == linBuySizeOne) {
                    return;
                }
                selectBuySize(linBuySizeOne);
                break;
            case R.id.lin_buysize_two:
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                if (selectedLayout == linBuySizeTwo) {
                    return;
                }
                selectBuySize(linBuySizeTwo);
                break;
            case R.id.lin_buysize_three:
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                if (selectedLayout == linBuySizeThree) {
                    return;
                }
                selectBuySize(linBuySizeThree);
                break;
            case R.id.txt_go_Recharge:
                startActivity(RechargeActivity.class);
                break;

            case R.id.txt_start_buy:
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                // Disabled before the request so another tap cannot send a second order meanwhile.
                // The next setUpWindow or updateCostText enables it again.
                txtStartBuy.setEnabled(false);
                placeOrder(quoteId, direction, sizeAdapter.getSelectedSize(), profitPercent, lossPercent, orderId);
                break;
            }
        }

        /**
         * Progress runs from 0 to the bar's max, so each level is progress + 1. The loss bar (max
         * 7) gives levels 1 to 8, and the profit bar gives 1 to 10 or 1 to 20.
         */
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getId() == R.id.seekBar_less)     //止损
                {
                    lossLevel = 1 + progress;
                    updateLossText();
                } else if (seekBar.getId() == R.id.seekBar_add)   //止盈
                {
                    profitLevel = 1 + progress;
                    updateProfitText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the event to the analytics agent; no order state changes here.
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        };

        /**
         * Order matters here. sizeAdapter is created before anything reads getSelectedSize. The
         * seek bars are set before the listener is attached, so setProgress does not notify it and
         * the levels are assigned by hand. switchDirection runs last, once the rows and
         * selectedLayout are ready.
         */
        public void setUpWindow() {
            sizeAdapter = new PendingOrderBuySizeAdapter();
            noScrollGridView.setAdapter(sizeAdapter);
            sizeAdapter.setItems(buildSizeOptions());
            // The order starts at a size of one.
            sizeAdapter.setSelectedSize(1);
            sizeAdapter.setDirection(direction);
            seekBarLess.setMax(7);
            seekBarLess.setProgress(7);
            if (MarketState.isPremiumLevel(typeId)) {
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
            }
            profitLevel = 20;
            lossLevel = 8;
            seekBarAdd.setOnSeekBarChangeListener(seekListener);
            seekBarLess.setOnSeekBarChangeListener(seekListener);

            // If the cached recharge data carries activity text, the button shows it on a yellow
            // background; otherwise it shows its default label with no background.
            if (onceFull != null && !TextUtils.isEmpty(onceFull.getChargeActivity())) {
                txtGoRecharge.setBackgroundResource(R.drawable.shape_round_yellow_button);
                txtGoRecharge.setTextColor(Color.parseColor("#333333"));
                txtGoRecharge.setText(onceFull.getChargeActivity());
            } else {
                txtGoRecharge.setTextColor(Color.parseColor("#FFC20B"));
                txtGoRecharge.setText("去充值");
                txtGoRecharge.setBackground(null);
            }

            if (currentPrice != null && currentPrice != 0f) {
                if (!TextUtils.isEmpty(typeId) && MarketState.isPremiumLevel(typeId)) {
                    PriceFormatter.setPriceText(getContext(), txt_OrderWindows_Price, R.color.color_f74f54, currentPrice.intValue() + "");
                } else {
                    PriceFormatter.setPriceText(getContext(), txt_OrderWindows_Price, R.color.color_f74f54, currentPrice);
                }
            }

            if (userInfo != null) {
                PriceFormatter.setBalanceText(getActivity(), txt_Available_money, R.color.black, Float.valueOf(Float.parseFloat(userInfo.getBallance() + "")));
            }

            // With the initial five options, the fifth (99) is not a size: tapping it swaps in 1
            // to 10 without changing the selection. Any other tap selects that value; for example,
            // position 2 of 1, 5, 8, 10, 99 selects 8. Every money text is then recomputed.
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    if (sizeAdapter.getItems().size() == 5) {
                        if (position == 4) {
                            sizeAdapter.setItems(buildSizeRange());
                        } else {
                            sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                        }
                    } else {
                        sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                    }
                    updateLossText();
                    updateProfitText();
                    updateProfitAmounts();
                    updateCostText();
                }
            });

            txtStartBuy.setEnabled(true);
            if (highLow != null && !TextUtils.isEmpty(highLow.getHigh())) {
                mTxtBuyUpNumPercentage.setText(highLow.getHigh() + "");
            }

            if (highLow != null && !TextUtils.isEmpty(highLow.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLow.getLow() + "");
            }

            // Fills each row from its quota and divides by 100. Price "5000" shows 50 (integer
            // division), and flu_price "150" at size 1 shows +1.5. The first row becomes
            // selectedLayout, so switchDirection below selects it, and a non-integer price throws
            // NumberFormatException.
            if (quotas != null && quotas.size() > 0) {
                for (int i = 0; i < quotas.size(); i++) {
                    switch (i) {
                        case 0:
                            selectedLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            txtBuySizeOne.setText(Integer.parseInt(quotas.get(0).price) / 100 + "");
                            txtProfitamountOne.setText("+" + Float.parseFloat(quotas.get(0).flu_price) / 100f * sizeAdapter.getSelectedSize());
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(quotas.get(1).price) / 100 + "");
                            txtProfitamountTwo.setText("+" + Float.parseFloat(quotas.get(1).flu_price) / 100f * sizeAdapter.getSelectedSize());
                            break;
                        case 2:
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(quotas.get(2).price) / 100 + "");
                            txtProfitamountThree.setText("+" + Float.parseFloat(quotas.get(2).flu_price) / 100f * sizeAdapter.getSelectedSize());
                            break;
                    }
                }
            }

            // The hint differs for premium-level types, in line with their larger profit-bar range
            // set above.
            if (MarketState.isPremiumLevel(typeId)) {
                txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
            } else {
                txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
            }
            if (product != null && !TextUtils.isEmpty(product.name)) {
                txt_product_name.setText(product.name + "");
            }

            AppCommonUtils.applyDinFont(txt_allneed_money, getActivity());
            AppCommonUtils.applyDinFont(txt_Available_money, getActivity());

            mCheckboxAvailableBalance.setEnabled(false);
            linBuySizeOne.setEnabled(true);
            linBuySizeTwo.setEnabled(true);
            linBuySizeThree.setEnabled(true);
            noScrollGridView.setEnabled(true);
            txtGoRecharge.setClickable(true);
            imageClose.setClickable(true);
            mLinBuyUp.setEnabled(true);
            mLinBuyLow.setEnabled(true);
            placeOder.setVisibility(View.GONE);
            // Paints the direction buttons and selects the current row, which fills price and fee
            // and the cost, profit and loss texts.
            switchDirection(Integer.parseInt(direction));
        }

        /**
         * Paints the chosen row in the direction's colour and the others white, then copies that
         * quota's fields. If any of its five fields is empty, it returns early, leaving price and
         * fee at "0" and the texts not recomputed. Otherwise it refreshes the cost, profit and
         * loss texts.
         */
        private void selectBuySize(LinearLayout layout) {
            selectedLayout = layout;
            for (LinearLayout item : sizeLayouts) {
                if (item == layout) {
                    if (direction.equals("0")) {
                        item.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                    } else if (direction.equals("1")) {
                        item.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                    }
                } else {
                    item.setBackgroundResource(R.drawable.white);
                }
            }

            price = "0";
            fee = "0";
            if (layout == linBuySizeOne) {
                if (TextUtils.isEmpty(quotas.get(0).price)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(0).fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(0).id)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(0).hold_fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(0).flu_price)) {
                    return;
                }
                quoteId = quotas.get(0).id;
                price = quotas.get(0).price;
                fee = quotas.get(0).fee;
                fluPrice = quotas.get(0).flu_price;
                holdFee = quotas.get(0).hold_fee;
                highlightSizeText(txtBuySizeOne);
            } else if (layout == linBuySizeTwo) {
                if (TextUtils.isEmpty(quotas.get(1).price)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(1).fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(1).id)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(1).hold_fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(1).flu_price)) {
                    return;
                }
                quoteId = quotas.get(1).id;
                price = quotas.get(1).price;
                fee = quotas.get(1).fee;
                fluPrice = quotas.get(1).flu_price;
                holdFee = quotas.get(1).hold_fee;
                highlightSizeText(txtBuySizeTwo);
            } else if (layout == linBuySizeThree) {
                if (TextUtils.isEmpty(quotas.get(2).price)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(2).fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(2).id)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(2).hold_fee)) {
                    return;
                }
                if (TextUtils.isEmpty(quotas.get(2).flu_price)) {
                    return;
                }
                quoteId = quotas.get(2).id;
                price = quotas.get(2).price;
                fee = quotas.get(2).fee;
                fluPrice = quotas.get(2).flu_price;
                holdFee = quotas.get(2).hold_fee;
                highlightSizeText(txtBuySizeThree);
            }
            updateCostText();
            updateProfitText();
            updateLossText();
        }

        /**
         * Colours the chosen size label for the direction and greys the others. It needs all three
         * labels.
         */
        private void highlightSizeText(TextView textView) {
            if (sizeTexts == null || sizeTexts.length != 3) {
                return;
            }
            for (TextView item : sizeTexts) {
                if (item == textView) {
                    if (direction.equals("0")) {
                        item.setTextColor(getResources().getColor(R.color.color_FF424A));
                    } else {
                        item.setTextColor(getResources().getColor(R.color.color_0cb46a));
                    }
                } else {
                    item.setTextColor(getResources().getColor(R.color.color_657180));
                }
            }
        }

        /**
         * Rewrites each row's potential gain as flu_price × selected size, through
         * PriceFormatter.format. It needs three quotas and skips any quota that is null or lacks
         * flu_price.
         */
        private void updateProfitAmounts() {
            if (quotas == null || quotas.size() < 3) {
                return;
            }
            if (quotas.get(0) != null && !TextUtils.isEmpty(quotas.get(0).flu_price)) {
                txtProfitamountOne.setText("+" + PriceFormatter.format(Float.parseFloat(quotas.get(0).flu_price) * sizeAdapter.getSelectedSize()));
            }
            if (quotas.get(1) != null && !TextUtils.isEmpty(quotas.get(1).flu_price)) {
                txtProfitamountTwo.setText("+" + PriceFormatter.format(Float.parseFloat(quotas.get(1).flu_price) * sizeAdapter.getSelectedSize()));
            }
            if (quotas.get(2) != null && !TextUtils.isEmpty(quotas.get(2).flu_price)) {
                txtProfitamountThree.setText("+" + PriceFormatter.format(Float.parseFloat(quotas.get(2).flu_price) * sizeAdapter.getSelectedSize()));
            }
        }

        /**
         * The parameter shadows the field, so the caller must already have set the field to match.
         * clearSizeTexts, selectBuySize, highlightSizeText and updateProfitColors all read the
         * field.
         */
        private void switchDirection(int direction) {
            sizeAdapter.setDirection(String.valueOf(direction));
            clearSizeTexts();
            // Re-selecting repaints the current row in the new direction's colour.
            selectBuySize(selectedLayout);
            updateProfitColors();
            if (direction == 0) {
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

        /**
         * Blanks the three type labels; both directions produce the same empty text.
         */
        private void clearSizeTexts() {
            if (typeTexts == null || typeTexts.length != 3) {
                return;
            }
            for (TextView item : typeTexts) {
                if (direction.equals("0")) {
                    item.setText("");
                } else if (direction.equals("1")) {
                    item.setText("");
                }
            }
        }

        private void updateProfitColors() {
            if (profitTexts == null || profitTexts.length != 3) {
                return;
            }
            for (TextView item : profitTexts) {
                if (direction.equals("0")) {
                    item.setTextColor(getResources().getColor(R.color.color_FF424A));
                } else {
                    item.setTextColor(getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        /**
         * Loss amount = price × size / 100 × fraction, rounded to two decimals. Above level 7 the
         * fraction is 0.75: price "5000" at size 2 gives 100 × 0.75 = 75.0 and "75%". At level 3
         * the fraction is 0.3, giving 30.0 and "30%". Nothing changes while price is empty.
         */
        private void updateLossText() {
            if (!TextUtils.isEmpty(price)) {
                if (lossLevel > 7) {
                    float lossS = ((float) (Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100f * 0.75f * 100))) / 100;
                    txtLossMoney.setText("-" + lossS + "");
                    lossPercent = "75";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                } else {
                    float lossS = ((float) (Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100f * (lossLevel / 10f) * 100))) / 100;
                    txtLossMoney.setText("-" + lossS + "");
                    lossPercent = 10 * lossLevel + "";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                }
            }
        }

        /**
         * Same formula with profitLevel / 10 as the fraction. Price "5000" at size 2 and level 20
         * gives 100 × 2 = 200.0 and "200%". The percent is updated even when price is empty.
         */
        private void updateProfitText() {
            if (!TextUtils.isEmpty(price)) {
                float profitS = ((float) (Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100f * (profitLevel / 10f) * 100))) / 100;
                txtProfitMoney.setText("+" + profitS + "");
            }
            profitPercent = 10 * profitLevel + "";
            txtSeekBarAddPosition.setText(profitPercent + "%");
        }

        /**
         * Shows price × size divided by 100, truncated: price "5050" at size 1 shows 50, and fee
         * "200" at size 3 shows 6.0. The start button is disabled when the undivided product
         * exceeds the cached balance. price, fee and holdFee must all parse as numbers.
         */
        private void updateCostText() {
            Float computed = Float.parseFloat(price) * sizeAdapter.getSelectedSize();
            Float closeFee = Float.parseFloat(fee) * sizeAdapter.getSelectedSize();
            txt_construction_fee.setText("(平仓手续费：" + closeFee / 100 + "");
            txt_allneed_money.setText(computed.intValue() / 100 + "");
            txt_hold_fee.setText("持仓过夜手续费 " + PriceFormatter.formatAmount(getActivity(), Float.parseFloat(holdFee) * sizeAdapter.getSelectedSize()) + "");
            if (userInfo != null && computed > userInfo.getBallance()) {
                txtStartBuy.setEnabled(false);
                txtStartBuy.setText("");
            } else {
                txtStartBuy.setEnabled(true);
                if (TextUtils.equals("0", direction)) {
                    txtStartBuy.setText("");
                } else {
                    txtStartBuy.setText("");
                }
            }
        }

        /**
         * Five options. The last one is not used as a size: the grid's click handler swaps in the
         * 1 to 10 list when it is tapped.
         */
        private List<Integer> buildSizeOptions() {
            List<Integer> sizes = new ArrayList<>();
            sizes.add(1);
            sizes.add(5);
            sizes.add(8);
            sizes.add(10);
            sizes.add(99);
            return sizes;
        }

        /**
         * Sizes 1 to 10 inclusive.
         */
        private List<Integer> buildSizeRange() {
            List<Integer> sizes = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                sizes.add(i);
            }
            return sizes;
        }

        /**
         * Sends the quota id, size, direction, both limit percents, the type and the copied order
         * id as encrypted JSON. Success and failure both dismiss the popup, which resets the
         * fragment's order state. The analytics events are chosen by flag.
         */
        private void placeOrder(String quoteId, final String flag, int hands, String profitLimit, String lossLimit, String orderId) {
            JSONObject object = new JSONObject();
            object.put("productId", quoteId);
            object.put("quantity", hands);
            object.put("flag", flag);
            object.put("profitLimit", profitLimit);
            object.put("lossLimit", lossLimit);
            object.put("typeId", typeId);
            object.put("tobuyOrderid", orderId);
            ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<PurchaseBean>() {
                        @Override
                        public void onSuccess(PurchaseBean entity) {
                            if (!TextUtils.isEmpty(flag)) {
                                if ("0".equals(flag)) {
                                    EventTracker.trackEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                                }

                                if ("1".equals(flag)) {
                                    EventTracker.trackEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                                }
                            }

                            // The result dialog needs all four fields; otherwise only a toast is
                            // shown.
                            if (entity != null && !TextUtils.isEmpty(entity.getOpenPrice()) && !TextUtils.isEmpty(entity.getFluPrice()) && !TextUtils.isEmpty(entity.getFlag()) && !TextUtils.isEmpty(entity.getQuantity())) {
                                showOrderResult(entity);
                            } else {
                                ToastUtils.show("");
                            }
                            // Refreshes the cached balance that the next popup reads.
                            refreshUserInfo();
                            if (buyPopup != null) {
                                buyPopup.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (!TextUtils.isEmpty(flag)) {
                                if ("0".equals(flag)) {
                                    EventTracker.trackEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                                }

                                if ("1".equals(flag)) {
                                    EventTracker.trackEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                                }
                            }
                            if (buyPopup != null) {
                                buyPopup.dismiss();
                            }
                            ToastUtils.show(message);
                        }
                    });
        }

        /**
         * Updates the cache that the next BuyWinowds constructor reads as userInfo. The current
         * holder's userInfo is not changed.
         */
        private void refreshUserInfo() {
            ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<HLUserInfoEntity>() {
                @Override
                public void onSuccess(HLUserInfoEntity entity) {
                    if (entity != null) {
                        CacheUtils.put(getActivity(), "hluserinfo", entity);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }

        /**
         * Profit is flu_price × quantity, passed to NumberUtils.formatNumber with "100" for
         * premium types and "10" otherwise, at two decimals; both fields must be integer strings.
         * Premium open prices are shown as received, and others go through formatNumber with "10"
         * at one decimal. The dialog and the recharge-data reload run only while the activity is
         * not finishing.
         */
        private void showOrderResult(PurchaseBean entity) {
            String direction = entity.getFlag().equals("0") ? "" : "";
            String profit = MarketState.isPremiumLevel(typeId) ? NumberUtils.formatNumber(String.valueOf(Integer.parseInt(entity.getFluPrice()) * Integer.parseInt(entity.getQuantity())), "100", 2).toString() : NumberUtils.formatNumber(String.valueOf(Integer.parseInt(entity.getFluPrice()) * Integer.parseInt(entity.getQuantity())), "10", 2).toString();

            String openPrice = "";
            if (!TextUtils.isEmpty(entity.getOpenPrice())) {
                if (!TextUtils.isEmpty(typeId)) {
                    if (MarketState.isPremiumLevel(typeId)) {
                        openPrice = entity.getOpenPrice();
                    } else {
                        openPrice = NumberUtils.formatNumber(String.valueOf(entity.getOpenPrice()), "10", 1).toString();
                    }
                }
            }
            // Falls back to a single space when the product or its name is missing.
            String productName = (product == null || TextUtils.isEmpty(product.name)) ? " " : MarketState.getProductCategory(product.name);
            if (!getActivity().isFinishing()) {
                DialogHelper.showBuyWithOrderIntegralSuccess(getActivity(), profit, entity.getMybuyPoint(), entity.getFlag(),
                        productName, String.format("", direction, entity.getQuantity()),
                        openPrice);
                loadOnceFull();
            }
        }
    }

    /**
     * A row click opens the product detail screen for the order's type instead of the buy popup.
     */
    @Override
    public void onOrderClick(ExpertOrderCenterBeingBean orderBuyWith) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", orderBuyWith.getTypeId() + "");
        startActivity(ProductDetailActivity_K.class, bundle);
    }
}
