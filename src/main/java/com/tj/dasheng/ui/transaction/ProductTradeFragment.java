/*
 * Shows one product's live quote panel and lets the user open new orders on it and close held
 * ones. The product comes from the "product_item" argument; its items become the trade tiers, a
 * minute chart child fragment is attached, and the up/down user split is requested.
 * onEventReceived drives updates: code 19 re-reads the shared quote in MarketState and repaints
 * the prices, and code 49 delivers held orders, which are filtered to this product and summed into
 * a floating total. The held row opens a popup whose checked orders go to a confirm dialog and
 * then a batch close request. The buy buttons open an order popup whose tier radios, quantity grid
 * and coupon checkboxes fill shared fields that updateCostTexts draws and the submit methods send.
 */
package com.tj.dasheng.ui.transaction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.BuySizePopWindowAdapter;
import com.tj.dasheng.adapter.HavedwarehouseWindowAdapterNew;
import com.tj.dasheng.adapter.OnCeDismissalWindowsAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.ui.trade.minute_hour.fragment.HomeMinuteHourFragment;
import com.tj.dasheng.util.CouponBadgeUtils;
import com.tj.dasheng.util.HighLowTextUtils;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.PopupDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductTradeFragment extends CommonFragment {
    TextView txtCouponSize;
    TextView txtStartBuy;
    RadioButton radioSizeOne;
    RadioButton radioSizeTwo;
    RadioButton radioSizeThree;
    /**
     * Cached inflated layout. onCreateView inflates and binds only when this is null, so a
     * recreated view reuses the same root and the same bound fields.
     */
    private View rootView;
    /**
     * Set from the arguments in removeLoadingPage. Most methods read its id without a null check,
     * so the "product_item" argument has to be present before onCreateView runs.
     */
    private ETProductEntity productEntity;
    private HomeMinuteHourFragment minuteHourFragment;
    private HighLowBean highLowData;
    private PopupDialog havedWarehousePopup;
    private Dialog dismissalDialog;
    private PopupDialog buyPopup;
    private OnceFullBean onceFullBean;
    TextView productPriceText;
    TextView allFloatingMoneyText;
    CheckBox checkboxHavedAll;
    TextView txtClose;
    View dismissalView;
    OnCeDismissalWindowsAdapter dismissalAdapter;
    /**
     * Price parsed from index 2 of the matching quote row in refreshPrices, or 0 when that entry
     * is empty. It stays null until the first event 19, and bindPopupViews and addViewToContainer
     * check for null before drawing it.
     */
    Float latestPrice;
    /**
     * The coupon images and mLinCoupon are only handed to CouponBadgeUtils, which redraws the
     * badge from the product id on create, resume and after a user info refresh.
     */
    @BindView(R.id.image_transaction_coupon_one)

    ImageView imageTransactionCouponOne;

    @BindView(R.id.image_transaction_coupon_two)

    ImageView imageTransactionCouponTwo;
    /**
     * Comparison price taken from quote index 4, else index 3, else 0. refreshPrices colors the
     * change red with color_FF424A when latestPrice is above it, green with color_00AA3B when
     * below, and grey with color_666666 when equal.
     */
    Float referencePrice;
    /**
     * Quantity grid adapter of the buy popup, recreated with each popup. getDisplayIndex() is sent
     * as the order quantity and used as the multiplier in updateCostTexts, and setSelectedIndex(0)
     * is forced whenever a coupon is in use.
     */
    BuySizePopWindowAdapter buySizeAdapter;

    /**
     * Event 49 switches these together: linHavedWarehouse is shown with the orange background when
     * this product has held orders, and txtNoHavedWarehouse is shown with the grey background
     * otherwise.
     */
    @BindView(R.id.lin_haved_warehouse)
    LinearLayout linHavedWarehouse;

    @BindView(R.id.lin_warehouse)

    LinearLayout linWarehouse;
    LinearLayout linBuyUp;

    @BindView(R.id.lin_coupon)
    LinearLayout mLinCoupon;
    TextView buyUpPercentText;
    TextView buyUpText;
    LinearLayout linBuyLow;
    TextView buyLowPercentText;
    TextView buyLowText;
    TextView orderPriceText;
    TextView unitIncomeText;
    TextView holdFeeText;
    CheckBox checkboxCoupon;
    CheckBox checkboxAvailableBalance;
    TextView constructionFeeText;
    TextView allNeedMoneyText;
    @BindView(R.id.txt_buy_low_num_percentage)

    TextView txtBuyLowNumPercentage;

    @BindView(R.id.txt_buy_up_num_percentage)

    TextView txtBuyUpNumPercentage;

    @BindView(R.id.txt_change_price)

    TextView txtChangePrice;

    @BindView(R.id.txt_FloatingMoney)

    TextView txtFloatingMoney;

    @BindView(R.id.txt_highest_price)

    TextView txtHighestPrice;

    @BindView(R.id.txt_latest_price)

    TextView txtLatestPrice;

    @BindView(R.id.txt_lowest_price)

    TextView txtLowestPrice;

    @BindView(R.id.txt_no_haved_warehouse)

    TextView txtNoHavedWarehouse;

    @BindView(R.id.txt_quote_change)

    TextView txtQuoteChange;

    @BindView(R.id.txt_select_num)

    TextView txtSelectNum;
    /**
     * Trade tiers from productEntity.items. Tiers are matched to the three size radio buttons by
     * position 0, 1 and 2; any tier past the third gets no button.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    /**
     * Sum of getStrQuoteChange() over this product's held orders. Event 49 resets it to 0 before
     * summing, so each event replaces the last total instead of adding to it.
     */
    Float floatingProfitTotal = 0f;
    /**
     * Held orders of this product only, refilled by each event 49 and handed to the popup adapter
     * in bindPopupViews and on live refresh.
     */
    List<TransactionHavedWarehouseEntity.OrdersBean> havedOrders = new ArrayList<>();
    private HavedwarehouseWindowAdapterNew havedWarehouseAdapter = new HavedwarehouseWindowAdapterNew();
    /**
     * Order numbers checked in the held popup. It outlives event 49 refreshes so the checks can be
     * put back on the fresh order objects, and it is cleared each time the popup is opened from
     * the held row.
     */
    private List<String> selectedOrderNos = new ArrayList<>();
    /**
     * Checked orders collected by updateDismissalList for the confirm dialog; cleared again after
     * a close request succeeds.
     */
    private List<TransactionHavedWarehouseEntity.OrdersBean> selectedOrders = new ArrayList<>();
    /**
     * Pattern with one decimal and at least one integer digit, e.g. 12.34 is shown as 12.3 and
     * 0.45 as 0.4 under the default half-even rounding.
     */
    DecimalFormat priceFormat = new DecimalFormat("##0.0");
    /**
     * "0" for the up side and "1" for the down side. It is set by the buy buttons and the popup's
     * direction rows, sent as the order flag, and picks the income text and the tracking events.
     */
    String buyFlag = "";
    /**
     * These strings hold the tier copied from tradeQuotas when a size radio is chosen. They are
     * parsed only when costs are drawn, and price is also parsed as an int to match coupon amounts
     * in refreshCoupons.
     */
    String price = "";
    String fee = "";
    String quotaId = "";
    String fluPrice = "";
    String holdFee = "";
    int profitLimit = 100;
    int lossLimit = 75;

    /**
     * Switches direction inside an open buy popup. A fast double tap is dropped, and tapping the
     * side that is already active does nothing, so updateBuyTypeStyle runs only when the direction
     * really changes.
     */
    View.OnClickListener buyTypeClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_buy_up:
                    if (!ScreenUtils.isFastDoubleClick()) {
                        if (!TextUtils.equals("0", buyFlag)) {
                            buyFlag = "0";
                            updateBuyTypeStyle(0);
                        }
                    }
                    break;
                case R.id.lin_buy_low:
                    if (!ScreenUtils.isFastDoubleClick()) {
                        if (!TextUtils.equals("1", buyFlag)) {
                            buyFlag = "1";
                            updateBuyTypeStyle(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Coupons from the cached user info whose amount equals the current tier price, rebuilt by
     * refreshCoupons. The submit methods send the id of the first entry when the coupon box is
     * checked.
     */
    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();
    /**
     * Makes the coupon and balance checkboxes act as a pair: each row checks its own box and
     * clears the other. Both rows do nothing while no matching coupon exists, so then the balance
     * choice set by refreshCoupons cannot be changed.
     */
    View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.lin_coupon:
                    if (coupons != null && coupons.size() > 0) {
                        if (!checkboxCoupon.isChecked()) {
                            checkboxAvailableBalance.setChecked(false);
                            checkboxCoupon.setChecked(true);
                        }
                    }
                    break;
                case R.id.lin_use_balance:
                    if (coupons != null && coupons.size() > 0) {
                        if (!checkboxAvailableBalance.isChecked()) {
                            checkboxAvailableBalance.setChecked(true);
                            checkboxCoupon.setChecked(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the tier for the checked radio into the shared fields, radio one to tier 0, two to 1
     * and three to 2. price and fee are set to "0" first, so if any of the five tier fields is
     * empty, price and fee stay "0" while quotaId, fluPrice and holdFee keep the values of the
     * tier chosen before.
     */
    RadioGroup.OnCheckedChangeListener sizeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            VdsAgent.onCheckedChanged(this, group, checkedId);
            switch (group.getId()) {
                case R.id.radiogroup_size:
                    price = "0";
                    fee = "0";
                    switch (checkedId) {
                        case R.id.radioButton_size_one:
                            if (!TextUtils.isEmpty(tradeQuotas.get(0).price)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(0).fee)) {
                                    if (!TextUtils.isEmpty(tradeQuotas.get(0).id)) {
                                        if (!TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)) {
                                            if (!TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                                                quotaId = tradeQuotas.get(0).id;
                                                price = tradeQuotas.get(0).price;
                                                fee = tradeQuotas.get(0).fee;
                                                fluPrice = tradeQuotas.get(0).flu_price;
                                                holdFee = tradeQuotas.get(0).hold_fee;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case R.id.radioButton_size_two:
                            if (!TextUtils.isEmpty(tradeQuotas.get(1).price)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(1).fee)) {
                                    if (!TextUtils.isEmpty(tradeQuotas.get(1).id)) {
                                        if (!TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)) {
                                            if (!TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                                                quotaId = tradeQuotas.get(1).id;
                                                price = tradeQuotas.get(1).price;
                                                fee = tradeQuotas.get(1).fee;
                                                fluPrice = tradeQuotas.get(1).flu_price;
                                                holdFee = tradeQuotas.get(1).hold_fee;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case R.id.radioButton_size_three:
                            if (!TextUtils.isEmpty(tradeQuotas.get(2).price)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(2).fee)) {
                                    if (!TextUtils.isEmpty(tradeQuotas.get(2).id)) {
                                        if (!TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)) {
                                            if (!TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                                                quotaId = tradeQuotas.get(2).id;
                                                price = tradeQuotas.get(2).price;
                                                fee = tradeQuotas.get(2).fee;
                                                fluPrice = tradeQuotas.get(2).flu_price;
                                                holdFee = tradeQuotas.get(2).hold_fee;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // refreshCoupons must run before updateCostTexts: coupons match on the new
                    // price, and refreshCoupons may check the coupon box, which decides which cost
                    // branch updateCostTexts draws.
                    refreshCoupons();
                    updateCostTexts();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates and binds the layout only on the first call and returns the same root afterwards.
     * Each call registers with EventBus if needed and fetches the OnceFullBean and the high/low
     * split again, so coming back to this view refreshes both. removeLoadingPage has to run before
     * loadHighLowData because it is what sets productEntity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_producttrade, null);
            ButterKnife.bind(this, rootView);
            removeLoadingPage();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fetchOnceFullBean();
        loadHighLowData(productEntity.id);
        return rootView;
    }

    /**
     * Redraws the coupon badge on every resume, so a change in cached coupons made elsewhere shows
     * up when the user returns; skipped while productEntity or its id is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (productEntity != null) {
            if (!TextUtils.isEmpty(productEntity.id)) {
                CouponBadgeUtils.updateCouponBadge(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
            }
        }
    }

    /**
     * Runs once per inflated view. It reads the argument into productEntity and tradeQuotas, draws
     * the coupon badge, attaches a minute chart fragment for this product id, and applies the DIN
     * font to the five quote texts.
     */
    private void removeLoadingPage() {
        if (getArguments() != null) {
            productEntity = (ETProductEntity) getArguments().getSerializable("product_item");
            tradeQuotas = productEntity.items;
            CouponBadgeUtils.updateCouponBadge(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
        }
        minuteHourFragment = new HomeMinuteHourFragment();
        minuteHourFragment.setProductId(productEntity.id);
        // replace() puts the chart into ff_minute_eara in place of any fragment already there
        // rather than stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.ff_minute_eara, minuteHourFragment).commit();
        AppCommonUtils.applyDinFont(txtLatestPrice, getActivity());
        AppCommonUtils.applyDinFont(txtChangePrice, getActivity());
        AppCommonUtils.applyDinFont(txtQuoteChange, getActivity());
        AppCommonUtils.applyDinFont(txtHighestPrice, getActivity());
        AppCommonUtils.applyDinFont(txtLowestPrice, getActivity());
    }

    /**
     * Fetches the user info and caches it under "hluserinfo", the key refreshCoupons and
     * addViewToContainer read for coupons and balance. It is called after an order succeeds so the
     * next buy popup sees the new balance and remaining coupons; a failure leaves the old cache as
     * it was.
     */
    private void createLoadingPage() {
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity model) {
                if (model != null) {
                    CacheUtils.saveObject(getActivity(), "hluserinfo", model);
                    if (productEntity != null) {
                        if (!TextUtils.isEmpty(productEntity.id)) {
                            CouponBadgeUtils.updateCouponBadge(getActivity(), productEntity.id, mLinCoupon, imageTransactionCouponOne, imageTransactionCouponTwo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Sends the product id as "typeName" in an encrypted query. A result is kept in highLowData
     * for the buy popup's up and down labels and drawn on the panel; a null result or a failure
     * hides both percentage texts.
     */
    private void loadHighLowData(String id) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("typeName", id);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encryptQuery(jsonParam.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean model) {
                if (model != null) {
                    highLowData = model;
                    HighLowTextUtils.showHighLowUsers(model, txtBuyUpNumPercentage, txtBuyLowNumPercentage);
                } else {
                    txtBuyUpNumPercentage.setVisibility(View.GONE);
                    txtBuyLowNumPercentage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                txtBuyUpNumPercentage.setVisibility(View.GONE);
                txtBuyLowNumPercentage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles two codes: 19 repaints prices from MarketState, and 49 rebuilds the held orders from
     * the bundle. The cast under 49 is unchecked, so the "entity" extra has to be a serializable
     * list of OrdersBean.
     */
    @Override
    public void onEventReceived(int eventCode, Bundle bundlePar) {
        super.onEventReceived(eventCode, bundlePar);
        switch (eventCode) {
            case 19:
                refreshPrices();
                break;

            case 49:
                // Total and list are reset before filtering so each event gives a fresh snapshot
                // of this product's orders.
                floatingProfitTotal = 0f;
                havedOrders.clear();
                if (bundlePar.containsKey("entity")) {
                    List<TransactionHavedWarehouseEntity.OrdersBean> entity = (List<TransactionHavedWarehouseEntity.OrdersBean>) bundlePar.getSerializable("entity");
                    if (entity != null && entity.size() > 0) {
                        for (TransactionHavedWarehouseEntity.OrdersBean item : entity) {
                            // An order belongs to this product when its type, turned into a
                            // string, equals productEntity.id; e.g. type 3 matches id "3" but not
                            // "03".
                            if (TextUtils.equals(String.valueOf(item.getType()), productEntity.id)) {
                                // Each event brings new order objects, so the checked flag is put
                                // back from selectedOrderNos; without this every refresh would
                                // clear the user's choices in the open popup.
                                if (selectedOrderNos.contains(item.getOrder_no())) {
                                    item.setmHavedChecked(true);
                                } else {
                                    item.setmHavedChecked(false);
                                }
                                havedOrders.add(item);
                                floatingProfitTotal = floatingProfitTotal + item.getStrQuoteChange();
                            }
                        }
                        if (havedOrders != null && havedOrders.size() > 0) {
                            // Only an open held popup is refreshed live. Its total text is colored
                            // color_ff5050 for a positive sum, color_22B642 for a negative one and
                            // color_494A4B for exactly 0.
                            if (havedWarehousePopup != null && havedWarehousePopup.isShowing() && havedWarehouseAdapter != null) {
                                havedWarehouseAdapter.setItems(havedOrders);
                                if (allFloatingMoneyText != null) {
                                    if (floatingProfitTotal > 0) {
                                        PriceFormatter.setFloatingMoney(getActivity(), allFloatingMoneyText, R.color.color_ff5050, floatingProfitTotal);
                                    } else if (floatingProfitTotal < 0) {
                                        PriceFormatter.setFloatingMoney(getActivity(), allFloatingMoneyText, R.color.color_22B642, floatingProfitTotal);
                                    } else {
                                        PriceFormatter.setFloatingMoney(getActivity(), allFloatingMoneyText, R.color.color_494A4B, floatingProfitTotal);
                                    }
                                }
                            }
                            // An open confirm dialog is rebuilt from the adapter's checked rows,
                            // so an order that is no longer held drops out of the list about to be
                            // closed.
                            if (dismissalDialog != null && dismissalDialog.isShowing() && havedWarehouseAdapter != null && havedWarehouseAdapter.getItems() != null) {
                                if (havedWarehouseAdapter.getItems().size() > 0) {
                                    updateDismissalList();
                                }
                            }
                            // At least one order for this product shows the summary row with its
                            // total in white; the three else branches below (no matching order,
                            // empty list, no "entity" extra) all show the empty state instead.
                            linWarehouse.setBackgroundResource(R.drawable.shape_ff5b00_4dp);
                            linHavedWarehouse.setVisibility(View.VISIBLE);
                            txtNoHavedWarehouse.setVisibility(View.GONE);
                            txtSelectNum.setText(String.format("", havedOrders.size() + ""));
                            PriceFormatter.setFloatingMoney(getActivity(), txtFloatingMoney, R.color.white, floatingProfitTotal);
                        } else {
                            linHavedWarehouse.setVisibility(View.GONE);
                            txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                            linWarehouse.setBackgroundResource(R.drawable.shape_c3cbd6_4dp);
                        }
                    } else {
                        linHavedWarehouse.setVisibility(View.GONE);
                        txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                        linWarehouse.setBackgroundResource(R.drawable.shape_c3cbd6_4dp);
                    }
                } else {
                    linHavedWarehouse.setVisibility(View.GONE);
                    txtNoHavedWarehouse.setVisibility(View.VISIBLE);
                    linWarehouse.setBackgroundResource(R.drawable.shape_c3cbd6_4dp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup each time it opens. bindPopupViews runs before create() so the fields and
     * listeners the popup relies on are set before it is shown.
     */
    private void showHavedWarehousePopup() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_havedwarehouse, null);
        bindPopupViews(headerView);
        havedWarehousePopup = new PopupDialog.PopupDialogBuilder(getActivity())
                .setView(headerView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();
        havedWarehousePopup.show(getActivity());
    }

    /**
     * Wires the held popup and stores txtClose, checkboxHavedAll, productPriceText and
     * allFloatingMoneyText in fields, so event 49, refreshPrices and the selection methods can
     * update the popup while it is open. The parameter hides the rootView field inside this
     * method.
     */
    private void bindPopupViews(View rootView) {
        TextView txtProductName = (TextView) rootView.findViewById(R.id.txt_product_name);
        if (productEntity != null && !TextUtils.isEmpty(productEntity.name)) {
            txtProductName.setText(productEntity.name + "");
        }
        txtClose = (TextView) rootView.findViewById(R.id.txt_close);
        checkboxHavedAll = (CheckBox) rootView.findViewById(R.id.checkbox_haved_all);
        // The all box uses its selected state, not its checked state, as the flag; selectAllHaved
        // and toggleOrderChecked keep it in step. The tap does nothing while the adapter holds no
        // orders.
        checkboxHavedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (havedWarehouseAdapter != null) {
                    if (havedWarehouseAdapter.getItems() != null) {
                        if (havedWarehouseAdapter.getItems().size() > 0) {
                            if (checkboxHavedAll.isSelected()) {
                                selectAllHaved(false);
                            } else {
                                selectAllHaved(true);
                            }
                        }
                    }
                }
            }
        });
        productPriceText = (TextView) rootView.findViewById(R.id.txt_product_price);
        if (latestPrice == null) {
            // No price update has come yet; the first one (event 19) fills it in.
        } else if (MarketState.isPremiumLevel(productEntity.id)) {
            // Premium-level products show the price as a whole number, e.g. 3512.8 becomes "3512"
            // since intValue() drops the fraction; other products go through setPriceValue with
            // the float.
            PriceFormatter.setPriceText(getActivity(), productPriceText, R.color.color_333333, latestPrice.intValue() + "");
        } else {
            PriceFormatter.setPriceValue(getActivity(), productPriceText, R.color.color_333333, latestPrice);
        }
        ListView havedWarehouseListView = (ListView) rootView.findViewById(R.id.popwindow_listview);
        havedWarehouseListView.setAdapter(havedWarehouseAdapter);
        havedWarehouseAdapter.setItems(havedOrders);
        havedWarehouseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The row is toggled by order number rather than position, so the choice is kept
                // when event 49 replaces the list.
                toggleOrderChecked(havedOrders.get(position).getOrder_no());
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastDoubleClick()) {
                    // The confirm dialog is built only if the adapter holds orders; a fast
                    // repeated tap is ignored.
                    showDismissalDialog();
                }
            }
        });
        rootView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastClick(300)) {
                    if (havedWarehousePopup != null) {
                        // A fast repeated tap on the close image is ignored; the popup reference
                        // is kept, so isShowing() checks elsewhere decide whether it is open.
                        havedWarehousePopup.dismiss();
                    }
                }
            }
        });
        allFloatingMoneyText = (TextView) rootView.findViewById(R.id.txt_all_floating_money);
    }

    /**
     * Rebuilds selectedOrderNos from scratch: with check true it holds every order number in the
     * adapter, with false it is empty. The rows are redrawn, and the close button is enabled only
     * while at least one order is chosen.
     */
    private void selectAllHaved(boolean check) {
        selectedOrderNos.clear();
        checkboxHavedAll.setSelected(check);
        if (check) {
            for (TransactionHavedWarehouseEntity.OrdersBean item : havedWarehouseAdapter.getItems()) {
                item.setmHavedChecked(true);
                selectedOrderNos.add(item.getOrder_no());
            }
        } else {
            for (TransactionHavedWarehouseEntity.OrdersBean item : havedWarehouseAdapter.getItems()) {
                item.setmHavedChecked(false);
            }
        }
        havedWarehouseAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            txtClose.setEnabled(true);
            txtClose.setText(String.format("", selectedOrderNos.size() + ""));
        } else {
            txtClose.setEnabled(false);
            txtClose.setText("");
        }
    }

    /**
     * Flips one order number in selectedOrderNos, then resyncs every row's flag and counts rows
     * left unchecked; a count of 0 selects the all box. E.g. three orders with two chosen: tapping
     * the third adds it, the count is 0 and the all box turns on; tapping it again makes the count
     * 1 and turns it off.
     */
    private void toggleOrderChecked(String orderNo) {
        if (selectedOrderNos.contains(orderNo)) {
            selectedOrderNos.remove(orderNo);
        } else {
            selectedOrderNos.add(orderNo);
        }
        int unselectedCount = 0;
        if (havedWarehouseAdapter != null && havedWarehouseAdapter.getItems() != null) {
            if (havedWarehouseAdapter.getItems().size() > 0) {
                for (TransactionHavedWarehouseEntity.OrdersBean item : havedWarehouseAdapter.getItems()) {
                    if (selectedOrderNos.contains(item.getOrder_no())) {
                        item.setmHavedChecked(true);
                    } else {
                        unselectedCount++;
                        item.setmHavedChecked(false);
                    }
                }
            }
        }
        if (unselectedCount == 0) {
            checkboxHavedAll.setSelected(true);
        } else {
            checkboxHavedAll.setSelected(false);
        }
        havedWarehouseAdapter.notifyDataSetChanged();
        if (selectedOrderNos != null && selectedOrderNos.size() > 0) {
            txtClose.setEnabled(true);
            txtClose.setText(String.format("", selectedOrderNos.size() + ""));
        } else {
            txtClose.setEnabled(false);
            txtClose.setText("");
        }
    }

    /**
     * Builds the confirm dialog only while the held adapter has orders. bindDismissalDialog runs
     * before setContentView so dismissalAdapter exists and is filled from the checked rows. The
     * window spans the display width and dims what is behind it by 0.75, and any dismissal calls
     * resetDialogs to drop the dialog and view references.
     */
    private void showDismissalDialog() {
        if (havedWarehouseAdapter != null && havedWarehouseAdapter.getItems() != null) {
            if (havedWarehouseAdapter.getItems().size() > 0) {
                dismissalDialog = new Dialog(getActivity(), R.style.redpackage);
                dismissalView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.pop_once_dismissal_determine, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dismissalView.setLayoutParams(layoutParams);
                bindDismissalDialog();
                dismissalDialog.setContentView(dismissalView);
                Window dialogWindow = dismissalDialog.getWindow();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                assert dialogWindow != null;
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (display.getWidth() * 1); //设置宽度
                lp.dimAmount = 0.75f;
                dismissalDialog.getWindow().setAttributes(lp);
                dismissalDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dismissalDialog.setCancelable(true);
                dismissalDialog.setCanceledOnTouchOutside(true);
                Dialog dialog = dismissalDialog;
                dialog.show();
                if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                dismissalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetDialogs();
                    }
                });
            }
        }
    }

    /**
     * Creates the dialog's adapter and fills it before the buttons are wired. The left button
     * closes the dialog; the right one sends the close request, and the dialog stays open until
     * onCloseResult dismisses it.
     */
    private void bindDismissalDialog() {
        if (dismissalView != null) {
            ListView listview = (ListView) dismissalView.findViewById(R.id.listview_checked);
            dismissalAdapter = new OnCeDismissalWindowsAdapter();
            listview.setAdapter(dismissalAdapter);
            updateDismissalList();
            dismissalView.findViewById(R.id.dialog_btn_left).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (dismissalDialog != null && dismissalDialog.isShowing()) {
                                dismissalDialog.dismiss();
                                resetDialogs();
                            }
                        }
                    });
            dismissalView.findViewById(R.id.dialog_btn_right).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            closeSelectedOrders();
                        }
                    });
        }
    }

    /**
     * Collects each chosen order's id as an Integer and sends the list's toString form, e.g. ids
     * "12" and "15" become "[12, 15]", together with force true in an encrypted body. Each id has
     * to be a numeric string for Integer.valueOf. A failure only toasts the server message and
     * leaves the dialog open.
     */
    private void closeSelectedOrders() {
        if (dismissalAdapter != null && dismissalAdapter.getItems() != null) {
            if (dismissalAdapter.getItems().size() > 0) {
                List<Integer> orderIds = new ArrayList<>();
                for (TransactionHavedWarehouseEntity.OrdersBean item : dismissalAdapter.getItems()) {
                    orderIds.add(Integer.valueOf(item.getId()));
                }
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("orderids", orderIds.toString());
                jsonParam.put("force", true);
                ApiClient.getInstance().getApiService().batchRemoveWarehouse(RequestEncryptor.encryptBody(jsonParam.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<DealCloseWareHouseEntity>>() {
                    @Override
                    public void onSuccess(List<DealCloseWareHouseEntity> model) {
                        onCloseResult(model);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }
        }
    }

    /**
     * Runs on every successful response, whatever the list holds. While the confirm dialog shows,
     * it closes that dialog and the held popup and then shows the close-warehouse dialog, whose
     * confirm posts event 64. The dialog adapter and selected orders are then cleared and the
     * close button disabled; selectedOrderNos is cleared only when the popup is opened again.
     */
    private void onCloseResult(List<DealCloseWareHouseEntity> model) {
        if (dismissalDialog != null && dismissalDialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissalDialog.dismiss();
                    if (havedWarehousePopup != null && havedWarehousePopup.isShowing()) {
                        havedWarehousePopup.dismiss();
                    }
                    resetDialogs();
                    DialogHelper.showCloseWarehouseDialog(getActivity(), new DialogHelper.CloseWarehouseListener() {
                        @Override
                        public void onConfirm() {
                            EventPoster.post(64);
                        }
                    });
                }
            });
        }
        dismissalAdapter = null;
        selectedOrders.clear();
        txtClose.setEnabled(false);
        txtClose.setText("");
    }

    /**
     * Copies every checked order from the held adapter into selectedOrders and hands that list to
     * dismissalAdapter. Callers must have created dismissalAdapter first, as bindDismissalDialog
     * does before its first call.
     */
    private void updateDismissalList() {
        selectedOrders.clear();
        if (havedWarehouseAdapter != null && havedWarehouseAdapter.getItems() != null) {
            if (havedWarehouseAdapter.getItems().size() > 0) {
                for (TransactionHavedWarehouseEntity.OrdersBean item : havedWarehouseAdapter.getItems()) {
                    if (item.ismHavedChecked()) {
                        selectedOrders.add(item);
                    }
                }
            }
        }
        dismissalAdapter.setItems(selectedOrders);
    }

    /**
     * Clearing these lets the checks in event 49 and onCloseResult see that no confirm dialog is
     * open.
     */
    private void resetDialogs() {
        dismissalDialog = null;
        dismissalView = null;
    }

    /**
     * Scans MarketState.selectedProductPrice for the row whose index 0 equals productEntity.id;
     * rows with fewer than 7 entries are skipped because indexes up to 6 are read. Index 2 gives
     * latestPrice, index 4 or else 3 gives referencePrice, and indexes 5 and 6 fill the lowest and
     * highest texts. Open held and buy popups get the new price as well.
     */
    private void refreshPrices() {
        if (MarketState.selectedProductPrice != null) {
            if (productEntity != null) {
                if (!TextUtils.isEmpty(productEntity.id)) {
                    for (List<String> quote : MarketState.selectedProductPrice.getPrices()) {
                        if (quote != null) {
                            if (quote.size() >= 7) {
                                if (quote.get(0) != null) {
                                    if (TextUtils.equals(quote.get(0), productEntity.id)) {
                                        if (!TextUtils.isEmpty(quote.get(2))) {
                                            latestPrice = Float.parseFloat(quote.get(2));
                                        } else {
                                            latestPrice = 0.0f;
                                        }
                                        if (havedWarehousePopup != null && havedWarehousePopup.isShowing()) {
                                            if (productPriceText != null) {
                                                if (MarketState.isPremiumLevel(productEntity.id)) {
                                                    PriceFormatter.setPriceText(getActivity(), productPriceText, R.color.color_333333, latestPrice.intValue() + "");
                                                } else {
                                                    PriceFormatter.setPriceValue(getActivity(), productPriceText, R.color.color_333333, latestPrice);
                                                }
                                            }
                                        }
                                        if (buyPopup != null && buyPopup.isShowing()) {
                                            if (orderPriceText != null) {
                                                if (MarketState.isPremiumLevel(productEntity.id)) {
                                                    PriceFormatter.setPriceText(getActivity(), orderPriceText, R.color.black, latestPrice.intValue() + "");
                                                } else {
                                                    PriceFormatter.setPriceValue(getActivity(), orderPriceText, R.color.black, latestPrice);
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(quote.get(4))) {
                                            referencePrice = Float.parseFloat(quote.get(4));
                                        } else if (!TextUtils.isEmpty(quote.get(3))) {
                                            referencePrice = Float.parseFloat(quote.get(3));
                                        } else {
                                            referencePrice = 0.0f;
                                        }
                                        String textprex = "";
                                        int color;
                                        if (latestPrice > referencePrice) {
                                            textprex = "";
                                            color = R.color.color_FF424A;
                                        } else if (latestPrice < referencePrice) {
                                            color = R.color.color_00AA3B;
                                        } else {
                                            color = R.color.color_666666;
                                        }
                                        txtChangePrice.setTextColor(getContext().getResources().getColor(color));
                                        if (productEntity != null) {
                                            if (!TextUtils.isEmpty(productEntity.id)) {
                                                if (MarketState.isPremiumLevel(productEntity.id)) {
                                                    PriceFormatter.setPriceText(getContext(), txtLatestPrice, color, latestPrice.intValue() + "");
                                                    // Premium-level products show the change as a
                                                    // difference of whole numbers, e.g. 3512.8 against
                                                    // 3500.4 gives 3512 - 3500 = 12.
                                                    txtChangePrice.setText(textprex + (latestPrice.intValue() - referencePrice.intValue()));
                                                    PriceFormatter.setQuoteChange(getContext(), txtQuoteChange, color, latestPrice, referencePrice);
                                                    PriceFormatter.setPriceText(getContext(), txtLowestPrice, R.color.color_333333, quote.get(5));
                                                    PriceFormatter.setPriceText(getContext(), txtHighestPrice, R.color.color_333333, quote.get(6));
                                                } else {
                                                    PriceFormatter.setPriceValue(getContext(), txtLatestPrice, color, latestPrice);
                                                    // Other products divide the raw difference by 10 and
                                                    // format it to one decimal, e.g. 35128 against 35004
                                                    // gives 124 / 10 = 12.4.
                                                    txtChangePrice.setText(textprex + priceFormat.format((latestPrice - referencePrice) / 10));
                                                    PriceFormatter.setQuoteChange(getContext(), txtQuoteChange, color, latestPrice, referencePrice);
                                                    // Here indexes 5 and 6 are parsed as floats, so they
                                                    // must be numeric, while premium-level products pass
                                                    // them to setPriceText as raw text.
                                                    PriceFormatter.setPriceValue(getContext(), txtLowestPrice, R.color.color_333333, Float.valueOf(Float.parseFloat(quote.get(5))));
                                                    PriceFormatter.setPriceValue(getContext(), txtHighestPrice, R.color.color_333333, Float.valueOf(Float.parseFloat(quote.get(6))));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters to match the register in onCreateView. The cached rootView is kept, so the next
     * onCreateView reuses it and registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ButterKnife routes the four bound views here. The chart area opens ProductDetailActivity_K
     * with "product_id"; the held row clears earlier choices and opens the popup only when orders
     * exist; each buy side closes any open buy popup, sets buyFlag and builds a new popup with
     * index 0 or 1, and with no tiers only a toast shows.
     */
    @OnClick({R.id.lin_warehouse, R.id.ff_minute_eara, R.id.lin_buy_up, R.id.lin_buy_low})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ff_minute_eara:
                if (!ScreenUtils.isFastClick(1000)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", productEntity.id);
                    startActivity(ProductDetailActivity_K.class, bundle);
                }
                break;
            case R.id.lin_warehouse:
                if (havedOrders != null) {
                    if (havedOrders.size() > 0) {
                        selectedOrderNos.clear();
                        showHavedWarehousePopup();
                    }
                }
                break;
            case R.id.lin_buy_up:
                if (tradeQuotas != null) {
                    if (tradeQuotas.size() > 0) {
                        if (buyPopup != null && buyPopup.isShowing()) {
                            buyPopup.dismiss();
                            buyPopup = null;
                        }
                        buyFlag = "0";
                        attachLoadingPage(0);
                    } else {
                        ToastUtils.show("");
                    }
                } else {
                    ToastUtils.show("");
                }
                break;
            case R.id.lin_buy_low:
                if (tradeQuotas != null) {
                    if (tradeQuotas.size() > 0) {
                        if (buyPopup != null && buyPopup.isShowing()) {
                            buyPopup.dismiss();
                            buyPopup = null;
                        }
                        buyFlag = "1";
                        attachLoadingPage(1);
                    } else {
                        ToastUtils.show("");
                    }
                } else {
                    ToastUtils.show("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the buy popup and wires it through addViewToContainer with the direction index
     * before building it. The height is screen height / 5 * 3.8, e.g. a height of 1920 gives 384 *
     * 3.8 = 1459.2, cast to 1459.
     */
    private void attachLoadingPage(int index) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_uporlow_new, null);
        addViewToContainer(headerView, index);
        buyPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                .setView(headerView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (AppCommonUtils.getScreenHeight(getActivity()) / 5 * 3.8))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();
        buyPopup.show(getActivity());
    }

    /**
     * Binds every view of the buy popup and stores them in the fields other methods read, so it
     * must finish before the popup is shown. Order inside matters: buySizeAdapter, txtStartBuy and
     * the radios exist before updateBuyTypeStyle, and checkboxCoupon and the cost texts exist
     * before refreshCoupons and updateCostTexts run near the end.
     */
    private void addViewToContainer(View rootView, int index) {
        RelativeLayout onceRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_once_recharge);
        // The banner row shows only when the OnceFullBean's getChargeActivity() text is non-empty;
        // a missing bean hides it.
        if (onceFullBean != null) {
            if (!TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
                onceRelativeLayout.setVisibility(View.VISIBLE);
                TextView onceTxtShowContent = (TextView) rootView.findViewById(R.id.txt_once_show_content);
                onceTxtShowContent.setText(onceFullBean.getChargeActivity());
            } else {
                onceRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            onceRelativeLayout.setVisibility(View.GONE);
        }
        orderPriceText = (TextView) rootView.findViewById(R.id.txt_OrderWindows_Price);
        TextView tvplaceOder = (TextView) rootView.findViewById(R.id.tv_place_oder);
        if (latestPrice == null) {
            // No price update has come yet; the first one (event 19) fills it in.
        } else if (!TextUtils.isEmpty(productEntity.id) && MarketState.isPremiumLevel(productEntity.id)) {
            PriceFormatter.setPriceText(getActivity(), orderPriceText, R.color.black, latestPrice.intValue() + "");
        } else {
            PriceFormatter.setPriceValue(getActivity(), orderPriceText, R.color.black, latestPrice);
        }
        rootView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                buyPopup.dismiss();
            }
        });
        unitIncomeText = (TextView) rootView.findViewById(R.id.txt_unit_income);
        holdFeeText = (TextView) rootView.findViewById(R.id.txt_hold_fee);
        TextView availableAmount = (TextView) rootView.findViewById(R.id.txt_Available_money);
        // The balance comes from the cached user info, not a fresh request; without a cache the
        // text is left as the layout has it.
        HLUserInfoEntity hlUserInfoEntity = CacheUtils.readObject(getActivity(), "hluserinfo");
        if (hlUserInfoEntity != null) {
            PriceFormatter.setBalance(getActivity(), availableAmount, R.color.black, Float.valueOf(Float.parseFloat(hlUserInfoEntity.getBallance() + "")));
        }
        NoScrollGridView noScrollGridView = (NoScrollGridView) rootView.findViewById(R.id.noGridView);
        buySizeAdapter = new BuySizePopWindowAdapter();
        noScrollGridView.setAdapter(buySizeAdapter);
        // The grid offers quantities 1 to 10, and setSelectedStatus receives the direction index
        // as the string "0" or "1".
        buySizeAdapter.setQuantities(buildQuantityOptions());
        buySizeAdapter.setSelectedStatus(String.valueOf(index));
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // While the coupon box is checked the grid is held at index 0 and any other tap
                // shows a toast; otherwise the tapped cell is selected. Costs are redrawn in both
                // cases.
                if (checkboxCoupon.isChecked()) {
                    if (position != 0) {
                        ToastUtils.show("\u5f53\u524d\u4f7f\u7528\u4f18\u60e0\u5238\uff0c\u4e0d\u80fd\u66f4\u6539\u5efa\u4ed3\u5927\u5c0f");
                    }
                    buySizeAdapter.setSelectedIndex(0);
                } else {
                    buySizeAdapter.setSelectedIndex(position);
                }
                updateCostTexts();
            }
        });
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_size);
        radioGroup.setOnCheckedChangeListener(sizeCheckListener);
        txtStartBuy = (TextView) rootView.findViewById(R.id.txt_start_buy);
        txtStartBuy.setEnabled(true);
        linBuyUp = (LinearLayout) rootView.findViewById(R.id.lin_buy_up);
        buyUpText = (TextView) rootView.findViewById(R.id.txt_buy_up);
        buyUpPercentText = (TextView) rootView.findViewById(R.id.txt_buy_up_num_percentage);
        if (highLowData != null) {
            if (!TextUtils.isEmpty(highLowData.getHigh())) {
                buyUpPercentText.setText(highLowData.getHigh() + "");
            }
        }
        linBuyLow = (LinearLayout) rootView.findViewById(R.id.lin_buy_low);
        buyLowText = (TextView) rootView.findViewById(R.id.txt_buy_low);
        buyLowPercentText = (TextView) rootView.findViewById(R.id.txt_buy_low_num_percentage);
        if (highLowData != null) {
            if (!TextUtils.isEmpty(highLowData.getLow())) {
                buyLowPercentText.setText(highLowData.getLow() + "");
            }
        }
        linBuyUp.setOnClickListener(buyTypeClickListener);
        linBuyLow.setOnClickListener(buyTypeClickListener);
        radioSizeOne = (RadioButton) rootView.findViewById(R.id.radioButton_size_one);
        radioSizeTwo = (RadioButton) rootView.findViewById(R.id.radioButton_size_two);
        radioSizeThree = (RadioButton) rootView.findViewById(R.id.radioButton_size_three);
        updateBuyTypeStyle(index);
        // One radio per tier is shown, up to three, labelled with the tier price divided by 100 as
        // integers, e.g. price "1000" shows "10" and "1050" also shows "10".
        if (tradeQuotas != null) {
            if (tradeQuotas.size() > 0) {
                for (int i = 0; i < tradeQuotas.size(); i++) {
                    switch (i) {
                        case 0:
                            radioSizeOne.setVisibility(View.VISIBLE);
                            radioSizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                            break;
                        case 1:
                            radioSizeTwo.setVisibility(View.VISIBLE);
                            radioSizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                            break;
                        case 2:
                            radioSizeThree.setVisibility(View.VISIBLE);
                            radioSizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        TextView txt_product_name = (TextView) rootView.findViewById(R.id.txt_product_name);
        TextView txt_hint_loss_profit = (TextView) rootView.findViewById(R.id.txt_hint_loss_profit);
        // Premium-level products get a different fixed hint; the submit methods send profitLimit
        // 200 for them and 100 for others, with lossLimit 75 in both cases.
        if (MarketState.isPremiumLevel(productEntity.id)) {
            txt_hint_loss_profit.setText("\u9ed8\u8ba4\u6b62\u76c8200% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
        } else {
            txt_hint_loss_profit.setText("\u9ed8\u8ba4\u6b62\u76c8100% \u6b62\u635f75%\uff1b\u5f00\u542f\u6301\u4ed3\u8fc7\u591c(\u5efa\u4ed3\u540e\u53ef\u624b\u52a8\u8bbe\u7f6e)");
        }
        if (productEntity != null) {
            if (!TextUtils.isEmpty(productEntity.name)) {
                txt_product_name.setText(productEntity.name + "");
            }
        }
        constructionFeeText = (TextView) rootView.findViewById(R.id.txt_construction_fee);
        allNeedMoneyText = (TextView) rootView.findViewById(R.id.txt_allneed_money);
        AppCommonUtils.applyDinFont(allNeedMoneyText, getActivity());
        AppCommonUtils.applyDinFont(availableAmount, getActivity());
        txtCouponSize = (TextView) rootView.findViewById(R.id.txt_coupon_size);
        checkboxCoupon = (CheckBox) rootView.findViewById(R.id.checkbox_coupon);
        checkboxAvailableBalance = (CheckBox) rootView.findViewById(R.id.checkbox_available_balance);
        // The balance box cannot be toggled directly; only the two row listeners and
        // refreshCoupons change it.
        checkboxAvailableBalance.setEnabled(false);
        rootView.findViewById(R.id.lin_use_balance).setOnClickListener(couponClickListener);
        rootView.findViewById(R.id.lin_coupon).setOnClickListener(couponClickListener);
        // Any change of the coupon box resets the quantity to index 0 before costs are redrawn. It
        // also fires when refreshCoupons or the row listeners set the box in code.
        checkboxCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                buySizeAdapter.setSelectedIndex(0);
                updateCostTexts();
            }
        });
        rootView.findViewById(R.id.txt_go_Recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(RechargeActivity.class);
            }
        });
        // Copies the tier of whichever radio is checked when the popup is built, following the
        // same rules as sizeCheckListener. With no radio checked the id is -1, the default branch
        // runs and the fields keep their earlier values.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.radioButton_size_one:
                if (!TextUtils.isEmpty(tradeQuotas.get(0).price)) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(0).fee)) {
                        if (!TextUtils.isEmpty(tradeQuotas.get(0).id)) {
                            if (!TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                                    quotaId = tradeQuotas.get(0).id;
                                    price = tradeQuotas.get(0).price;
                                    fee = tradeQuotas.get(0).fee;
                                    fluPrice = tradeQuotas.get(0).flu_price;
                                    holdFee = tradeQuotas.get(0).hold_fee;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.radioButton_size_two:
                if (!TextUtils.isEmpty(tradeQuotas.get(1).price)) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(1).fee)) {
                        if (!TextUtils.isEmpty(tradeQuotas.get(1).id)) {
                            if (!TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                                    quotaId = tradeQuotas.get(1).id;
                                    price = tradeQuotas.get(1).price;
                                    fee = tradeQuotas.get(1).fee;
                                    fluPrice = tradeQuotas.get(1).flu_price;
                                    holdFee = tradeQuotas.get(1).hold_fee;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.radioButton_size_three:
                if (!TextUtils.isEmpty(tradeQuotas.get(2).price)) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(2).fee)) {
                        if (!TextUtils.isEmpty(tradeQuotas.get(2).id)) {
                            if (!TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)) {
                                if (!TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                                    quotaId = tradeQuotas.get(2).id;
                                    price = tradeQuotas.get(2).price;
                                    fee = tradeQuotas.get(2).fee;
                                    fluPrice = tradeQuotas.get(2).flu_price;
                                    holdFee = tradeQuotas.get(2).hold_fee;
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Same order as in sizeCheckListener: coupons are matched to the price first, then costs
        // are drawn.
        refreshCoupons();
        updateCostTexts();
        // An empty quotaId means no tier was copied, so the tap does nothing. The button stays
        // disabled after a tap because both request callbacks dismiss the popup instead of
        // re-enabling it. MarketState.isDebugMode chooses the encrypted JSON request over the map
        // request.
        txtStartBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(quotaId)) {
                    txtStartBuy.setEnabled(false);
                    if (MarketState.isDebugMode) {
                        submitOrderJson();
                    } else {
                        submitOrderMap();
                    }
                }
            }
        });
        radioSizeOne.setEnabled(true);
        radioSizeTwo.setEnabled(true);
        radioSizeThree.setEnabled(true);
        noScrollGridView.setEnabled(true);
        rootView.findViewById(R.id.txt_go_Recharge).setClickable(true);
        rootView.findViewById(R.id.image_close).setClickable(true);
        linBuyUp.setEnabled(true);
        linBuyLow.setEnabled(true);
        tvplaceOder.setVisibility(View.GONE);
    }

    /**
     * Sends an encrypted JSON body: quotaId as productId, the grid's display index as quantity,
     * buyFlag, fixed profit and loss limits and, when the coupon box is on, the first matching
     * coupon id as an Integer. On success a direction tracking event is sent, the result dialog
     * shows only if open price, flu price, flag and quantity are all non-empty, user info and the
     * OnceFullBean are fetched again, and the popup closes.
     */
    private void submitOrderJson() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("productId", quotaId);
        jsonParam.put("quantity", buySizeAdapter.getDisplayIndex());
        jsonParam.put("flag", buyFlag);
        if (MarketState.isPremiumLevel(productEntity.id)) {
            jsonParam.put("profitLimit", 200);
        } else {
            jsonParam.put("profitLimit", 100);
        }
        jsonParam.put("lossLimit", 75);
        if (checkboxCoupon.isChecked()) {
            if (coupons != null) {
                if (coupons.size() > 0) {
                    jsonParam.put("coupon_id", Integer.valueOf(coupons.get(0).getId()));
                }
            }
        }
        ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encryptBody(jsonParam.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean model) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                    }
                    if ("1".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                }
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getOpenPrice()) && !TextUtils.isEmpty(model.getFluPrice()) && !TextUtils.isEmpty(model.getFlag()) && !TextUtils.isEmpty(model.getQuantity())) {
                        showPurchaseResult(model);
                    } else {
                        ToastUtils.show("");
                    }
                } else {
                    ToastUtils.show("");
                }
                createLoadingPage();
                fetchOnceFullBean();
                buyPopup.dismiss();
            }

            // On failure the direction's error event is sent, the popup closes and the server
            // message is toasted.
            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                    }
                    if ("1".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                }
                buyPopup.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Sends the same fields as submitOrderJson, built into a map through RequestBuilder, with
     * coupon_id passed as getId() returns it. On success it also turns the PurchaseBean into JSON
     * with Gson and passes it to reportOrder after the popup closes.
     */
    private void submitOrderMap() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productId", quotaId);
        paramsMap.put("quantity", buySizeAdapter.getDisplayIndex());
        paramsMap.put("flag", buyFlag);
        if (MarketState.isPremiumLevel(productEntity.id)) {
            paramsMap.put("profitLimit", 200);
        } else {
            paramsMap.put("profitLimit", 100);
        }
        paramsMap.put("lossLimit", 75);
        if (checkboxCoupon.isChecked()) {
            if (coupons != null) {
                if (coupons.size() > 0) {
                    paramsMap.put("coupon_id", coupons.get(0).getId());
                }
            }
        }
        ApiClient.getInstance().getApiService().purchaseOrder(RequestBuilder.build(paramsMap, null)).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean model) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                    }
                    if ("1".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                }
                if (model != null) {
                    if (!TextUtils.isEmpty(model.getOpenPrice()) && !TextUtils.isEmpty(model.getFluPrice()) && !TextUtils.isEmpty(model.getFlag()) && !TextUtils.isEmpty(model.getQuantity())) {
                        showPurchaseResult(model);
                    } else {
                        ToastUtils.show("");
                    }
                } else {
                    ToastUtils.show("");
                }
                createLoadingPage();
                fetchOnceFullBean();
                buyPopup.dismiss();
                String orderString = new Gson().toJson(model);
                reportOrder(orderString);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(buyFlag)) {
                    if ("0".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                    }
                    if ("1".equals(buyFlag)) {
                        EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                }
                buyPopup.dismiss();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The argument is the full PurchaseBean JSON from submitOrderMap. It is parsed back with
     * fastjson and posted as an encrypted body; the response and any failure are ignored.
     */
    private void reportOrder(String orderId) {
        JSONObject jsonParam = JSONObject.parseObject(orderId);
        ApiClient.getInstance().getApiService().backorderCallback(RequestEncryptor.encryptBody(jsonParam.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Caches the OnceFullBean for the banner in addViewToContainer. A null result or a failure
     * keeps the previous value, so the next popup shows whatever text was fetched last.
     */
    private void fetchOnceFullBean() {
        ApiClient.getInstance().getApiService().fetchOneFull().compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<OnceFullBean>() {
            @Override
            public void onSuccess(OnceFullBean model) {
                if (model != null) {
                    onceFullBean = model;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Formats the purchase for the success dialog. Premium-level products show the open price as
     * sent and divide flu price times quantity by 100; others divide the open price by 10 to one
     * decimal and that product by 10, both to 2 decimals. E.g. open price "35128" gives 3512.8,
     * and flu price 50 with quantity 3 gives 150 divided by 100 or by 10. The dialog is skipped
     * when the activity is finishing.
     */
    private void showPurchaseResult(PurchaseBean model) {
        String droloss = "";
        if (model.getFlag().equals("0")) {
            droloss = "";
        } else {
            droloss = "";
        }
        String openPrice = "";
        if (!TextUtils.isEmpty(model.getOpenPrice())) {
            if (!TextUtils.isEmpty(productEntity.id)) {
                if (MarketState.isPremiumLevel(productEntity.id)) {
                    openPrice = model.getOpenPrice();
                } else {
                    openPrice = NumberUtils.divide(String.valueOf(model.getOpenPrice()), "10", 1).toString();
                }
            }
        } else {
            openPrice = "";
        }
        String fluPrice = "";
        if (MarketState.isPremiumLevel(productEntity.id)) {
            fluPrice = NumberUtils.divide(String.valueOf((Integer.parseInt(model.getFluPrice())) * (Integer.parseInt(model.getQuantity()))), "100", 2).toString();
        } else {
            fluPrice = NumberUtils.divide(String.valueOf((Integer.parseInt(model.getFluPrice())) * (Integer.parseInt(model.getQuantity()))), "10", 2).toString();
        }
        if (!getActivity().isFinishing()) {
            DialogHelper.showOrderSuccessDialog(getActivity(), false, 1, Integer.parseInt(model.getAmount()), !TextUtils.isEmpty(model.getCouponId()),
                    productEntity.name, String.format("", droloss, model.getQuantity()), openPrice,
                    fluPrice, String.valueOf(model.getFlag()), null, null);
            fetchOnceFullBean();
        }
    }

    /**
     * Repaints the popup for index 0 as the up side and any other value as the down side. The
     * three radios take the matching size selector, and the active side's row turns solid with
     * white text while the other row turns light with dark text. buySizeAdapter and txtStartBuy
     * are used without a check, so they must exist; the other views are checked for null.
     */
    private void updateBuyTypeStyle(int index) {
        buySizeAdapter.setSelectedStatus(String.valueOf(index));
        if (index == 0) {
            if (radioSizeOne != null) {
                radioSizeOne.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }
            if (radioSizeTwo != null) {
                radioSizeTwo.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }
            if (radioSizeThree != null) {
                radioSizeThree.setBackgroundResource(R.drawable.selector_buy_up_size_bg);
                radioSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_up_size_txt_color));
            }
            if (linBuyUp != null) {
                if (buyUpText != null) {
                    if (buyUpPercentText != null) {
                        linBuyUp.setBackgroundResource(R.drawable.shape_solid_d83b3b_leftradius_4dp);
                        buyUpText.setTextColor(getResources().getColor(R.color.white));
                        buyUpPercentText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            if (linBuyLow != null) {
                if (buyLowText != null) {
                    if (buyLowPercentText != null) {
                        linBuyLow.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                        buyLowText.setTextColor(getResources().getColor(R.color.color_333333));
                        buyLowPercentText.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                }
            }
            txtStartBuy.setText("");
        } else {
            if (radioSizeOne != null) {
                radioSizeOne.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeOne.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (radioSizeTwo != null) {
                radioSizeTwo.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeTwo.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (radioSizeThree != null) {
                radioSizeThree.setBackgroundResource(R.drawable.selector_buy_low_size_bg);
                radioSizeThree.setTextColor(getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (linBuyUp != null) {
                if (buyUpText != null) {
                    if (buyUpPercentText != null) {
                        linBuyUp.setBackgroundResource(R.drawable.shape_solid_f1f1f1_leftradius_4dp);
                        buyUpText.setTextColor(getResources().getColor(R.color.color_333333));
                        buyUpPercentText.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                }
            }
            if (linBuyLow != null) {
                if (buyLowText != null) {
                    if (buyLowPercentText != null) {
                        linBuyLow.setBackgroundResource(R.drawable.shape_solid_22b642_rightradius_4dp);
                        buyLowText.setTextColor(getResources().getColor(R.color.white));
                        buyLowPercentText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
            txtStartBuy.setText("");
        }
    }

    /**
     * Keeps the cached coupons whose amount equals the tier price read as an int, e.g. price
     * "1000" keeps only coupons of amount 1000. With a match it checks the coupon box, clears the
     * balance box and holds quantity at index 0; with none it checks the balance box. These box
     * changes fire the coupon listener, which redraws costs.
     */
    private void refreshCoupons() {
        coupons.clear();
        HLUserInfoEntity hlUserInfoEntity = CacheUtils.readObject(getActivity(), "hluserinfo");
        if (hlUserInfoEntity != null) {
            if (hlUserInfoEntity.getCoupons() != null) {
                if (hlUserInfoEntity.getCoupons().size() > 0) {
                    for (HLUserInfoEntity.CouponsBean item : hlUserInfoEntity.getCoupons()) {
                        if (item.getAmount() == Integer.parseInt(price)) {
                            coupons.add(item);
                        }
                    }
                }
            }
        }
        if (coupons != null) {
            if (coupons.size() > 0) {
                txtCouponSize.setText(String.format("", coupons.size()));
                checkboxCoupon.setChecked(true);
                checkboxAvailableBalance.setChecked(false);
                if (buySizeAdapter != null) {
                    buySizeAdapter.setSelectedIndex(0);
                }
            } else {
                checkboxCoupon.setChecked(false);
                checkboxAvailableBalance.setChecked(true);
                txtCouponSize.setText("\u65e0\u53ef\u7528\u4f18\u60e0\u5238");
            }
        }
    }

    /**
     * With a coupon, quantity is held at index 0 and the total shows 0. Otherwise price and fee
     * are multiplied by the grid's display index and divided by 100; e.g. price 1000, fee 80 and
     * display index 2 give a total of 2000 / 100 = 20 by integer division and a fee of 160 / 100 =
     * 1.6. The income line uses fluPrice / 100 times that index, with a string chosen by direction
     * and product level, and is left unchanged while buyFlag is neither "0" nor "1".
     */
    private void updateCostTexts() {
        if (checkboxCoupon.isChecked()) {
            buySizeAdapter.setSelectedIndex(0);
            constructionFeeText.setText("");
            allNeedMoneyText.setText("0");
            holdFeeText.setText("\u4f18\u60e0\u5238\u4e0b\u5355\u4e0d\u652f\u6301\u6301\u4ed3\u8fc7\u591c");
        } else {
            Float priceAllNeed = Float.parseFloat(price) * buySizeAdapter.getDisplayIndex();
            Float feeAllNeed = Float.parseFloat(fee) * buySizeAdapter.getDisplayIndex();
            constructionFeeText.setText("(\u5e73\u4ed3\u624b\u7eed\u8d39\uff1a" + feeAllNeed / 100 + "");
            allNeedMoneyText.setText(priceAllNeed.intValue() / 100 + "");
            holdFeeText.setText("\u6301\u4ed3\u8fc7\u591c\u624b\u7eed\u8d39 \u6bcf\u624b"
                    + PriceFormatter.formatMoney(getActivity(), (Float.parseFloat(holdFee) / 100 * buySizeAdapter.getDisplayIndex())) + "");
        }
        if (buyFlag.equals("0")) {
            if (MarketState.isPremiumLevel(productEntity.id)) {
                unitIncomeText.setText(getResources().getString(R.string.txt_string_unit_income,
                        PriceFormatter.formatMoney(getActivity(), (Float.parseFloat(fluPrice) / 100 * buySizeAdapter.getDisplayIndex()))));
            } else {
                unitIncomeText.setText(getResources().getString(R.string.txt_string_unit_income_01,
                        PriceFormatter.formatMoney(getActivity(), (Float.parseFloat(fluPrice) / 100 * buySizeAdapter.getDisplayIndex()))));
            }
        } else if (buyFlag.equals("1")) {
            if (MarketState.isPremiumLevel(productEntity.id)) {
                unitIncomeText.setText(getResources().getString(R.string.txt_string_fall_income,
                        PriceFormatter.formatMoney(getActivity(), (Float.parseFloat(fluPrice) / 100 * buySizeAdapter.getDisplayIndex()))));
            } else {
                unitIncomeText.setText(getResources().getString(R.string.txt_string_fall_income_01,
                        PriceFormatter.formatMoney(getActivity(), (Float.parseFloat(fluPrice) / 100 * buySizeAdapter.getDisplayIndex()))));
            }
        }
    }

    /**
     * Returns the quantities 1 through 10, one per grid cell; the loop stops before 11.
     */
    private List<Integer> buildQuantityOptions() {
        List<Integer> options = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            options.add(i);
        }
        return options;
    }
}
