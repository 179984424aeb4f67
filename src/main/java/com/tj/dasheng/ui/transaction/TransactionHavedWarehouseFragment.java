/*
 * Shows the logged-in user's open orders in a list. Above the list sits a header with account
 * totals, a promo banner and an empty-state view. onCreateView builds the list, header and adapter
 * once. onResume, events 2, 4 and 19, and the adapter's change callback all call
 * removeLoadingPage. That method fetches the held orders and fills each one's price and value
 * fields from the shared MarketState.selectedProductPrice snapshot. It then sorts and groups the
 * orders by type, hands them to the adapter and calls refreshSummary to total them into the
 * header. A close result from the adapter either fetches the order's closing profit or shows a
 * generic popup. loadFundDetails decides whether loadAdvertisement runs to fill the banner.
 */
package com.tj.dasheng.ui.transaction;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TransactionHavedWarehouseNewAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.DealCloseWareHouseNewEntity;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.OrderDetailBean;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.views.PopupDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 持仓订单页面
 */

public class TransactionHavedWarehouseFragment extends CommonFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Cached across view recreation, so the inflate, bind and list setup in onCreateView run only
     * for the first call; later calls return the same tree.
     */
    private View rootView;

    @BindView(R.id.lv_transaction_warehouse)
    PullToRefreshListView mPullToRefreshListView;

    private TransactionHavedWarehouseNewAdapter orderAdapter;

    /**
     * Keyed by Integer; in this class it is only emptied, together with floatPriceCache, when the
     * held-order request fails.
     */
    private Map<Integer, Float> priceCache = new HashMap<>();
    private Map<Integer, Float> floatPriceCache = new HashMap<>();
    private TextView availableMoneyView, rechargeButton, totalMoneyView, couponCountView, floatingMoneyView;
    /**
     * Read from the "hluserinfo" cache entry on each resume and on every refreshSummary; null when
     * nothing is cached, in which case balance-based figures are skipped.
     */
    HLUserInfoEntity userInfo;

    private ListView orderListView;
    private View headerView;
    private View emptyView;
    private View activityImageLayout;
    private ImageView activityImage;
    /**
     * Replaced by a new dialog on every showClosePopup; the popup's button listeners dismiss
     * whichever instance the field holds when they are clicked.
     */
    private PopupDialog closePopup;
    /**
     * Empty means a banner click does nothing; loadAdvertisement sets it from the advert response
     * and resets it to empty on a missing entity or a failure.
     */
    private String activityUrl = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this guard a recreated view would add a second header and a new adapter to the
        // same list; createLoadingPage must run before refreshSummary because refreshSummary
        // writes into the header views it looks up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transaction_havedwarehouse, null);
            ButterKnife.bind(this, rootView);
            createLoadingPage();
            refreshSummary();
        }
        return rootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The isRegistered check keeps a recreated view from registering the fragment twice;
        // onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onResume() {
        // removeLoadingPage only starts an async request, so the refreshSummary call that follows
        // still totals the adapter's previous items; the fresh totals arrive when the response
        // calls refreshSummary again.
        super.onResume();
        MobclickAgent.onPageStart("TransactionHavedWarehouseFragment");
        removeLoadingPage();
        refreshSummary();
        loadFundDetails();
        userInfo = (HLUserInfoEntity) CacheUtils.getObject(getActivity(), "hluserinfo");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionHavedWarehouseFragment");
    }

    private void removeLoadingPage() {
        // When logged out no request is made and the list, empty view and header keep whatever
        // they last showed.
        if (AppCommonUtils.isLoggedIn()) {
            ApiClient.getInstance().getApiService().fetchHeldWarehouse()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<TransactionHavedWarehouseEntity>() {
                        @Override
                        public void onSuccess(TransactionHavedWarehouseEntity entity) {
                            // A null entity, null order list or empty list takes the else branch,
                            // which clears the adapter and shows the empty view.
                            if (entity != null && entity.getOrders() != null && entity.getOrders().size() > 0) {
                                mPullToRefreshListView.setVisibility(View.VISIBLE);
                                for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : entity.getOrders()) {
                                    // With no price snapshot, every order passes through with none
                                    // of its price, value or colour fields set here, so
                                    // refreshSummary later skips it when totalling.
                                    if (MarketState.selectedProductPrice == null || MarketState.selectedProductPrice.getPrices() == null || MarketState.selectedProductPrice.getPrices().size() <= 0) {
                                        continue;
                                    }
                                    for (List<String> list : MarketState.selectedProductPrice.getPrices()) {
                                        // Each price row is a list of strings: column 0 must equal
                                        // the order type as text, column 2 is the last price, and
                                        // column 4, falling back to column 3, is the reference
                                        // price; rows shorter than 7 are ignored.
                                        if (list == null || list.size() < 7 || list.get(0) == null)
                                            continue;
                                        //---遗留奇葩逻辑，获取标的对应的price信息
                                        if (!list.get(0).equals(ordersBean.getType() + ""))
                                            continue;
                                        //---封装价格展示
                                        Float mLastPrice = 0.0f;
                                        // An empty last-price cell leaves the last price at 0; a
                                        // non-numeric one throws NumberFormatException out of
                                        // onSuccess.
                                        if (!TextUtils.isEmpty(list.get(2))) {
                                            mLastPrice = Float.parseFloat(list.get(2));
                                        }
                                        Float mCurrentOpenPrice = 0.0f;
                                        // Column 4 is preferred and column 3 is used only when 4
                                        // is empty; if both are empty the reference stays 0, so
                                        // any positive last price counts as higher.
                                        if (!TextUtils.isEmpty(list.get(4))) {
                                            mCurrentOpenPrice = Float.parseFloat(list.get(4));
                                        } else if (!TextUtils.isEmpty(list.get(3))) {
                                            mCurrentOpenPrice = Float.parseFloat(list.get(3));
                                        }
                                        // The colour depends only on last versus reference price,
                                        // not on the order's open price: last 105 against
                                        // reference 100 picks color_FF424A, 95 picks color_00AA3B,
                                        // and equal picks color_333333.
                                        if (mLastPrice > mCurrentOpenPrice) {
                                            ordersBean.setLaststPriceTextColor(R.color.color_FF424A);
                                        } else if (mLastPrice < mCurrentOpenPrice) {
                                            ordersBean.setLaststPriceTextColor(R.color.color_00AA3B);
                                        } else {
                                            ordersBean.setLaststPriceTextColor(R.color.color_333333);
                                        }
                                        ordersBean.setmCurrentPrice(mLastPrice);
                                        // Raw profit and loss is (last - open) * flu_price *
                                        // quantity in fen, which roundAmount gives in yuan. For
                                        // example, last 105, open 100, flu_price 200 and quantity
                                        // 3 give 30. A
                                        // non-numeric open price throws NumberFormatException out
                                        // of onSuccess.
                                        Float strQuoteChange = PriceFormatter.roundAmount((mLastPrice - Float.parseFloat(ordersBean.getOpen_price())) * ordersBean.getFlu_price() * ordersBean.getQuantity());
                                        // The sign is forced by flag and price direction rather
                                        // than trusted from the product: with flag 0, open 100 and
                                        // last 105 the raw 30 stays +30; with any other flag the
                                        // same prices give -30.
                                        if (ordersBean.getFlag() == 0) {
                                            if (mLastPrice >= Float.parseFloat(ordersBean.getOpen_price())) {
                                                strQuoteChange = Math.abs(strQuoteChange);
                                            } else {
                                                strQuoteChange = -Math.abs(strQuoteChange);
                                            }
                                        } else {
                                            if (mLastPrice <= Float.parseFloat(ordersBean.getOpen_price())) {
                                                strQuoteChange = Math.abs(strQuoteChange);
                                            } else {
                                                strQuoteChange = -Math.abs(strQuoteChange);
                                            }
                                        }
                                        // ---封装盈亏备注信息
                                        ordersBean.setStrQuoteChange(strQuoteChange);
                                        //---封装保证金备注信息
                                        Float strAllValue = 0.0f;
                                        // Without a coupon, the value is the amount in yuan plus
                                        // profit and loss, for example 200 + (-30) = 170. With a
                                        // coupon, the amount is left out and only a non-negative
                                        // profit counts, so -30 gives 0 and 30 gives 30.
                                        if (TextUtils.isEmpty(ordersBean.getCoupon_id())) {
                                            // The amount string is parsed directly, so a null or
                                            // non-numeric amount throws out of onSuccess.
                                            strAllValue = PriceFormatter.roundAmount(Float.parseFloat(ordersBean.getAmount()));
                                            strAllValue = strAllValue + strQuoteChange;
                                        } else {
                                            if (strQuoteChange >= 0.0f) {
                                                strAllValue = strQuoteChange;
                                            }
                                        }
                                        ordersBean.setStrAllValue(strAllValue);
                                        //---赋值升降幅度信息
                                        ordersBean.setGrowthSize(mLastPrice.intValue() - mCurrentOpenPrice.intValue());
                                        ordersBean.setQuotechange(PriceFormatter.calcQuoteChange(mLastPrice, mCurrentOpenPrice));
                                        // Only the first row whose key matches the order type is
                                        // used; later matching rows are never read.
                                        break;
                                    }
                                }

                                // Orders are sorted in descending order of type compared as text
                                // under a Chinese Collator (o2 before o1), which groups equal
                                // types together so the flag pass below can find group boundaries.
                                Collections.sort(entity.getOrders(), new Comparator() {
                                    @Override
                                    public int compare(Object o, Object t1) {
                                        return compareByType((TransactionHavedWarehouseEntity.OrdersBean) o, (TransactionHavedWarehouseEntity.OrdersBean) t1);
                                    }

                                    public int compareByType(TransactionHavedWarehouseEntity.OrdersBean o1, TransactionHavedWarehouseEntity.OrdersBean o2) {
                                        // A new Collator instance is fetched on every comparison.
                                        Collator c = Collator.getInstance(Locale.CHINA);
                                        return c.compare(o2.getType() + "", o1.getType() + "");
                                    }
                                });

                                // One pass sets group flags: the first order and each order whose
                                // type differs from the one before get isShowHeader; the order
                                // before a type change gets isShowDivide. For types 5, 5, 3
                                // headers are true, false, true and dividers are false, true,
                                // while the last order's divider flag is never set here.
                                for (int i = 0; i < entity.getOrders().size(); i++) {
                                    if (i == 0) {
                                        entity.getOrders().get(0).isShowHeader = true;
                                    } else {
                                        if (entity.getOrders().get(i).getType() == entity.getOrders().get(i - 1).getType()) {
                                            entity.getOrders().get(i).isShowHeader = false;
                                        } else {
                                            entity.getOrders().get(i).isShowHeader = true;
                                        }
                                    }

                                    if (i != 0) {
                                        if (entity.getOrders().get(i).getType() == entity.getOrders().get(i - 1).getType()) {
                                            entity.getOrders().get(i - 1).isShowDivide = false;
                                        } else {
                                            entity.getOrders().get(i - 1).isShowDivide = true;
                                        }
                                    }
                                }

                                // setItems must come before refreshSummary, because refreshSummary
                                // totals whatever the adapter currently holds.
                                orderAdapter.setItems(entity.getOrders());
                                refreshSummary();
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.GONE);
                                }
                            } else {
                                // The adapter is cleared before refreshSummary, so the header
                                // falls back to zero profit and a balance-only total.
                                orderAdapter.clear();
                                refreshSummary();
                                if (emptyView != null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The failure path clears the list and both caches but does not call
                            // refreshSummary, so the header keeps the totals from the last
                            // successful load.
                            orderAdapter.clear();
                            floatPriceCache.clear();
                            priceCache.clear();
                            if (emptyView != null && emptyView.getVisibility() == View.GONE) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }


    }

    private void handleCloseResult(DealCloseWareHouseNewEntity mDealCloseWorkHouse, String orderId) {
        // Only a non-null result with checkNormal equal to 1 and a non-empty order id leads to the
        // profit lookup; a null result, any other checkNormal value or an empty id shows the
        // generic close popup.
        if (mDealCloseWorkHouse != null) {
            int result = mDealCloseWorkHouse.getCheckNormal();
            if (result == 1) {
                if (!TextUtils.isEmpty(orderId)) {
                    requestCloseProfit(orderId);
                } else {
                    showClosePopup();
                }
            } else {
                showClosePopup();
            }

        } else {
            showClosePopup();
        }

    }


    /**
     * Builds the list once: it disables pull-to-refresh, inflates and wires the header, and
     * creates the adapter. The adapter's callbacks route close results to handleCloseResult and
     * any change back into removeLoadingPage.
     */
    private void createLoadingPage() {
        //取消下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_havewarehouse_list, null);
        initHeader(headerView);
        orderAdapter = new TransactionHavedWarehouseNewAdapter(getActivity(), new TransactionHavedWarehouseNewAdapter.Callback() {
            @Override
            public void onClosed(DealCloseWareHouseNewEntity mDealCloseWorkHouse, String orderId) {
                handleCloseResult(mDealCloseWorkHouse, orderId);

            }

            @Override
            public void onChanged() {
                removeLoadingPage();
            }
        });

        orderListView = (ListView) mPullToRefreshListView.getRefreshableView();

        // The header is added before setAdapter; older Android versions of ListView throw
        // IllegalStateException if addHeaderView is called after an adapter is set.
        orderListView.addHeaderView(headerView);
        mPullToRefreshListView.setAdapter(orderAdapter);

    }


    /**
     * The parameter is the header view and shadows the rootView field; every view looked up here,
     * including the empty-state view, lives inside the list header rather than the fragment
     * layout.
     */
    private void initHeader(View rootView) {
        activityImageLayout = rootView.findViewById(R.id.lin_image);
        emptyView = rootView.findViewById(R.id.scroll_empty);

        activityImage = (ImageView) rootView.findViewById(R.id.img_have_activity);
        floatingMoneyView = (TextView) rootView.findViewById(R.id.txt_all_floating_money);//浮动盈亏
        totalMoneyView = (TextView) rootView.findViewById(R.id.txt_all_money);//总权益
        availableMoneyView = (TextView) rootView.findViewById(R.id.txt_available_money);//可用资金
        couponCountView = (TextView) rootView.findViewById(R.id.txt_coupon_count);//优惠券
        rechargeButton = (TextView) rootView.findViewById(R.id.txt_transaction_recharge);//充值

        rechargeButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);

        // The banner is given a fixed 40dp height converted to pixels, full width, regardless of
        // the loaded image's size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(40.0F)
        );
        activityImage.setLayoutParams(params);

        rootView.findViewById(R.id.txt_goto_fast).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //跳转快速交易
                EventPoster.post(104);
            }
        });

        // The four money and count figures get the DIN typeface; the recharge button keeps its
        // default font.
        AppCommonUtils.applyDinFont(floatingMoneyView, getContext());
        AppCommonUtils.applyDinFont(totalMoneyView, getContext());
        AppCommonUtils.applyDinFont(availableMoneyView, getContext());
        AppCommonUtils.applyDinFont(couponCountView, getContext());
    }


    /**
     * A new content view and dialog are built on every call, and the field then points at the new
     * dialog, which the listeners dismiss.
     */
    private void showClosePopup() {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_closearehouse, null);
        bindPopupListeners(popView);
        closePopup = new PopupDialog.PopupDialogBuilder(getActivity()).setContentView(popView).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setDimBackground(true).setOutsideTouchable(true).create();
        closePopup.show(getActivity());
    }

    private void bindPopupListeners(View popView) {
        TextView txtContent = (TextView) popView.findViewById(R.id.txt_content);
        // The string resource is passed through Html.fromHtml so any markup it contains renders as
        // styled text in the popup.
        txtContent.setText(Html.fromHtml(getResources().getString(R.string.str_order_close_out)));

        txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //去交易
                AppCommonUtils.openUrl(v.getContext(), "app://www.host.example/native?name=home&index=2");
                // Opens a fixed app-internal route, posts event 105 and then dismisses the popup
                // through the field, which showClosePopup has set before this listener can fire.
                EventPoster.post(105);
                closePopup.dismiss();
            }
        });

        //---确定
        ((TextView) (popView.findViewById(R.id.txt_confirm))).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dismiss listeners check isShowing so a second tap after the dialog has
                // closed does nothing.
                if (closePopup != null && closePopup.isShowing()) {
                    closePopup.dismiss();
                }
            }
        });
        popView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (closePopup != null && closePopup.isShowing()) {
                    closePopup.dismiss();
                }
            }
        });
    }

    @Override
    public void onEventReceived(int event, Bundle bundle) {
        super.onEventReceived(event, bundle);
        // Events 2 and 4 always reload the held orders; event 19 reloads only once
        // createLoadingPage has created the adapter. All other codes are ignored here after the
        // superclass handles them.
        switch (event) {
            case 2:
                removeLoadingPage();
                break;
            case 4:
                removeLoadingPage();
                break;
            case 19:
                if (orderAdapter != null) {
                    removeLoadingPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the header from the adapter's current items and the cached user info. Orders
     * lacking either computed value are skipped, so they add nothing to the floating total or to
     * total equity.
     */
    private void refreshSummary() {
        userInfo = (HLUserInfoEntity) CacheUtils.getObject(getActivity(), "hluserinfo");
        Float totalQuoteChange = 0.0f;
        Float totalAllValue = 0.0f;
        Float totalMoney = 0.0f;
        // With no items, both totals are passed as 0.0f, and updateMoneyColors then shows the
        // plain balance as total equity.
        if (orderAdapter != null && orderAdapter.getItems() != null && orderAdapter.getItems().size() > 0) {
            for (TransactionHavedWarehouseEntity.OrdersBean ordersBean : orderAdapter.getItems()) {
                if (ordersBean == null || ordersBean.getStrQuoteChange() == null || ordersBean.getStrAllValue() == null)
                    continue;
                totalQuoteChange += ordersBean.getStrQuoteChange();
                totalAllValue += ordersBean.getStrAllValue();
            }
            totalMoney = totalAllValue;
            if (userInfo != null) {
                // Total equity is the sum of the order values plus the balance in yuan. For
                // example, values 170 and 0 with a balance of 50000 fen give 670.
                totalMoney += PriceFormatter.roundAmount(Float.parseFloat(userInfo.getBallance() + ""));
            }

            updateMoneyColors(totalQuoteChange, totalMoney);
        } else {
            updateMoneyColors(0.0f, 0.0f);
        }
        // The coupon count is the size of the cached coupon list; when the user or the list is
        // null the view keeps its previous text.
        if (userInfo != null && userInfo.getCoupons() != null) {
            couponCountView.setText(String.valueOf(userInfo.getCoupons().size()));
        }
        //可用资金
        if (userInfo != null && availableMoneyView != null)
            PriceFormatter.showMoney(getActivity(), availableMoneyView, R.color.color_222222, Float.parseFloat(userInfo.getBallance() + ""));
    }


    /**
     * Does nothing when logged out, leaving both header figures unchanged.
     */
    private void updateMoneyColors(float totalQuoteChange, float totalMoney) {
        // 总浮动盈亏
        if (AppCommonUtils.isLoggedIn()) {
            // Colour follows the sign of the floating total: positive uses color_ff5050, negative
            // color_00B928, and exactly zero color_222222.
            if (totalQuoteChange > 0) {
                PriceFormatter.showProfit(getActivity(), floatingMoneyView, R.color.color_ff5050, totalQuoteChange);
            } else if (totalQuoteChange < 0) {
                PriceFormatter.showProfit(getActivity(), floatingMoneyView, R.color.color_00B928, totalQuoteChange);
            } else {
                PriceFormatter.showProfit(getActivity(), floatingMoneyView, R.color.color_222222, totalQuoteChange);
            }
            // 总权益
            if (totalMoney == 0 && userInfo != null) {
                PriceFormatter.showMoney(getActivity(), totalMoneyView, R.color.color_222222, Float.parseFloat(userInfo.getBallance() + ""));
            } else {
                PriceFormatter.showTotalMoney(getActivity(), totalMoneyView, R.color.color_222222, totalMoney);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so events stop reaching the fragment while
        // it has no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The single permission checked and requested by storageTask, under request code 123.
     */
    private final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * EasyPermissions calls this method again once every permission requested with code 123 is
     * granted; at that point the check passes and no new request is made.
     */
    @AfterPermissionGranted(123)
    public void storageTask() {
        Logger.logError("methodRequiresTwoPermission");
        if (!hasStoragePermission()) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage), 123,
                    storagePermissions);

        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(getContext(),
                storagePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when a permission is permanently denied is the settings dialog shown, with an empty
        // rationale; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("").build();
            dialog.show();
            // GrowingIO 对 show() 调用的埋点
            boolean tracked = false;
            // Each check asks VdsAgent whether this show call matches a given Android widget
            // class; the tracked flag ensures at most one of the four reporting calls runs. The
            // dialog is cast through Object because its declared type is not one of these classes.
            if (VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
        }
    }


    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The recharge button opens RechargeActivity; the quick-trade button uses its own
            // listener in initHeader.
            case R.id.txt_transaction_recharge://充值
                startActivity(RechargeActivity.class);
                break;
            case R.id.img_have_activity:
                if (!TextUtils.isEmpty(activityUrl)) {
                    // The member id is appended with '&' when the banner URL already has a query
                    // string and with '?' otherwise. For example, a URL ending in "?a=1" gets
                    // "&memberId=" plus the account id, and one without a query gets "?memberId=".
                    if (activityUrl.contains("?")) {
                        AppCommonUtils.openUrl(getActivity(), activityUrl + "&memberId=" + UserInfoUtils.UserSession.accountId);
                    } else {
                        AppCommonUtils.openUrl(getActivity(), activityUrl + "?memberId=" + UserInfoUtils.UserSession.accountId);
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Only when logged in, requests the first page of 30 records with type 0, sent encrypted by
     * RequestEncryptor. Any returned record hides the banner; an empty or null list or a failed
     * request falls through to loadAdvertisement.
     */
    private void loadFundDetails() {

        if (AppCommonUtils.isLoggedIn()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", 0);
                jsonObject.put("type", 0);
                jsonObject.put("page_size", 30);
                ApiClient.getInstance()
                        .getApiService()
                        .fetchFundDetails(RequestEncryptor.encrypt(jsonObject.toString()))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(new ApiCallback<List<FundDetailBean>>() {
                            @Override
                            public void onSuccess(List<FundDetailBean> entity) {
                                if (entity != null && entity.size() > 0) {
                                    if (activityImageLayout != null && activityImageLayout.getVisibility() == View.VISIBLE) {
                                        activityImageLayout.setVisibility(View.GONE);
                                    }


                                } else {
                                    loadAdvertisement();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                loadAdvertisement();
                            }
                        });
            } catch (JSONException e) {
                // A JSONException from building the request is only printed, so no request is sent
                // and the banner is left as it was.
                e.printStackTrace();

            }
        }

    }

    private void loadAdvertisement() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The advert slot is selected by the fixed seatId value "6"; the request body is
            // encrypted like the other calls.
            jsonObject.put("seatId", "6");
            ApiClient.getInstance()
                    .getApiService()
                    .fetchAdvertisement(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribeWith(new ApiCallback<AdvertisementBean>() {

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        public void onSuccess(AdvertisementBean entity) {
                            if (entity != null) {
                                if (!TextUtils.isEmpty(entity.images)) {
                                    // The image is loaded only while the list still has its
                                    // header. The activity must also exist and not be destroyed,
                                    // because Glide.with refuses to start a load for a destroyed
                                    // activity.
                                    if (headerView != null && orderListView.getHeaderViewsCount() != 0) {
                                        if (getActivity() != null && !getActivity().isDestroyed()) {
                                            if (activityImageLayout != null && activityImageLayout.getVisibility() == View.GONE) {
                                                activityImageLayout.setVisibility(View.VISIBLE);
                                            }
                                            Glide.with(getActivity())
                                                    .load(entity.images)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .dontAnimate() //加载gif的时候禁止动画
                                                    .into(activityImage);
                                        }
                                    } else {
                                        if (activityImageLayout != null && activityImageLayout.getVisibility() == View.VISIBLE) {
                                            activityImageLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (activityImageLayout != null && activityImageLayout.getVisibility() == View.VISIBLE) {
                                        activityImageLayout.setVisibility(View.GONE);
                                    }
                                }

                                // The click URL is stored even when no image is shown; without an
                                // image the banner stays hidden, so the URL cannot be clicked.
                                if (!TextUtils.isEmpty(entity.url)) {
                                    activityUrl = entity.url;
                                } else {
                                    activityUrl = "";
                                }

                            } else {
                                activityUrl = "";
                                if (activityImageLayout != null && activityImageLayout.getVisibility() == View.VISIBLE) {
                                    activityImageLayout.setVisibility(View.GONE);
                                }

                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed request clears the URL and hides the banner, so a stale
                            // banner does not stay up after a failed refresh.
                            activityUrl = "";
                            if (activityImageLayout != null && activityImageLayout.getVisibility() == View.VISIBLE) {
                                activityImageLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单平仓盈亏并弹出结果
     */
    private void requestCloseProfit(String orderId) {
        // Sends the order id encrypted through RequestEncryptor and uses the returned closing
        // profit to pick one of three result popups.
        com.alibaba.fastjson.JSONObject paramJSONObject = new com.alibaba.fastjson.JSONObject();
        paramJSONObject.put("orderId", orderId);
        ApiClient.getInstance().getApiService().fetchOrderDetail(RequestEncryptor.encrypt(paramJSONObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiCallback<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean entity) {
                        // The response can arrive after the fragment has detached; with no
                        // activity there is nothing to show a popup on, so the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // A profit string parsed as above zero shows the profit popup with both
                        // the formatted and raw values; zero or below shows the loss popup; a
                        // missing profit shows the generic popup. A non-numeric string throws out
                        // of onSuccess.
                        if (entity != null && !TextUtils.isEmpty(entity.getCloseProfit())) {
                            String profitAndLoss = PriceFormatter.formatProfit(getContext(), Float.parseFloat(entity.getCloseProfit()));
                            //盈利
                            if (Float.parseFloat(entity.getCloseProfit()) > 0) {
                                DialogHelper.showCloseOutProfitPopup(getActivity(), profitAndLoss, entity.getCloseProfit());
                            } else {
                                DialogHelper.showCloseOutLossPopup(getActivity(), profitAndLoss);
                            }
                        } else {
                            DialogHelper.showCloseOutPopup(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed lookup still gives the user the generic close-out popup, if the
                        // fragment is still attached.
                        DialogHelper.showCloseOutPopup(getActivity());
                    }
                });
    }
}
