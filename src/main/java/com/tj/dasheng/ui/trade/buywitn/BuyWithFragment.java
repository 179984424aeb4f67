/*
 * Shows a list of orders from the expert-list endpoint, optionally filtered by product, above a
 * horizontal strip of active members, and lets the user open a bottom popup to order the same
 * product. onResume loads the charge-activity info, the strip and the order list. Each order gets
 * a colored price difference, computed on an io thread from the price rows in
 * MarketState.selectedProductPrice; event 19 repeats this and also refreshes the popup's latest
 * price. Picking an order runs selectBuyWith, loadTradeQuotas, loadHighLow, showUpOrLowPopup and
 * attachOrderWindow in turn. The inner BuyWinowds then drives the choice of tier, quantity,
 * stop-profit and stop-loss, and submits the order. BuyWinowds reads the fragment's fields
 * directly, and the popup's dismiss listener clears that shared per-order state so the next popup
 * starts fresh.
 */
package com.tj.dasheng.ui.trade.buywitn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ActiveCattleRecAdapter;
import com.tj.dasheng.adapter.BuyWithAdapterNew;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.base.LoginRegistHandleFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.ActiveCattleBean;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.ui.activity.RankListActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils.UserSession;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.PopupDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 买涨买跌布局
 */
public class BuyWithFragment extends LoginRegistHandleFragment {
    /**
     * 包含recyclerview的view
     */
    private View rootView;

    /**
     * Shows the name of the product used as the list filter. A product row in the product popup
     * sets it, and the popup's first row clears it.
     */
    @BindView(R.id.txt_select_product)
    TextView txtSelectProductName;

    /**
     * 刷新
     */
    @BindView(R.id.image_refresh)
    ImageView mImageRefresh;
    /**
     * Takes the refresh icon's place while a manual refresh is running. loadBuyWithList swaps the
     * two back on success when it was called with 1, and on failure in every case.
     */
    @BindView(R.id.progressbar_refresh)
    ProgressBar mProgressBarRefresh;
    /**
     * 空布局
     */
    @BindView(R.id.txt_empty)
    TextView mViewEmpty;

    /**
     * 选择买涨买跌 适配器
     */
    private BuyWithAdapterNew buyWithAdapter;

    /**
     * 活跃牛人适配器
     */
    private ActiveCattleRecAdapter activeCattleAdapter;
    /**
     * Its scroll flags are switched by loadBuyWithList: it scrolls away when the list has items
     * and stays fixed when the list is empty or the request fails.
     */
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollToolBarLayout;
    /**
     * 买涨买跌弹框
     */
    private PopupDialog uporlowPopup;
    /**
     * 选择品种弹框
     */
    private PopupDialog productPopup;
    /**
     * Captured once in initRecyclerViews. loadBuyWithList changes the flags on this same object
     * and re-applies it to the toolbar layout each time.
     */
    AppBarLayout.LayoutParams toolbarLayoutParams;
    /**
     * Despite the name, this recycler holds the horizontal strip backed by activeCattleAdapter.
     * The order list lives in recyclerView_bottom.
     */
    @BindView(R.id.recyclerview_buywith)
    RecyclerView recyclerViewBuyWith;
    /**
     * 买涨买跌列表
     */
    @BindView(R.id.recycler_view_bottom)
    RecyclerView recyclerView_bottom;

    /**
     * Null means no product filter. The value is sent as typeId by loadBuyWithList on resume, on
     * refresh and after a product is picked.
     */
    private String selectedProductId = null;

    /**
     * The same list instance is cleared and refilled on the main thread, walked on an io thread by
     * updateBuyWithPrices, and then handed to the adapter.
     */
    List<BuyWithBean> buyWithList = new ArrayList<>();

    /**
     * Set by a successful loadHighLow, read once in initOrderWindow to fill the two percentage
     * labels, and set back to null when the popup is dismissed.
     */
    private HighLowBean highLowInfo;

    /**
     * Stays null until loadOnceFull succeeds. A null value makes initOrderWindow hide the
     * charge-activity banner.
     */
    private OnceFullBean onceFullInfo;

    /**
     * The product whose id matched selectedTypeId in loadTradeQuotas. setOrderPrice requires it to
     * be non-null before it uses integer formatting, and dismissal clears it.
     */
    private ETProductEntity selectedProduct;

    /**
     * The selected product's quota tiers. loadTradeQuotas opens the popup only when there are
     * exactly three of them, and indexes 0 to 2 map onto the three size layouts of the order
     * window.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<TradeQuota>();

    /**
     * Type id of the order being copied, as a string. Dismissal sets it to empty, which makes
     * updateCurrentPrice return early.
     */
    private String selectedTypeId;

    /**
     * The chosen list item's order id, sent as tobuyOrderid when the order is placed.
     */
    private String orderId;

    /**
     * Exists only while an order popup is built. Dismissal sets it to null so that the next popup
     * binds a new BuyWinowds to its new view.
     */
    private BuyWinowds orderWindow;

    /**
     * Nullable: it starts as null and becomes 0f on dismissal or when no popup is showing.
     * initOrderWindow treats both null and 0 as "no price yet" and leaves the price label alone.
     */
    private Float currentPrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so later onCreateView calls return the same tree, and
        // binding and recycler setup run only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_buywith, null);
            ButterKnife.bind(this, rootView);
            initRecyclerViews();
        }
        return rootView;
    }


    /**
     * 查看规则 跳H5
     * 刷新按钮
     */
    @OnClick({R.id.txt_rank, R.id.txt_rule, R.id.txt_select_product, R.id.image_expand_selection, R.id.image_refresh})
    public void onViewClicked(View view) {
        // Every branch first asks ScreenUtils.isFastClick and returns without acting when it
        // reports a fast click.
        switch (view.getId()) {
            case R.id.txt_rank:
                if (ScreenUtils.isFastClick()) {
                    return;
                } else {
                    startActivity(RankListActivity.class);
                }
                break;
            case R.id.txt_rule:
                if (ScreenUtils.isFastClick()) {
                    return;
                } else {
                    AppCommonUtils.openWeb(getActivity(), "http://app.example/mobile/source/html/doCvrp.html");
                }
                break;
            case R.id.txt_select_product:
            // The product name and the expand arrow both open the same product popup.
            case R.id.image_expand_selection:
                if (ScreenUtils.isFastClick()) {
                    return;
                } else {
                    showProductPopup();
                }
                break;
            case R.id.image_refresh:
                if (ScreenUtils.isFastClick()) {
                    return;
                } else {
                    // Swaps the icon for the spinner. Passing 1 below tells loadBuyWithList to
                    // swap them back and scroll to the top once the response arrives.
                    mImageRefresh.setVisibility(View.GONE);
                    mProgressBarRefresh.setVisibility(View.VISIBLE);
                    loadBuyWithList(selectedProductId, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换品种弹窗
     */
    private void showProductPopup() {
        // Builds a popup only when none is showing, so repeated taps cannot stack two product
        // lists.
        if (productPopup == null || !productPopup.isShowing()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_selectproduct, null);
            // Rows are filled before the popup is created, so they exist when it is first shown.
            fillProductList(view);
            productPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                    .setView(view)
                    .size(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .create();
            productPopup.showAtTop(getActivity());
            // The dismiss listener sets the field to null, so the next tap rebuilds the list from
            // the current MarketState products rather than reusing old rows.
            productPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    productPopup.dismiss();
                    productPopup = null;
                }
            });
        }
    }

    /**
     * 变更品种列表
     *
     * @param view
     */
    private void fillProductList(View view) {
        // A tap on the popup's outer layout closes it without changing the filter.
        view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productPopup != null && productPopup.isShowing()) {
                    productPopup.dismiss();
                }
            }
        });
        // The container is emptied before rows are added, so only the rows built in this call
        // appear.
        LinearLayout linTradeQuota = (LinearLayout) view.findViewById(R.id.lin_product_list);
        linTradeQuota.removeAllViews();

        /**
         * 最开始--品种为空
         */
        View chileView = LayoutInflater.from(getActivity()).inflate(R.layout.buywith_chilview_product_change, null);
        // The first row stands for "no product". Its text is set here and does not come from
        // MarketState.
        TextView txtChangeName = (TextView) chileView.findViewById(R.id.txt_product_name);
        txtChangeName.setText("");
        chileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the filter, reloads the list without the refresh-button behaviour and
                // empties the header text.
                selectedProductId = null;
                loadBuyWithList(selectedProductId, 0);
                txtSelectProductName.setText("");
                if (productPopup != null && productPopup.isShowing()) {
                    productPopup.dismiss();
                }
            }
        });
        linTradeQuota.addView(chileView);

        // One row per product in MarketState.etListResult.products, in list order. The index is
        // also used to hide the divider on the last row: with 4 products, rows 0 to 2 show
        // view_line and row 3 hides it.
        for (int d = 0; d < MarketState.etListResult.products.size(); d++) {
            // Any exception while building one row skips only that row. Rows already added stay in
            // the popup.
            try {
                // Declared final per iteration, so each row's click listener uses its own product.
                final ETProductEntity product = MarketState.etListResult.products.get(d);
                chileView = LayoutInflater.from(getActivity()).inflate(R.layout.buywith_chilview_product_change, null);

                TextView txtName = (TextView) chileView.findViewById(R.id.txt_product_name);
                // A null product or an empty name leaves the row's text as the layout left it, but
                // the row is still added and still clickable.
                if (product != null && !TextUtils.isEmpty(product.name)) {
                    txtName.setText(product.name);
                }
                if (d == MarketState.etListResult.products.size() - 1) {
                    chileView.findViewById(R.id.view_line).setVisibility(View.GONE);
                } else {
                    chileView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                }

                chileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the filter to this product's id, shows its name in the header and
                        // reloads the list, then closes the popup.
                        selectedProductId = product.id;
                        txtSelectProductName.setText(product.name);
                        loadBuyWithList(selectedProductId, 0);
                        if (productPopup != null && productPopup.isShowing()) {
                            productPopup.dismiss();
                        }
                    }
                });
                linTradeQuota.addView(chileView);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three requests run independently and in no fixed order. Each writes only its own
        // field or adapter, so their relative timing does not matter.
        loadOnceFull();
        loadActiveCattle();
        //加载买涨买跌品种表
        loadBuyWithList(selectedProductId, 0);
    }

    /**
     * 加载活跃牛人接口
     */
    private void loadActiveCattle() {
        // The response is moved through RxSchedulers.applySchedulers before ApiCallback dispatches
        // onSuccess or onFailure.
        ApiClient.getInstance().getApiService().fetchActiveRank().compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiCallback<List<ActiveCattleBean>>() {
                    @Override
                    public void onSuccess(List<ActiveCattleBean> result) {
                        // A null or empty result leaves the strip showing whatever it held before,
                        // and a failure is ignored the same way.
                        if (result != null && result.size() > 0) {
                            activeCattleAdapter.setNewData(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * 加载一次满牛币
     */
    private void loadOnceFull() {
        ApiClient.getInstance().getApiService().fetchOneFull().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<OnceFullBean>() {
            @Override
            public void onSuccess(OnceFullBean once) {
                // A null body keeps the previous value, so a banner shown earlier can still appear
                // in the next popup.
                if (once != null) {
                    onceFullInfo = once;
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 加载买涨买跌列表
     *
     * @param typeId
     */
    private void loadBuyWithList(String typeId, final int shouldLoadmore) {
        // The request body is a JSON object holding typeId, which is null when no filter is set.
        // It is passed through RequestEncryptor.encrypt before sending.
        JSONObject object = new JSONObject();
        object.put("typeId", typeId);
        ApiClient.getInstance().getApiService().fetchExpertList(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers()).subscribeWith(new ApiCallback<List<BuyWithBean>>() {
            @Override
            public void onSuccess(List<BuyWithBean> result) {
                // The shared list is emptied before the result is checked, so an empty or null
                // result leaves it empty.
                buyWithList.clear();
                /**
                 * 不为空
                 */
                if (result != null && result.size() > 0) {
                    // With items, the list is shown and the empty view hidden.
                    recyclerView_bottom.setVisibility(View.VISIBLE);
                    mViewEmpty.setVisibility(View.GONE);
                    // SCROLL alone lets the collapsing toolbar scroll out with the list. The empty
                    // and failure paths use EXIT_UNTIL_COLLAPSED without SCROLL, and AppBarLayout
                    // applies its other flags only when SCROLL is set, so in those paths the
                    // toolbar stays put.
                    toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                    mCollToolBarLayout.setLayoutParams(toolbarLayoutParams);
                    // The adapter is not updated here. updateBuyWithPrices computes each item's
                    // price difference and then hands the list to the adapter from its observer.
                    buyWithList.addAll(result);

                    //判断涨跌刷新
                    updateBuyWithPrices();
                    /**
                     * 为空
                     */
                } else {
                    // In the empty case the adapter is given null directly, because
                    // updateBuyWithPrices returns at once on an empty list.
                    toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    mCollToolBarLayout.setLayoutParams(toolbarLayoutParams);
                    recyclerView_bottom.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.VISIBLE);
                    buyWithAdapter.setNewData(null);
                }
                //刷新按钮
                if (shouldLoadmore == 1) {
                    // This block runs only when the caller passed 1, which the refresh button
                    // does. It puts the refresh icon back and scrolls the list to its first
                    // position.
                    ToastUtils.show("");
                    mImageRefresh.setVisibility(View.VISIBLE);
                    mProgressBarRefresh.setVisibility(View.GONE);
                    recyclerView_bottom.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Failure always restores the refresh icon, whoever called. It shows the empty
                // view but leaves the adapter's data in place behind it.
                ToastUtils.show(message);
                toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                mCollToolBarLayout.setLayoutParams(toolbarLayoutParams);
                mImageRefresh.setVisibility(View.VISIBLE);
                mProgressBarRefresh.setVisibility(View.GONE);
                recyclerView_bottom.setVisibility(View.GONE);
                mViewEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 买跌买涨涨跌切换
     */
    private void updateBuyWithPrices() {
        // Nothing to price, so no background work is started.
        if (buyWithList == null || buyWithList.size() == 0) {
            return;
        }
        // The loop runs on an io thread and the result is observed on the main thread, so only the
        // adapter call touches views.
        Observable.create(new ObservableOnSubscribe<List<BuyWithBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BuyWithBean>> e) {
                // Checked again inside subscribe because the list may change between scheduling
                // and running. Returning here emits nothing, so the adapter keeps its data.
                if (buyWithList == null || buyWithList.size() <= 0) {
                    return;
                }
                for (BuyWithBean buywith : buyWithList) {
                    // Without a price snapshot the item keeps its previous color and text.
                    if (buywith == null || MarketState.selectedProductPrice == null ||
                            MarketState.selectedProductPrice.getPrices().size() <= 0) {
                        continue;
                    }
                    // Each price row is a list of strings in which index 0 holds a type id and
                    // index 2 the current price. Rows with fewer than seven entries, or with a
                    // null id, are skipped.
                    for (List<String> itemPrice : MarketState.selectedProductPrice.getPrices()) {
                        if (itemPrice == null || itemPrice.size() < 7 || itemPrice.get(0) == null) {
                            continue;
                        }
                        // The item's type id is turned into a string so it can be compared with
                        // the row's id text.
                        if (itemPrice.get(0).equals(buywith.getTypeId() + "")) {
                            // An empty price text counts as 0, so the difference then equals the
                            // open price.
                            Integer currentOrderPrice = 0;
                            if (!TextUtils.isEmpty(itemPrice.get(2))) {
                                currentOrderPrice = Integer.parseInt(itemPrice.get(2));
                            }
                            // Grey is kept when the current price equals the open price.
                            int color = R.color.color_666666;
                            String prefix="";
                            // For flag 0 a price above the open price is shown in color_FF424A and
                            // a price below it in color_00AA3B. For any other flag the two colors
                            // are swapped. Example: open 3500, current 3520 gives color_FF424A
                            // under flag 0 and color_00AA3B under flag 1.
                            if (buywith.getFlag() == 0) {
                                if (currentOrderPrice > Integer.parseInt(buywith.getOpenPrice())) {
                                    prefix="";
                                    color = R.color.color_FF424A;
                                } else if (currentOrderPrice < Integer.parseInt(buywith.getOpenPrice())) {
                                    prefix="";
                                    color = R.color.color_00AA3B;
                                }
                                else
                                {
                                    prefix="";
                                }
                            } else {
                                if (currentOrderPrice > Integer.parseInt(buywith.getOpenPrice())) {
                                    prefix="";
                                    color = R.color.color_00AA3B;
                                } else if (currentOrderPrice < Integer.parseInt(buywith.getOpenPrice())) {
                                    prefix="";
                                    color = R.color.color_FF424A;
                                }
                                else
                                {
                                    prefix="";
                                }
                            }
                            // The color is stored on the bean, and the adapter reads it when the
                            // row is bound.
                            buywith.setTxtPrefixColor(color);
                            // The text is the absolute difference, so direction shows only through
                            // the color. Example: open 3500 and current 3480 give 20.
                            buywith.setTxtPrefixContent(prefix+Math.abs(currentOrderPrice-Integer.parseInt(buywith.getOpenPrice())));
                            // Only the first row matching this type id is used.
                            break;
                        }
                    }
                }
                // Emits the same list instance the fragment holds. The observer passes it straight
                // to the adapter.
                e.onNext(buyWithList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast is unchecked because the observer is typed as Object. The
                        // emitted value is always the fragment's List of BuyWithBean.
                        updateAdapter((List<BuyWithBean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void updateAdapter(List<BuyWithBean> o) {
                        // An empty list is passed as null, matching the empty branch of
                        // loadBuyWithList.
                        if (o != null && o.size() > 0) {
                            buyWithAdapter.setNewData(o);
                        } else {
                            buyWithAdapter.setNewData(null);
                        }
                    }
                });
    }

    private void initRecyclerViews() {
        // Item layouts come from item_buywith. Child views are routed by their id in the listener
        // below.
        buyWithAdapter = new BuyWithAdapterNew(R.layout.item_buywith);
        buyWithAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Cases with no matching id do nothing.
                switch (view.getId()) {
                    case R.id.lin_left:
                        if (ScreenUtils.isFastClick()) {
                            return;
                        } else {
                            // The navigation is placed inside the onDone callback given to
                            // AppCommonUtils.checkLogin, together with this fragment.
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // When the item's memberId equals UserSession.accountId the
                                    // user's own order center opens. Otherwise
                                    // ExpertOderCenterActivity opens with the member id under the
                                    // key "manid".
                                    if (buyWithAdapter.getItem(position) != null && !TextUtils.isEmpty(buyWithAdapter.getItem(position).getMemberId())
                                            && TextUtils.equals(buyWithAdapter.getItem(position).getMemberId(), UserSession.accountId)) {
                                        startActivity(OderCenterActivity.class);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("manid", buyWithAdapter.getItem(position).getMemberId());
                                        startActivity(ExpertOderCenterActivity.class, bundle);
                                    }
                                }
                            }, BuyWithFragment.this);
                        }
                        break;
                    case R.id.txt_go_quotes:

                        if (ScreenUtils.isFastClick()) {
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            // The product id is passed as the string form of the item's type id
                            // under "product_id".
                            bundle.putString("product_id", buyWithAdapter.getItem(position).getTypeId() + "");
                            startActivity(ProductDetailActivity_K.class, bundle);
                        }
                        break;
                    case R.id.txt_buynow:
                        if (ScreenUtils.isFastClick()) {
                            return;
                        } else {
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // Starts the chain that ends with the order popup being shown.
                                    selectBuyWith(buyWithAdapter.getItem(position));
                                }
                            }, BuyWithFragment.this);
                        }
                        break;
                }
            }
        });
        // The order list scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView_bottom.setLayoutManager(manager);
        recyclerView_bottom.setAdapter(buyWithAdapter);

        // The active-member strip scrolls horizontally.
        LinearLayoutManager firstManager = new LinearLayoutManager(getActivity());
        firstManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerViewBuyWith.setLayoutManager(firstManager);
        activeCattleAdapter = new ActiveCattleRecAdapter(R.layout.item_activecattle_recyclerview);
        recyclerViewBuyWith.setAdapter(activeCattleAdapter);
        activeCattleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Same routing as the list's left area: the user's own entry goes to
                // OderCenterActivity and any other member to ExpertOderCenterActivity.
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        if (activeCattleAdapter.getItem(position) != null && !TextUtils.isEmpty(activeCattleAdapter.getItem(position).getMemberId())
                                && TextUtils.equals(activeCattleAdapter.getItem(position).getMemberId(), UserSession.accountId)) {
                            startActivity(OderCenterActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("manid", activeCattleAdapter.getItem(position).getMemberId());
                            startActivity(ExpertOderCenterActivity.class, bundle);
                        }
                    }
                }, BuyWithFragment.this);
            }
        });
        // Read after ButterKnife.bind has filled mCollToolBarLayout. loadBuyWithList later mutates
        // these params and sets them again.
        toolbarLayoutParams = (AppBarLayout.LayoutParams) mCollToolBarLayout.getLayoutParams();
    }

    /**
     * 选择买涨买跌 打开交易窗口
     */
    public void selectBuyWith(BuyWithBean buyWithBean) {
        // Type id and order id are kept as strings for later comparison and for the order request.
        // The item's flag becomes the popup's starting direction.
        selectedTypeId = buyWithBean.getTypeId() + "";
        orderId=buyWithBean.getOrderId()+"";
        loadTradeQuotas(buyWithBean.getFlag());
    }

    /**
     * 查看涨跌百分比主接口
     */
    private void loadHighLow(String typeName, final int direction) {
        // The type id is sent as typeName and encrypted with encryptQuery, not with the encrypt
        // call used for the list and order requests.
        JSONObject object = new JSONObject();
        object.put("typeName", typeName);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encryptQuery(object.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean highlow) {
                // A successful response is stored before the popup is built, so initOrderWindow
                // can fill the two percentages from it.
                highLowInfo = highlow;
                showUpOrLowPopup(direction);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failure still opens the popup. highLowInfo was cleared on the last dismissal,
                // so the percentage labels keep the layout's defaults.
                showUpOrLowPopup(direction);
            }
        });
    }

    /**
     * 展示买涨买跌窗口
     */
    private void showUpOrLowPopup(int direction) {
        // A second request finishing while a popup is showing is ignored.
        if (uporlowPopup == null || !uporlowPopup.isShowing()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_uporlow_new, null);
            // The window object is bound and initialized before the popup is created, so the view
            // is fully filled when it appears.
            attachOrderWindow(view, direction);
            //设置买多下单弹框初始高度
            uporlowPopup = new PopupDialog.PopupDialogBuilder(getActivity())
                    .setView(view)
                    .size(FrameLayout.LayoutParams.MATCH_PARENT, AppCommonUtils.getScreenHeight(getActivity()) / 5 * 4)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .create();
            // The popup built above spans the full width and is getScreenHeight/5*4 pixels tall.
            // The division is done first on integers, so a height of 1999 gives 399*4 = 1596.
            uporlowPopup.showAtBottom(getActivity());

            // Runs when the underlying PopupWindow is dismissed and resets every piece of
            // per-order state shared with BuyWinowds.
            uporlowPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    /**
                     * 关闭重置初始化数据
                     */
                    if (uporlowPopup != null) {
                        uporlowPopup.dismiss();
                    }
                    // Without this, attachOrderWindow would reuse a window object whose fields
                    // still point at the old popup's views.
                    if (orderWindow != null) {
                        orderWindow = null;
                    }
                    if (uporlowPopup != null) {
                        uporlowPopup = null;
                    }
                    // An empty type id makes updateCurrentPrice return early, so later price
                    // events do not write into a closed window.
                    selectedTypeId = "";
                    if (selectedProduct != null) {
                        selectedProduct = null;
                    }
                    // The tiers are cleared so the next order fills tradeQuotas from its own
                    // product.
                    if (tradeQuotas != null && tradeQuotas.size() > 0) {
                        tradeQuotas.clear();
                    }
                    if (highLowInfo != null) {
                        highLowInfo = null;
                    }

                    // Set to 0f rather than null. initOrderWindow treats both the same way.
                    currentPrice = 0f;
                }
            });
        }
    }

    /**
     * 初始化窗口数据
     */
    private void loadTradeQuotas(final int direction) {
        // No type id, or no product list in MarketState, means no popup is opened.
        if (TextUtils.isEmpty(selectedTypeId) || MarketState.etListResult == null || MarketState.etListResult.products == null
                || MarketState.etListResult.products.size() <= 0) {
            return;
        }
        // The first product whose id equals the selected type id wins, and its tiers replace the
        // contents of tradeQuotas.
        for (ETProductEntity item : MarketState.etListResult.products) {
            if (!TextUtils.isEmpty(item.id) && TextUtils.equals(item.id, selectedTypeId)) {
                selectedProduct = item;
                tradeQuotas.clear();
                tradeQuotas.addAll(selectedProduct.items);
                break;
            }
        }
        // The popup needs exactly three tiers, one per size layout. Any other count ends the chain
        // without a message.
        if (selectedProduct == null || tradeQuotas == null || tradeQuotas.size() != 3) {
            return;
        }

        // The type id is passed as the type name for the percentage lookup.
        loadHighLow(selectedTypeId, direction);
    }

    /**
     * 绑定窗口数据
     */
    private void attachOrderWindow(View view, int direction) {
        // Creates the window object only when none exists. Dismissal resets the field, so each
        // popup gets a new one bound to its own view.
        if (orderWindow == null) {
            orderWindow = new BuyWinowds(view, direction);
        }
        // initOrderWindow runs each time, resetting adapters, seek bars and texts.
        if (orderWindow != null) {
            orderWindow.initOrderWindow();
        }
    }

    /**
     * 当前最新价
     */
    private void updateCurrentPrice() {
        // With no showing popup, no type id or no window, the price is reset to 0f and nothing is
        // drawn.
        if (uporlowPopup == null || !uporlowPopup.isShowing() || TextUtils.isEmpty(selectedTypeId) || orderWindow == null) {
            currentPrice = 0f;
            return;
        }
        // Uses the same price-row layout as updateBuyWithPrices: id at index 0, price at index 2,
        // and at least seven entries.
        for (List<String> itemPrice : MarketState.selectedProductPrice.getPrices()) {
            if (itemPrice == null || itemPrice.size() < 7 || itemPrice.get(0) == null) {
                continue;
            }
            // The first row whose id matches the selected type id decides the price. Later rows
            // are not read.
            if (itemPrice.get(0).equals("" + selectedTypeId)) {
                // An empty price text gives 0f. The value is stored in the field and then drawn
                // into the window.
                if(!TextUtils.isEmpty(itemPrice.get(2))){
                    currentPrice=Float.parseFloat(itemPrice.get(2));
                }             else {
                    currentPrice=0f;
                }
                //用于初始化Orderwindows中的currentPrice最新价参数
                orderWindow.setOrderPrice(currentPrice);
                return;
            }
        }
    }

    /**
     * Non-static inner class. Its methods read and write the fragment's fields directly
     * (selectedTypeId, tradeQuotas, highLowInfo, currentPrice, orderId, uporlowPopup), so it is
     * valid only while a popup is open.
     */
    class BuyWinowds {
        @BindView(R.id.rel_once_recharge)
        RelativeLayout rel_once_recharge;
        @BindView(R.id.txt_once_show_content)
        TextView txt_once_show_content;

        @BindView(R.id.txt_OrderWindows_Price)
        TextView txt_OrderWindows_Price;//最新价

        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;//止损seekBar
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;//止盈seekBar
        @BindView(R.id.tv_place_oder)
        TextView placeOder;

        @BindView(R.id.txt_unit_income)
        TextView txt_unit_income;//平仓获利比列

        @BindView(R.id.txt_hold_fee)
        TextView txt_hold_fee;//持仓过夜手续费

        @BindView(R.id.txt_Available_money)
        TextView txt_Available_money;//可用养家币

        @BindView(R.id.checkbox_available_balance)
        CheckBox mCheckboxAvailableBalance;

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
        TextView txt_product_name;//商品名称

        @BindView(R.id.txt_hint_loss_profit)
        TextView txt_hint_loss_profit;//默认止盈止损提示

        @BindView(R.id.txt_construction_fee)
        TextView txt_construction_fee;//平仓手续费

        @BindView(R.id.txt_allneed_money)
        TextView txt_allneed_money;//所需总资金

        @BindView(R.id.txt_coupon_size)
        TextView txt_coupon_size;//代金券数量

        @BindView(R.id.txt_go_Recharge)
        TextView txtGoRecharge;//前往充值

        @BindView(R.id.image_close)
        ImageView imageClose;//关闭图标

        @BindView(R.id.txt_start_buy)
        TextView txtStartBuy;//开始购买

        @BindView(R.id.txt_seekBar_add_position)
        TextView txtSeekBarAddPosition;//止盈小三角对应的值

        @BindView(R.id.txt_seekBar_less_position)
        TextView txtSeekBarLessPosition;//止损小三角对应的值

        @BindView(R.id.txt_profit_money)
        TextView txtProfitMoney;//止盈金额

        @BindView(R.id.txt_loss_money)
        TextView txtLossMoney;//止损金额

        @BindView(R.id.lin_buysize_one)
        LinearLayout linBuySizeOne;
        @BindView(R.id.txt_buy_size_one)
        TextView txtBuySizeOne;//第一档价格
        @BindView(R.id.txt_onetype_one)
        TextView txtOnetypeOne;//一份买涨或者买跌
        @BindView(R.id.txt_profitamount_one)
        TextView txtProfitamountOne;//一份盈利多少

        @BindView(R.id.lin_buysize_two)
        LinearLayout linBuySizeTwo;
        @BindView(R.id.txt_buy_size_two)
        TextView txtBuySizeTwo;//第二档价格
        @BindView(R.id.txt_onetype_two)
        TextView txtOnetypeTwo;//一份买涨或者买跌
        @BindView(R.id.txt_profitamount_two)
        TextView txtProfitamountTwo;//一份盈利多少

        @BindView(R.id.lin_buysize_three)
        LinearLayout linBuySizeThree;
        @BindView(R.id.txt_buy_size_three)
        TextView txtBuySizeThree;//第三档价格
        @BindView(R.id.txt_onetype_three)
        TextView txtOnetypeThree;//一份买涨或者买跌
        @BindView(R.id.txt_profitamount_three)
        TextView txtProfitamountThree;//一份盈利多少

        @BindView(R.id.lin_coupon)
        LinearLayout linCoupon;

        /**
         * The tier layout currently highlighted. initOrderWindow sets it to the first tier, and
         * selectBuyType re-applies it when the direction changes.
         */
        private LinearLayout selectedSizeLayout;
        /**
         * Stop-profit level. The seek bar progress plus one gives it, and the percentage sent with
         * the order is the level times ten.
         */
        private int profitLevel;

        private PendingOrderBuySizeAdapter buySizeAdapter;

        /**
         * Direction kept as a string, compared against "0" and "1" throughout and sent as the
         * order's flag.
         */
        private String buyDirection = "0";
        /**
         * buyPrice, buyFee, fluPrice and holdFee are copied from the selected tier as integer
         * strings. The display code divides them by 100.
         */
        private String buyPrice = "";
        private String buyFee = "";
        /**
         * Stays empty until a tier passes the checks in selectSizeLayout. Tier taps and the buy
         * button do nothing while it is empty.
         */
        private String tradeQuotaId = "";
        private String fluPrice = "";
        private String holdFee = "";
        private String profitPercentText = "";
        /**
         * Default stop-loss percentage. It matches lossLevel 8, which updateLossMoney maps to 75.
         */
        private String lossPercent = "75";
        private int lossLevel = 8;
        /**
         * These arrays are index-aligned with tradeQuotas: entry 0 of each array belongs to tier
         * 0, and so on.
         */
        private LinearLayout[] sizeLayouts;
        private TextView[] sizeTexts;
        private TextView[] typeTexts;
        private TextView[] profitTexts;
        /**
         * Read from the cache once, in the constructor. refreshUserInfo later writes the cache but
         * does not update this field.
         */
        HLUserInfoEntity userInfo;

        /**
         * The direction is stored before binding, because initOrderWindow and selectBuyType read
         * it.
         */
        public BuyWinowds(View view, int direction) {
            buyDirection = direction + "";
            ButterKnife.bind(this, view);
            //隐藏代金券
            linCoupon.setVisibility(View.GONE);
            // The balance checkbox is shown checked and cannot be toggled.
            mCheckboxAvailableBalance.setChecked(true);
            mCheckboxAvailableBalance.setEnabled(false);
            userInfo = CacheUtils.getObject(getActivity(), "hluserinfo");
            // These arrays are built after ButterKnife.bind so that they hold the bound views, not
            // nulls.
            sizeLayouts = new LinearLayout[]{linBuySizeOne, linBuySizeTwo, linBuySizeThree};
            sizeTexts = new TextView[]{txtBuySizeOne, txtBuySizeTwo, txtBuySizeThree};
            typeTexts = new TextView[]{txtOnetypeOne, txtOnetypeTwo, txtOnetypeThree};
            profitTexts = new TextView[]{txtProfitamountOne, txtProfitamountTwo, txtProfitamountThree};

        }

        /**
         * 设置orderwindows最新价
         */
        public void setOrderPrice(Float currentPrice) {
            // For types where MarketState.isPremiumLevel holds, the price is shown as a truncated
            // integer text. Otherwise the float is passed to showPrice.
            if (selectedProduct != null && !TextUtils.isEmpty(selectedTypeId) && MarketState.isPremiumLevel(selectedTypeId)) {
                PriceFormatter.showPriceText(getActivity(), txt_OrderWindows_Price, R.color.black, "" + currentPrice.intValue());

            } else {
                PriceFormatter.showPrice(getActivity(), txt_OrderWindows_Price, R.color.black, currentPrice);

            }
        }

        /**
         * 相关点击事件
         */
        @OnClick({R.id.image_close, R.id.lin_buy_up, R.id.lin_buy_low, R.id.lin_buysize_one, R.id.lin_buysize_two,
                R.id.lin_buysize_three, R.id.txt_go_Recharge, R.id.txt_start_buy, R.id.lin_coupon, R.id.lin_use_balance})
        public void OnClickView(View view) {
            // Ids bound in the generated binding but not listed here fall through with no effect.
            switch (view.getId()) {
                //关闭弹框
                case R.id.image_close:
                    // Dismissing triggers the popup's dismiss listener, which resets the shared
                    // order state.
                    if (uporlowPopup != null) {
                        uporlowPopup.dismiss();
                    }
                    break;
                //切换买涨
                case R.id.lin_buy_up:
                    // Fast clicks are dropped before the direction is compared.
                    if (ScreenUtils.isFastClick()) {
                        return;
                    }
                    // Acts only on a real change of direction, so tapping the active side does not
                    // recompute anything.
                    if (!TextUtils.equals("0", buyDirection)) {
                        buyDirection = "0";
                        selectBuyType(0);
                    }
                    break;
                //切换买跌
                case R.id.lin_buy_low:
                    if (ScreenUtils.isFastClick()) {
                        return;
                    }
                    if (!TextUtils.equals("1", buyDirection)) {
                        buyDirection = "1";
                        selectBuyType(1);
                    }
                    break;
                //选择第一档
                case R.id.lin_buysize_one:
                    // Ignored until a tier has loaded, and ignored when this tier is already
                    // selected.
                    if (!TextUtils.isEmpty(tradeQuotaId) && selectedSizeLayout != linBuySizeOne) {
                        selectSizeLayout(linBuySizeOne);
                    }
                    break;
                //选择第二档
                case R.id.lin_buysize_two:
                    if (!TextUtils.isEmpty(tradeQuotaId) && selectedSizeLayout != linBuySizeTwo) {
                        selectSizeLayout(linBuySizeTwo);
                    }
                    break;
                //选择第三档
                case R.id.lin_buysize_three:
                    if (!TextUtils.isEmpty(tradeQuotaId) && selectedSizeLayout != linBuySizeThree) {
                        selectSizeLayout(linBuySizeThree);
                    }
                    break;
                //前往充值
                case R.id.txt_go_Recharge:
                    startActivity(RechargeActivity.class);
                    break;
                //开始购买
                case R.id.txt_start_buy:
                    // The button is disabled before the request is sent, so a second tap cannot
                    // submit again. initOrderWindow and updateCostInfo enable it again.
                    if (!TextUtils.isEmpty(tradeQuotaId)) {
                        txtStartBuy.setEnabled(false);
                        // Quantity comes from the grid's selected size. The profit and loss
                        // percentages are the strings last written by updateProfitMoney and
                        // updateLossMoney.
                        placeOrder(tradeQuotaId, buyDirection, buySizeAdapter.getSelectedSize(), profitPercentText, lossPercent,orderId);
                    }
                    break;
            }
        }

        /**
         * 设置初始化窗口
         */

        public void initOrderWindow() {
            //配置buySize
            buySizeAdapter = new PendingOrderBuySizeAdapter();
            // A new adapter is created on each initialization, so sizes chosen in an earlier popup
            // do not carry over.
            noScrollGridView.setAdapter(buySizeAdapter);
            // Starts with the five default sizes and size 1 selected.
            buySizeAdapter.setItems(getDefaultSizes());
            buySizeAdapter.setSelectedSize(1);
            buySizeAdapter.setDirection(buyDirection);

            //止损seekBar
            seekBarLess.setMax(7);
            // The stop-loss bar covers progress 0 to 7, so lossLevel covers 1 to 8. Starting at 7
            // gives level 8, which updateLossMoney treats as 75%.
            seekBarLess.setProgress(7);

            //止盈seekBar
            if (MarketState.isPremiumLevel(selectedTypeId)) {
                // Types where MarketState.isPremiumLevel holds allow levels 1 to 20 (10% to 200%).
                // Other types allow 1 to 10 (10% to 100%). Both bars start at the top.
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
                profitLevel = 20;
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
                profitLevel = 10;
            }

            // The listeners are attached only after setProgress, so the levels are set here by
            // hand to match the bars' starting positions.
            lossLevel = 8;
            seekBarAdd.setOnSeekBarChangeListener(seekBarListener);
            seekBarLess.setOnSeekBarChangeListener(seekBarListener);

            //充值活动信息
            if(onceFullInfo==null||TextUtils.isEmpty(onceFullInfo.getChargeActivity())){
                // The banner shows only when onceFullInfo has loaded and has charge-activity text.
                rel_once_recharge.setVisibility(View.GONE);
            }else{
                rel_once_recharge.setVisibility(View.VISIBLE);
                txt_once_show_content.setText(onceFullInfo.getChargeActivity());
            }

            //最新价
            if(currentPrice != null && currentPrice!=0){
                // A non-zero price was set by updateCurrentPrice before this popup opened. It is
                // drawn with the same formatting rule as setOrderPrice.
                if(!TextUtils.isEmpty(selectedTypeId)&& MarketState.isPremiumLevel(selectedTypeId)){
                    PriceFormatter.showPriceText(getContext(), txt_OrderWindows_Price, R.color.black, "" + currentPrice.intValue());
                }else {
                    PriceFormatter.showPrice(getContext(), txt_OrderWindows_Price, R.color.black, currentPrice);
                }
            }
            //可用养家币(分转为元)
            if (userInfo != null) {
                // The balance is turned into a float through its string form before showMoney is
                // called.
                PriceFormatter.showMoney(getActivity(), txt_Available_money, R.color.black, Float.parseFloat(userInfo.getBallance() + ""));
            }

            //点击量 监听
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With the default list [1, 5, 8, 10, 99], tapping position 2 selects 8, while
                    // position 4 replaces the grid with 1 to 10 and leaves the selected size
                    // unchanged. Once ten entries are shown, every tap selects its value.
                    if (buySizeAdapter.getItems().size() == 5) {
                        if (position == 4) {
                            buySizeAdapter.setItems(getAllSizes());
                        } else {
                            buySizeAdapter.setSelectedSize((Integer) buySizeAdapter.getItems().get(position));
                        }
                    } else {
                        buySizeAdapter.setSelectedSize((Integer) buySizeAdapter.getItems().get(position));
                    }
                    // Each size change recomputes the loss, profit, per-tier profit and cost
                    // texts, since all of them multiply by the selected size.
                    updateLossMoney();
                    updateProfitMoney();
                    updateProfitAmounts();
                    updateCostInfo();

                }
            });

            // Re-enabled here because the buy button may have been disabled by an earlier purchase
            // attempt in this window object.
            txtStartBuy.setEnabled(true);

            //接口刷新数据
            if (highLowInfo != null && !TextUtils.isEmpty(highLowInfo.getHigh())) {
                // The percentages are filled only when the matching value is present.
                mTxtBuyUpNumPercentage.setText(highLowInfo.getHigh() + "");
            }
            if (highLowInfo != null && !TextUtils.isEmpty(highLowInfo.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLowInfo.getLow() + "");
            }


            // The loop shows each tier layout and its price and profit. Case 0 also marks the
            // first tier as selected, so selectBuyType below loads its values.
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                for (int s = 0; s < tradeQuotas.size(); s++) {
                    switch (s) {
                        case 0:
                            selectedSizeLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            // Integer division drops the remainder: a price of "1050" shows 10.
                            // The profit text uses flu_price divided by 100 times the selected
                            // size, so "80" with size 1 shows +0.8.
                            txtBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                            txtProfitamountOne.setText("+" + Float.parseFloat(tradeQuotas.get(0).flu_price)/100f * buySizeAdapter.getSelectedSize());
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                            txtProfitamountTwo.setText("+" + Float.parseFloat(tradeQuotas.get(1).flu_price)/100f * buySizeAdapter.getSelectedSize());
                            break;
                        case 2:
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                            txtProfitamountThree.setText("+" + Float.parseFloat(tradeQuotas.get(2).flu_price)/100f * buySizeAdapter.getSelectedSize());
                            break;
                    }
                }
            }

           // The hint matches the starting bar positions: 200% or 100% stop-profit depending on
           // MarketState.isPremiumLevel, and 75% stop-loss.
           if(MarketState.isPremiumLevel(selectedTypeId)){
               txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
           }else {
               txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
           }

            //商品名称
            if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.name)) {
                // The product name is copied only when loadTradeQuotas found a product with a
                // name.
                txt_product_name.setText(selectedProduct.name + "");
            }

            // Applies the font from AppCommonUtils.applyDinFont to the two money labels.
            AppCommonUtils.applyDinFont(txt_allneed_money, getActivity());
            AppCommonUtils.applyDinFont(txt_Available_money, getActivity());

            //按钮可以点击
            mCheckboxAvailableBalance.setEnabled(false);
            // Tier layouts, grid and direction buttons are enabled on each initialization.
            linBuySizeOne.setEnabled(true);
            linBuySizeTwo.setEnabled(true);
            linBuySizeThree.setEnabled(true);
            noScrollGridView.setEnabled(true);
            txtGoRecharge.setClickable(true);
            imageClose.setClickable(true);
            mLinBuyUp.setEnabled(true);
            mLinBuyLow.setEnabled(true);

            // The placeOder label is hidden in this window.
            placeOder.setVisibility(View.GONE);
            // Must come last: selectBuyType uses the adapter, tradeQuotas, the selected tier and
            // the seek levels set above to load tier values and compute every amount.
            selectBuyType(Integer.parseInt(buyDirection));
        }

        /**
         * 选择购买档位
         */
        private void selectSizeLayout(LinearLayout layout) {
            // The chosen layout gets a direction-colored border, and every other tier gets the
            // white background.
            selectedSizeLayout = layout;
            for (LinearLayout item : sizeLayouts) {
                if (item == layout) {
                    if (buyDirection.equals("0")) {
                        item.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                    } else if (buyDirection.equals("1")) {
                        item.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                    }
                } else {
                    item.setBackgroundResource(R.drawable.white);
                }
            }
            // Price and fee are reset to "0" first. If the chosen tier has any empty field, the
            // method returns with those zeros and leaves tradeQuotaId and the other copied values
            // as they were.
            buyPrice = "0";
            buyFee = "0";
            // Layouts are compared by identity, and sizeLayouts[i] always pairs with
            // tradeQuotas.get(i).
            if (layout == linBuySizeOne) {
                if (TextUtils.isEmpty(tradeQuotas.get(0).price)
                        || TextUtils.isEmpty(tradeQuotas.get(0).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).id)
                        || TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    return;
                }
                // All five fields of the tier are copied together, after the emptiness check has
                // passed.
                tradeQuotaId = tradeQuotas.get(0).id;
                buyPrice = tradeQuotas.get(0).price;
                buyFee = tradeQuotas.get(0).fee;
                fluPrice = tradeQuotas.get(0).flu_price;
                holdFee = tradeQuotas.get(0).hold_fee;
                highlightSizeText(txtBuySizeOne);
            } else if (layout == linBuySizeTwo) {
                if (TextUtils.isEmpty(tradeQuotas.get(1).price)
                        || TextUtils.isEmpty(tradeQuotas.get(1).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).id)
                        || TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    return;
                }
                tradeQuotaId = tradeQuotas.get(1).id;
                buyPrice = tradeQuotas.get(1).price;
                buyFee = tradeQuotas.get(1).fee;
                fluPrice = tradeQuotas.get(1).flu_price;
                holdFee = tradeQuotas.get(1).hold_fee;
                highlightSizeText(txtBuySizeTwo);
            } else if (layout == linBuySizeThree) {
                if (TextUtils.isEmpty(tradeQuotas.get(2).price)
                        || TextUtils.isEmpty(tradeQuotas.get(2).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).id)
                        || TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    return;
                }
                tradeQuotaId = tradeQuotas.get(2).id;
                buyPrice = tradeQuotas.get(2).price;
                buyFee = tradeQuotas.get(2).fee;
                fluPrice = tradeQuotas.get(2).flu_price;
                holdFee = tradeQuotas.get(2).hold_fee;
                highlightSizeText(txtBuySizeThree);
            }
            // The cost texts and both limit amounts depend on buyPrice and buyFee, so they are
            // recomputed after every tier change.
            updateCostInfo();
            updateProfitMoney();
            updateLossMoney();
        }

        /**
         * 选中档位改变颜色
         */
        private void highlightSizeText(TextView txt) {
            // Returns when the arrays are not set up with exactly three entries.
            if (sizeTexts == null || sizeTexts.length != 3) {
                return;
            }
            // The selected tier's price is colored by direction, and the other two are grey.
            for (TextView item : sizeTexts) {
                if (item == txt) {
                    if (buyDirection.equals("0")) {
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
         * 盈利金额更改
         */
        private void updateProfitAmounts() {
            // Needs all three tiers. Each profit text is flu_price times the selected size, passed
            // through PriceFormatter.format; flu_price "80" with size 5 formats 400.0.
            if (tradeQuotas == null || tradeQuotas.size() < 3) return;
            if (tradeQuotas.get(0) != null && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                txtProfitamountOne.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(0).flu_price) * buySizeAdapter.getSelectedSize()));
            }
            if (tradeQuotas.get(1) != null && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                txtProfitamountTwo.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(1).flu_price) * buySizeAdapter.getSelectedSize()));
            }
            if (tradeQuotas.get(2) != null && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                txtProfitamountThree.setText("+" + PriceFormatter.format(Float.parseFloat(tradeQuotas.get(2).flu_price) * buySizeAdapter.getSelectedSize()));
            }
        }

        /**
         * 选择买涨买跌的切换
         */
        private void selectBuyType(int type) {
            // Order matters: the adapter learns the direction first, then the type texts reset,
            // the current tier is re-selected so its border, price color and amounts follow the
            // new direction, and the profit colors update.
            buySizeAdapter.setDirection(String.valueOf(type));
            clearTypeTexts();
            selectSizeLayout(selectedSizeLayout);
            updateProfitColors();
            //0买涨，1买跌
            if (type == 0) {
                // The active side gets a solid colored background with white text, and the other
                // side a light-grey background with dark text.
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    //里面的控件修改
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                    mTxtBuyUp.setTextColor(getResources().getColor(R.color.white));
                    mTxtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.white));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                    mTxtBuyLow.setTextColor(getResources().getColor(R.color.color_333333));
                    mTxtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else {
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_f1f1f1_leftradius_4dp);
                    mTxtBuyUp.setTextColor(getResources().getColor(R.color.color_333333));
                    mTxtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.color_666666));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                    mTxtBuyLow.setTextColor(getResources().getColor(R.color.white));
                    mTxtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }


        /**
         * 更新各档买涨买跌文字
         */
        private void clearTypeTexts() {
            // Returns when the array is not set up with exactly three entries.
            if (typeTexts == null || typeTexts.length != 3) return;
            for (TextView txtType : typeTexts) {
                if (buyDirection.equals("0")) {
                    txtType.setText("");
                } else if (buyDirection.equals("1")) {
                    txtType.setText("");
                }
            }
        }

        /**
         * 切换价格颜色
         */
        private void updateProfitColors() {
            // All three profit texts share one color, chosen by direction.
            if (profitTexts == null || profitTexts.length != 3) return;
            for (TextView txtpofit : profitTexts) {
                if (buyDirection.equals("0")) {
                    txtpofit.setTextColor(getResources().getColor(R.color.color_FF424A));
                } else {
                    txtpofit.setTextColor(getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        /**
         * 设置止损范围
         */
        private void updateLossMoney() {
            // Nothing is written while buyPrice is empty.
            Float lossPrice = null;
            if (!TextUtils.isEmpty(buyPrice)) {
                // Level 8 (bar progress 7) is shown and sent as 75%, not 80%.
                if (lossLevel > 7) {
                    // The amount is buyPrice times size divided by 100, times the loss fraction,
                    // rounded to two decimals by rounding the value times 100. Example: price
                    // "1000", size 5, level 8 gives 50 * 0.75 = 37.5.
                    lossPrice = ((Math.round(Float.parseFloat(buyPrice) * buySizeAdapter.getSelectedSize() / 100f * 0.75f * 100)) / 100f);
                    txtLossMoney.setText("-" + lossPrice + "");
                    lossPercent = "75";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                } else {
                    // Levels 1 to 7 use level/10 as the fraction: level 4 with price "1000" and
                    // size 5 gives 50 * 0.4 = 20.0 and lossPercent "40".
                    lossPrice = ((Math.round(Float.parseFloat(buyPrice) * buySizeAdapter.getSelectedSize() / 100f * (lossLevel / 10f) * 100)) / 100f);
                    txtLossMoney.setText("-" + lossPrice + "");
                    lossPercent = (lossLevel * 10) + "";
                    txtSeekBarLessPosition.setText(lossPercent + "%");
                }
            }
        }

        /**
         * 设置止盈范围
         */
        private void updateProfitMoney() {
            Float profitPrice = null;
            if (!TextUtils.isEmpty(buyPrice)) {
                // The same formula with profitLevel/10. Level 20 with price "1000" and size 5
                // gives 50 * 2.0 = 100.0.
                profitPrice = ((Math.round(Float.parseFloat(buyPrice) * buySizeAdapter.getSelectedSize() / 100f * (profitLevel / 10f) * 100)) / 100f);
                txtProfitMoney.setText("+" + profitPrice + "");
            }
            // The percentage text updates even when buyPrice is empty, so the order always carries
            // the current bar level.
            profitPercentText = (profitLevel * 10) + "";
            txtSeekBarAddPosition.setText(profitPercentText + "%");
        }

        /**
         * 建仓信息
         */
        private void updateCostInfo() {
            // Cost and closing fee are the tier values times the selected size. Example: price
            // "1000" and fee "50" with size 5 give 5000 and 250, shown as 50 and 2.5.
            Float buyCost = (Float.parseFloat(buyPrice) * buySizeAdapter.getSelectedSize());
            Float constrAF = (Float.parseFloat(buyFee) * buySizeAdapter.getSelectedSize());

            //平仓手续费
            txt_construction_fee.setText("(平仓手续费：" + (constrAF.floatValue() / 100f) + "");

            // intValue and integer division drop any remainder: 5050 shows 50.
            txt_allneed_money.setText(buyCost.intValue() / 100 + "");
            // The overnight fee is holdFee divided by 100 times the size, formatted by
            // PriceFormatter.formatMoney.
            txt_hold_fee.setText("持仓过夜手续费 " + PriceFormatter.formatMoney(getActivity(), Float.parseFloat(holdFee) / 100 * buySizeAdapter.getSelectedSize()) + "");
            // The undivided cost is compared with the cached balance. Over the balance the buy
            // button is disabled, and with no cached user info it stays enabled.
            if (userInfo != null && buyCost > userInfo.getBallance()) {
                txtStartBuy.setEnabled(false);
                txtStartBuy.setText("");
            } else {
                txtStartBuy.setEnabled(true);
                if (TextUtils.equals("0", buyDirection)) {
                    txtStartBuy.setText("");
                } else {
                    txtStartBuy.setText("");
                }
            }
        }

        /**
         * 止盈止损滑动监听
         */
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            // One listener serves both bars and tells them apart by id.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId()) {
                    case R.id.seekBar_less:
                        // Progress 0 to 7 maps to lossLevel 1 to 8.
                        lossLevel = progress + 1;
                        updateLossMoney();
                        break;
                    case R.id.seekBar_add:
                        // Progress maps to profitLevel as progress plus one, up to 20 or 10
                        // depending on the bar's max.
                        profitLevel = progress + 1;
                        updateProfitMoney();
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
         * Five entries. The grid's click handler treats the cell at position 4 as the switch to
         * the full list, not as a size.
         */
        private List<Integer> getDefaultSizes() {
            List<Integer> results = new ArrayList<Integer>();
            results.add(1);
            results.add(5);
            results.add(8);
            results.add(10);
            results.add(99);
            return results;
        }

        /**
         * Sizes 1 through 10, shown after the expand cell is tapped.
         */
        private List<Integer> getAllSizes() {
            List<Integer> results = new ArrayList<Integer>();
            for (int s = 1; s < 11; s++) {
                results.add(s);
            }
            return results;
        }

        /**
         * 开始购买
         *
         * @param tradeQuotaId
         * @param flag
         * @param quantity
         * @param profitLimit
         * @param lossLimit
         */
        private void placeOrder(String tradeQuotaId, final String flag, int quantity, String profitLimit, String lossLimit,String tobuyOrderId) {
            // The body pairs the tier id (as productId) with quantity, direction, both percentage
            // strings, the type id and the copied order id, and is encrypted before sending.
            JSONObject object = new JSONObject();
            object.put("productId", tradeQuotaId);
            object.put("quantity", quantity);
            object.put("flag", flag);
            object.put("profitLimit", profitLimit);
            object.put("lossLimit", lossLimit);
            object.put("typeId", selectedTypeId);
            object.put("tobuyOrderid", tobuyOrderId);
            ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<PurchaseBean>() {
                @Override
                public void onSuccess(PurchaseBean result) {
                    // An analytics event is logged for the direction, on success and again on
                    // failure.
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                        }
                    }
                    // The result dialog needs open price, fluPrice, flag and quantity. If any is
                    // missing, only a toast is shown.
                    if (result == null || TextUtils.isEmpty(result.getOpenPrice())
                            || TextUtils.isEmpty(result.getFluPrice()) || TextUtils.isEmpty(result.getFlag())
                            || TextUtils.isEmpty(result.getQuantity())) {

                        ToastUtils.show("");
                    } else {
                        showPurchaseResult(result);
                    }
                    //购买结束后需要调用
                    refreshUserInfo();
                    // Closing the popup runs its dismiss listener, which resets the order state
                    // for the next popup.
                    if (uporlowPopup != null) {
                        uporlowPopup.dismiss();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                        }
                    }
                    // On failure the popup also closes before the server's message is shown.
                    if (uporlowPopup != null) {
                        uporlowPopup.dismiss();
                    }
                    ToastUtils.show(message);
                }
            });
        }

        /**
         * 更新用户余额
         */

        private void refreshUserInfo() {
            ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
                @Override
                public void onSuccess(HLUserInfoEntity result) {
                    if (result != null) {
                        // Only the cache is updated. An open window keeps the balance it read at
                        // construction.
                        CacheUtils.saveObject(getActivity(), "hluserinfo", result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {

                }
            });
        }
    }

    /**
     * 刷新现价
     *
     * @param eventCode
     * @param value
     */
    @Override
    public void onEventReceived(int eventCode, Bundle value) {
        // Event 19 refreshes the popup's latest price first and then re-prices the order list from
        // the same MarketState snapshot.
        super.onEventReceived(eventCode, value);
        switch (eventCode) {
            case 19://更新分时价格
                //从MarketState.selectedProductPrice中 更新当前产品产品的价格。
                updateCurrentPrice();
                updateBuyWithPrices();
                break;
            default:
                break;
        }
    }

    /**
     * 显示下单结果
     *
     * @param result
     */
    private void showPurchaseResult(PurchaseBean result) {
        if (result.getFlag().equals("0")) {

        }
        String realPrice = "";
        // The amount is fluPrice times quantity, divided by 100 when MarketState.isPremiumLevel
        // holds for the type and by 10 otherwise. Example: 80 and 5 give 400, so 4.00 or 40.00.
        if (MarketState.isPremiumLevel(selectedTypeId)) {
            realPrice = NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "100", 2).toString();
        } else {
            realPrice = NumberUtils.divide(String.valueOf(Integer.parseInt(result.getFluPrice()) * Integer.parseInt(result.getQuantity())), "10", 2).toString();
        }

        // The dialog, and the reload of the charge-activity info, happen only while the hosting
        // activity is not finishing.
        if (!getActivity().isFinishing()) {
            DialogHelper.showBuyWithOrderSuccess(getActivity(), realPrice, result.getMybuyPoint(), result.getFlag());
            //购买成功刷新一次满牛币
            loadOnceFull();
        }
    }
}
