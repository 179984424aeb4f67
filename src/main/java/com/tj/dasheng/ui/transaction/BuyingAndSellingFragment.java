/*
 * Drives a trading screen that lists products in a grid and shows the selected product's quote
 * row, its rise/fall ratio and three position-size choices. It also opens a bottom popup (the
 * inner BuyWinowds) in which the user picks a direction, a size, a take-profit and a stop-loss,
 * and then places an order. onResume loads the product list from the Reservoir cache and then from
 * the network, and it refreshes side data. The first product is selected unless a selection
 * already exists, and refreshProductDetail then fills the header and the size radio buttons.
 * Market updates arrive as event tag 19 and push the live price into an open popup. The popup
 * reads the fragment's selectedProduct, productId, tradeQuotas, highLowBean and onceFullBean
 * directly. Before placing an order it sends the final size, the limits and an optional coupon,
 * and then shows a result dialog.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.BuyingAndSellingProductAdapter;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.listener.TalentFollowCallback;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.IsTalent;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.listener.OnProductClickListener;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.PopupDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is also the product adapter's click listener: onProductClick opens a detail popup,
 * and a grid item tap changes the selection.
 */
public class BuyingAndSellingFragment extends CommonFragment implements OnProductClickListener {

    /**
     * These fields are bound once by ButterKnife in onCreateView; because rootView is reused, they
     * keep pointing at the same views for the fragment's lifetime.
     */
    @BindView(R.id.noGridView)
    NoScrollGridView noScrollGridView;
    @BindView(R.id.image_product_icon)
    ImageView imageProductIcon;
    @BindView(R.id.txt_product_name)
    TextView txtProductName;
    @BindView(R.id.txt_transactionTime)
    TextView txtTransactionTime;
    @BindView(R.id.tv_percentBuyRise)
    TextView tvPercentBuyRise;
    @BindView(R.id.pb_riseFall)
    ProgressBar pbRiseFall;
    @BindView(R.id.tv_percentBuyFall)
    TextView tvPercentBuyFall;
    @BindView(R.id.radioButton_size_one)
    RadioButton radioButtonSizeOne;
    @BindView(R.id.radioButton_size_two)
    RadioButton radioButtonSizeTwo;
    @BindView(R.id.radioButton_size_three)
    RadioButton radioButtonSizeThree;
    @BindView(R.id.radiogroup_size)
    RadioGroup radiogroupSize;
    @BindView(R.id.txt_openPrice)
    TextView txtOpenPrice;
    @BindView(R.id.txt_YesterdayClosePrice)
    TextView txtYesterdayClosePrice;
    @BindView(R.id.txt_lowestPrice)
    TextView txtLowestPrice;
    @BindView(R.id.txt_highestPrice)
    TextView txtHighestPrice;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    /**
     * Always changes together with productId and tradeQuotas, either in updateProductSelection or
     * in the grid tap handler; the popup assumes all three describe the same product.
     */
    private ETProductEntity selectedProduct;// 当前选中的品种
    private BuyingAndSellingProductAdapter productAdapter;
    /**
     * Replaced on every successful cache read or network load; the grid tap handler indexes it by
     * the adapter position.
     */
    private List<ETProductEntity> productList;

    /**
     * Reset to null when the user taps another product and filled again only when loadHighLow
     * succeeds, so a popup opened in between shows no percentages.
     */
    private HighLowBean highLowBean;

    /**
     * The product-detail popup; its close button dismisses whatever instance this field holds at
     * that moment.
     */
    PopupDialog popupWindow;
    /**
     * Non-null only while a buy popup exists; its dismiss listener sets it back to null, and
     * showBuyPopup uses it to refuse a second popup.
     */
    private PopupDialog buyPopup;
    /**
     * Created lazily by setupBuyWindow and cleared on dismiss, so every newly opened popup gets a
     * fresh holder bound to its own inflated view.
     */
    private BuyWinowds buyWindow;
    /**
     * Latest price taken from column 2 of the matching quote row; it is forced to 0 whenever an
     * event arrives with no popup open, and setup shows it only if it is non-zero.
     */
    private Float price;
    /**
     * Refilled on every product selection from selectedProduct.items. refreshProductDetail needs
     * exactly three entries, and the popup indexes positions 0 to 2 without checking the size.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    private String productId;
    /**
     * Last expert-status result; showPurchaseResult passes an empty IsTalent when this was never
     * loaded.
     */
    private IsTalent talent;
    /**
     * Cached so that onCreateView inflates and binds only once, even if the fragment's view is
     * destroyed and recreated.
     */
    private View rootView;
    /**
     * When it carries a non-empty charge-activity text, setup shows a banner row in the popup.
     */
    private OnceFullBean onceFullBean;

    /**
     * Image URLs are built once per fragment instance from WebUrls.getImageUrl() plus a fixed file
     * name.
     */
    private final String copperIconUrl = WebUrls.getImageUrl() + "decFlofraCopper.png";
    private final String cornIconUrl = WebUrls.getImageUrl() + "decFlofraCorn.png";
    private final String nickelIconUrl = WebUrls.getImageUrl() + "decFlofraNickel.png";
    private final String silverIconUrl = WebUrls.getImageUrl() + "decFlofraSilver.png";
    private final String soybeanIconUrl = WebUrls.getImageUrl() + "decFlofraSoybean.png";
    private final String wheatIconUrl = WebUrls.getImageUrl() + "decFlofraWheat.png";
    /**
     * Gives Reservoir the generic type needed to deserialize the cached product list back into an
     * ETListResultEntity.
     */
    Type listType = new GsonTypes.TypeHolder<ETListResultEntity>() {
    }.getType();

    /**
     * Attached in refreshProductDetail. Checking the group id keeps the handler limited to the
     * size radio group even if the listener is shared with other groups.
     */
    RadioGroup.OnCheckedChangeListener sizeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The VdsAgent calls in these listeners only report the event to the analytics hook
            // before the real handling runs.
            VdsAgent.onCheckedChanged(this, group, checkedId);
            switch (group.getId()) {
                case R.id.radiogroup_size:
                    updateSelectedSize(checkedId);
                    break;
            }
        }
    };


    /**
     * The layout is inflated without a parent, and the same rootView is returned on later calls.
     * The container and savedInstanceState do not affect what is built after the first time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and initViews must run only with a freshly inflated root; running them again on
        // the cached root would recreate the adapter and lose the selection.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_buying_and_selling, null);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    /**
     * All three loads run on every resume, so returning to the screen refreshes the products, the
     * charge banner and the expert status.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadProducts();
        loadOnceFull();
        loadTalent();
    }

    /**
     * Fills talent asynchronously; a failure or a null result keeps the previous value.
     */
    private void loadTalent() {
        ApiClient.getInstance().getApiService().checkIsExpert().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<IsTalent>() {
            @Override
            public void onSuccess(IsTalent isTalent) {
                if (isTalent != null) {
                    talent = isTalent;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Also called again after a successful order, so that the next popup shows the current
     * charge-activity text.
     */
    private void loadOnceFull() {
        ApiClient.getInstance().getApiService().fetchOneFull().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<OnceFullBean>() {
            @Override
            public void onSuccess(OnceFullBean onceFull) {
                if (onceFull != null) {
                    onceFullBean = onceFull;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Creates the product adapter and makes a grid tap switch the selected product and reload its
     * detail.
     */
    private void initViews() {
        productAdapter = new BuyingAndSellingProductAdapter();
        productAdapter.setClickListener(this);
        noScrollGridView.setAdapter(productAdapter);
        noScrollGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (productAdapter != null) {
                    // Clearing highLowBean first prevents the previous product's rise/fall text
                    // from appearing in a popup opened before the new request returns.
                    highLowBean = null;
                    productAdapter.setSelectedPosition(position);
                    selectedProduct = productList.get(position);
                    // The fragment keeps its own list instead of referencing
                    // selectedProduct.items, so clear-then-add keeps the same list object that the
                    // popup reads.
                    tradeQuotas.clear();
                    tradeQuotas.addAll(selectedProduct.items);
                    productId = selectedProduct.id;
                    refreshProductDetail();
                }
            }
        });
    }

    /**
     * Opens a centered detail popup for the tapped product id; each tap builds a new PopupDialog
     * and replaces the popupWindow reference.
     */
    @Override
    public void onProductClick(String id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_productdetails, null);
        setProductImage(view, id);
        // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, passed
        // as width and height.
        popupWindow = new PopupDialog.PopupDialogBuilder(getActivity())
                .setView(view)
                .setSize(-1, -2)
                .setFocusable(true)
                .enableBackgroundDark(true)
                .setOutsideTouchable(true)
                .create();
        popupWindow.showAtCenter(getActivity());
    }

    private void setProductImage(View view, String id) {
        ImageView imageProduct = (ImageView) view.findViewById(R.id.image_poduct);

        if (id.contains("")) {
            ImageLoader.loadImage(soybeanIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        if (id.contains("")) {
            ImageLoader.loadImage(nickelIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        if (id.contains("")) {
            ImageLoader.loadImage(copperIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        if (id.contains("")) {
            ImageLoader.loadImage(silverIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        if (id.contains("")) {
            ImageLoader.loadImage(wheatIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        if (id.contains("")) {
            ImageLoader.loadImage(cornIconUrl, imageProduct, Integer.valueOf(R.drawable.default_img));

        }
        // The close handler reads the popupWindow field at click time, so it dismisses the most
        // recently created detail popup.
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Reads the cache synchronously first so that the grid can show products before the network
     * answers, then requests a fresh list. Both paths go through updateProductSelection, so the
     * second one does not override a selection made from the first.
     */
    private void loadProducts() {
        try {
            // Reservoir reports read problems as IOException; they are only logged here, and the
            // network request below still runs.
            if (com.anupcowkur.reservoir.Reservoir.contains("reservoir_key_products")) {
                MarketState.etListResult = (ETListResultEntity) com.anupcowkur.reservoir.Reservoir.get("reservoir_key_products", listType);
                if (MarketState.etListResult != null && MarketState.etListResult.products != null && MarketState.etListResult.products.size() > 0) {
                    productList = MarketState.etListResult.products;
                    updateProductSelection();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only a non-empty product list is accepted. An empty or null response leaves the cached
        // list, MarketState and the selection untouched.
        ApiClient.getInstance().getApiService().fetchEtfList().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<ETListResultEntity>() {
            @Override
            public void onSuccess(ETListResultEntity etListResultEntity) {
                if (etListResultEntity != null && etListResultEntity.products != null && etListResultEntity.products.size() > 0) {
                    MarketState.etListResult = etListResultEntity;
                    productList = etListResultEntity.products;

                    updateProductSelection();

                    cacheProducts(etListResultEntity);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The write runs in the background and both results are ignored, so a failed write only means
     * that the next start has no cached list.
     */
    private void cacheProducts(ETListResultEntity etListResultEntity) {
        com.anupcowkur.reservoir.Reservoir.putAsync("reservoir_key_products", etListResultEntity, new com.anupcowkur.reservoir.ReservoirPutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    /**
     * Selects the first product only when nothing is selected yet. Once productId, selectedProduct
     * and a non-empty tradeQuotas exist, it returns before setItems, so a later list leaves both
     * the grid's items and the user's choice as they were.
     */
    private void updateProductSelection() {
        if (productList == null || (tradeQuotas != null && !TextUtils.isEmpty(productId) && selectedProduct != null && tradeQuotas.size() != 0)) {
            return;
        }

        productAdapter.setItems(productList);

        // The first product becomes the selection. Its quotas are copied in before
        // refreshProductDetail, because that method checks tradeQuotas.
        productId = productList.get(0).id;
        selectedProduct = productList.get(0);
        tradeQuotas.clear();
        tradeQuotas.addAll(selectedProduct.items);
        refreshProductDetail();
        if (productAdapter != null) {
            productAdapter.setSelectedPosition(0);
        }
    }

    /**
     * Only tag 19 is handled here. It redraws the product grid and forwards the latest quote to
     * the buy popup; other tags go only to the base class.
     */
    @Override
    public void onEventReceived(int tag, Bundle bundle) {
        super.onEventReceived(tag, bundle);
        switch (tag) {
            case 19:
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                updatePrice();
                break;
        }
    }

    /**
     * Pushes the current product's live price into the open buy popup. With no popup showing, it
     * only resets price to 0.
     */
    private void updatePrice() {
        if (buyPopup == null || !buyPopup.isShowing() || TextUtils.isEmpty(productId) || buyWindow == null) {
            price = 0f;
            return;
        }
        for (List<String> p : MarketState.selectedProductPrice.getPrices()) {
            // A quote row is a list of strings with the product id at index 0; rows shorter than
            // seven entries are skipped. The loop does not break, so if several rows match, the
            // last one wins.
            if (p != null && p.size() >= 7 && p.get(0) != null && p.get(0).equals(productId + "")) {
                if (!TextUtils.isEmpty(p.get(2))) {
                    price = Float.parseFloat(p.get(2));
                } else {
                    price = 0f;
                }
                // Runs for each matching row. An empty price column sends 0 to the popup instead
                // of leaving the old value.
                buyWindow.setPrice(price);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both header buttons open the same popup and differ only in the initial direction passed to
     * it: 0 for up, 1 for down.
     */
    @OnClick({R.id.txt_buy_up, R.id.txt_buy_low})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_buy_up:
                // isFastClick drops a second tap that comes too soon after the first, so two
                // popups are not started from a double tap.
                if (ScreenUtils.isFastClick())
                    return;
                // 买涨
                showBuyPopup(0);
                break;
            case R.id.txt_buy_low:
                if (ScreenUtils.isFastClick())
                    return;
                // 买跌
                showBuyPopup(1);
                break;
        }
    }

    /**
     * Builds and shows the buy popup. The holder is set up on the inflated view before the dialog
     * is created, so the popup opens already filled.
     */
    private void showBuyPopup(int buyType) {
        // Guards against stacking a second popup while one is visible; a popup that was created
        // but is hidden does not block this.
        if (buyPopup != null && buyPopup.isShowing())
            return;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_buy_uporlow_new, null);

        setupBuyWindow(view, buyType);

        // The height is four fifths of the screen, computed with integer division first: a
        // 1920-pixel screen gives 1920 / 5 * 4 = 1536.
        buyPopup = new PopupDialog.PopupDialogBuilder(getActivity()).setView(view)
                .setSize(-1, AppCommonUtils.getScreenHeight(getActivity()) / 5 * 4)
                .setFocusable(true)
                .enableBackgroundDark(true)
                .setOutsideTouchable(true)
                .create();
        buyPopup.showAtBottom(getActivity());
        // Clearing buyWindow here is what makes the next showBuyPopup build a new holder for its
        // new view; otherwise setupBuyWindow would reuse a holder bound to the old, dismissed
        // layout.
        buyPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (buyPopup != null) {
                    buyPopup.dismiss();
                }
                if (buyWindow != null) {
                    buyWindow = null;
                }
                if (buyPopup != null) {
                    buyPopup = null;
                }
            }

        });
    }

    /**
     * Reuses an existing holder only if one is still set; in normal flow the dismiss listener has
     * cleared it, so a new one is created with the given direction.
     */
    private void setupBuyWindow(View view, int buyType) {
        if (buyWindow == null) {
            buyWindow = new BuyWinowds(view, buyType);
        }
        if (buyWindow != null) {
            buyWindow.setup();
        }
    }


    /**
     * loadHighLow is started before the checks below, so the rise/fall ratio refreshes even when
     * the quote or the size choices cannot be shown.
     */
    private void refreshProductDetail() {
        loadHighLow(productId);

        // The header and radio buttons are filled only for a product with exactly three quotas;
        // any other count leaves the previous product's values on screen.
        if (TextUtils.isEmpty(productId) || selectedProduct == null || tradeQuotas == null || tradeQuotas.size() != 3) {
            return;
        }

        updatePriceRow(productId);

        if (!TextUtils.isEmpty(selectedProduct.name)) {
            imageProductIcon.setBackgroundResource(getProductIconRes(selectedProduct.name));
            txtProductName.setText(selectedProduct.name);
        }
        if (!TextUtils.isEmpty(selectedProduct.startTimed)) {
            txtTransactionTime.setText(selectedProduct.startTimed);
        }

        // Setting the listener again on each refresh is harmless because it replaces the same
        // listener instance.
        radiogroupSize.setOnCheckedChangeListener(sizeCheckListener);


        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            for (int i = 0; i < tradeQuotas.size(); i++) {
                switch (i) {
                    case 0:
                        radioButtonSizeOne.setVisibility(View.VISIBLE);
                        // The quota price string is parsed as an int and divided by 100 with
                        // integer division, so "1000" shows as 10 and "1050" also shows as 10.
                        radioButtonSizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");

                        break;
                    case 1:
                        radioButtonSizeTwo.setVisibility(View.VISIBLE);
                        radioButtonSizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");

                        break;
                    case 2:
                        radioButtonSizeThree.setVisibility(View.VISIBLE);
                        radioButtonSizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");

                        break;
                }
            }
        }
        // 更新已选中的建仓大小
        updateSelectedSize(radiogroupSize.getCheckedRadioButtonId());
    }

    /**
     * Written by updateSelectedSize on each radio change; nothing in this document reads it back.
     */
    private String selectedPrice = "";

    /**
     * Starts from "0" and takes the checked quota's price only when all five of its fields are
     * non-empty. An unknown id, such as -1 when no radio button is checked, keeps "0".
     */
    private void updateSelectedSize(int checkedId) {
        selectedPrice = "0";
        switch (checkedId) {
            case R.id.radioButton_size_one:
                if (!TextUtils.isEmpty(tradeQuotas.get(0).price) && !TextUtils.isEmpty(tradeQuotas.get(0).fee) && !TextUtils.isEmpty(tradeQuotas.get(0).id) && !TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    selectedPrice = tradeQuotas.get(0).price;
                }

                break;
            case R.id.radioButton_size_two:
                if (!TextUtils.isEmpty(tradeQuotas.get(1).price) && !TextUtils.isEmpty(tradeQuotas.get(1).fee) && !TextUtils.isEmpty(tradeQuotas.get(1).id) && !TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    selectedPrice = tradeQuotas.get(1).price;
                }
                break;
            case R.id.radioButton_size_three:
                if (!TextUtils.isEmpty(tradeQuotas.get(2).price) && !TextUtils.isEmpty(tradeQuotas.get(2).fee) && !TextUtils.isEmpty(tradeQuotas.get(2).id) && !TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    selectedPrice = tradeQuotas.get(2).price;
                }
                break;
            default:
                break;
        }
    }


    private int getProductIconRes(String name) {
        return name.contains("") ? R.drawable.headportrait_silver :
                name.contains("") ? R.drawable.headportrait_nickel :
                        name.contains("") ? R.drawable.headportrait_cuprum :
                                name.contains("") ? R.drawable.headportrait_soybean :
                                        name.contains("") ? R.drawable.headportrait_wheat :
                                                name.contains("") ? R.drawable.headportrait_maize :
                                                        0;
    }

    /**
     * Finds the quote row for the given id and shows it; with no quote data yet, the price texts
     * stay unchanged.
     */
    private void updatePriceRow(String productId) {
        if (MarketState.selectedProductPrice == null || MarketState.selectedProductPrice.getPrices() == null || MarketState.selectedProductPrice.getPrices().size() <= 0) {
            return;
        }
        for (List<String> p : MarketState.selectedProductPrice.getPrices()) {
            // Unlike updatePrice, this loop stops at the first matching row.
            if (p != null && p.size() >= 7 && p.get(0) != null && p.get(0).equals(productId)) {
                showPriceDetail(p);
                break;
            }
        }

    }

    /**
     * Uses index 3 as the open price, 4 as the previous close (falling back to 3 when empty), 5 as
     * the low and 6 as the high; all of them exist because callers require at least seven columns.
     */
    private void showPriceDetail(List<String> p) {
        Float yesterdayClose = 0f;
        if (!TextUtils.isEmpty(p.get(4))) {
            yesterdayClose = Float.parseFloat(p.get(4));
        } else if (!TextUtils.isEmpty(p.get(3))) {
            yesterdayClose = Float.parseFloat(p.get(3));
        }
        PriceFormatter.setPriceText(getActivity(), txtOpenPrice, R.color.color_666666, p.get(3));
        // The previous close is shown truncated to an integer: "3456.7" becomes "3456".
        PriceFormatter.setPriceText(getActivity(), txtYesterdayClosePrice, R.color.color_666666, yesterdayClose.intValue() + "");
        PriceFormatter.setPriceText(getActivity(), txtLowestPrice, R.color.color_00AA3B,p.get(5));
        PriceFormatter.setPriceText(getActivity(), txtHighestPrice, R.color.color_FF424A,p.get(6));
    }

    /**
     * Sends the product id under typeName in an encrypted query and updates the rise/fall bar and
     * labels when a high value comes back.
     */
    private void loadHighLow(String id) {
        JSONObject ob = new JSONObject();
        ob.put("typeName", id);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encryptQuery(ob.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean highLowBean) {
                if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getHigh())) {
                    BuyingAndSellingFragment.this.highLowBean = highLowBean;

                    // The last character of the high string is removed before parsing, so "63%"
                    // sets the progress to 63. A value that is not numeric after that throws
                    // inside the callback.
                    pbRiseFall.setProgress(Integer.parseInt(highLowBean.getHigh().substring(0, highLowBean.getHigh().length() - 1)));
                    tvPercentBuyRise.setText(highLowBean.getHigh() + "");
                    tvPercentBuyFall.setText(highLowBean.getLow() + "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 显示买涨跌结果
     */
    private void showPurchaseResult(PurchaseBean purchase) {
        String quantity = "";
        if (purchase.getFlag().equals("0"))
            quantity = "";
        else
            quantity = "";

        // The open price is kept as returned for premium-level products. Otherwise the returned
        // value is passed through NumberUtils.divide by "10" with 1 as the third argument.
        String openPrice = "";
        if (!TextUtils.isEmpty(purchase.getOpenPrice())) {
            if (!TextUtils.isEmpty(productId)) {
                if (MarketState.isPremiumLevel(productId)) {
                    openPrice = purchase.getOpenPrice();
                } else {
                    openPrice = NumberUtils.divide(String.valueOf(purchase.getOpenPrice()), "10", 1).toString();
                }
            }
        } else
            openPrice = "";

        String fee = "";//买涨跌收益
        // The product fluPrice × quantity is computed as ints and then divided by 100 for premium
        // products or by 10 otherwise, with 2 as the third argument: fluPrice 50 and quantity 2
        // give 100 before the division.
        if (MarketState.isPremiumLevel(productId)) {
            fee = NumberUtils.divide(String.valueOf(Integer.parseInt(purchase.getFluPrice()) * Integer.parseInt(purchase.getQuantity())), "100", 2).toString();
        } else {
            fee = NumberUtils.divide(String.valueOf(Integer.parseInt(purchase.getFluPrice()) * Integer.parseInt(purchase.getQuantity())), "10", 2).toString();
        }

        String productName = "";
        if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.name)) {
            productName = MarketState.getProductCategory(selectedProduct.name);
        } else
            productName = " ";
        // No dialog is shown once the activity is finishing, and the charge banner is not reloaded
        // in that case either.
        if (!getActivity().isFinishing()) {

            DialogHelper.showOrderSuccessDialog(getActivity(), false, 1, Integer.parseInt(purchase.getAmount()), !TextUtils.isEmpty(purchase.getCouponId()),
                    productName, String.format("", quantity, purchase.getQuantity()), openPrice, fee, String.valueOf(purchase.getFlag()),
                    talent != null ? talent : new IsTalent(), new TalentFollowCallback() {
                        @Override
                        public void onFollow() {
                            // The order id is reported only when the purchase has an id and the
                            // cached expert status is exactly "1"; otherwise following does
                            // nothing.
                            if (purchase != null && !TextUtils.isEmpty(purchase.getId()) && talent != null && !TextUtils.isEmpty(talent.getIsStatus()) && TextUtils.equals(talent.getIsStatus(), "1")) {
                                submitOrderId(purchase.getId());
                            }
                        }
                    });
            // Refreshes onceFullBean after an order so that the next popup reflects the current
            // charge activity.
            loadOnceFull();
        }
    }

    /**
     * 提交订单号到后台
     */
    private void submitOrderId(String orderId) {
        // Sends the order id encrypted; both outcomes are ignored, so the dialog gives no feedback
        // whether it worked.
        JSONObject ob = new JSONObject();
        ob.put("orderId", orderId);
        ApiClient.getInstance().getApiService().addExpert(RequestEncryptor.encrypt(ob.toString())).compose(RxSchedulers.applySchedulers()).subscribeWith(new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 买涨跌弹窗
     */
    class BuyWinowds {
        /**
         * Take-profit in tenths: 1 to 20 maps to 10% to 200% through profitLimit = profitProgress
         * × 10.
         */
        private int profitProgress;
        /**
         * Stop-loss level from 1 to 8. Levels 1 to 7 mean 10% to 70%, and 8 is handled as 75%,
         * which is also the default.
         */
        private int lossLevel = 8;

        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;
        @BindView(R.id.rel_once_recharge)
        RelativeLayout rel_once_recharge;
        @BindView(R.id.txt_once_show_content)
        TextView txt_once_show_content;
        @BindView(R.id.noGridView)
        NoScrollGridView noScrollGridView;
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
        @BindView(R.id.checkbox_coupon)
        CheckBox mCheckboxCoupon;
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

        /**
         * Read from the cache once, when the holder is built; refreshUserInfo updates the cache
         * but not this field, so a new popup is needed to see the new balance.
         */
        HLUserInfoEntity userInfo;
        /**
         * Coupons whose amount equals the selected size's price. It is rebuilt on every size
         * selection, and the first entry is the one sent with an order.
         */
        private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();

        /**
         * Holds the lot choices shown in the popup's grid; its selected value is the quantity sent
         * with an order.
         */
        PendingOrderBuySizeAdapter sizeAdapter;

        /**
         * Direction as a string, "0" for up and "1" for down. Several helpers read this field, so
         * it must be updated before they run.
         */
        String buyType = "0";

        /**
         * price, fee, fluPrice and holdFee are copied from the selected quota in selectSize.
         * selectSize resets price and fee to "0" first, and the money calculations parse them as
         * numbers.
         */
        String price = "";
        String fee = "";
        private String quotaId = "";
        String fluPrice = "";
        String holdFee = "";
        /**
         * Percent strings sent with the order. The seek-bar handlers rewrite them through
         * updateProfitMoney and updateLossMoney.
         */
        String profitLimit = "200";
        String lossLimit = "75";

        /**
         * The size row currently chosen; compared by reference in OnClickView so that a repeated
         * tap on the same row is ignored.
         */
        private LinearLayout selectedSizeLayout;
        /**
         * These arrays let the highlighting and coloring helpers loop over the three size rows;
         * each helper returns early unless its array has exactly three entries.
         */
        private LinearLayout[] sizeLayouts;

        private TextView[] sizeAmountTexts;

        private TextView[] sizeTypeTexts;

        private TextView[] sizeProfitTexts;

        /**
         * Binding must happen before the arrays are built, because the arrays copy the bound field
         * values; built earlier they would hold nulls.
         */
        public BuyWinowds(View view, int type) {
            this.buyType = type + "";
            ButterKnife.bind(this, view);
            userInfo = CacheUtils.get(getActivity(), "hluserinfo");
            sizeLayouts = new LinearLayout[]{linBuySizeOne, linBuySizeTwo, linBuySizeThree};
            sizeAmountTexts = new TextView[]{txtBuySizeOne, txtBuySizeTwo, txtBuySizeThree};
            sizeTypeTexts = new TextView[]{txtOnetypeOne, txtOnetypeTwo, txtOnetypeThree};
            sizeProfitTexts = new TextView[]{txtProfitamountOne, txtProfitamountTwo, txtProfitamountThree};
        }

        /**
         * Premium-level products show only the integer part of the price (1234.56 shows as
         * "1234"); others use the number formatter with the full float.
         */
        public void setPrice(Float price) {
            if (selectedProduct != null && !TextUtils.isEmpty(productId) && MarketState.isPremiumLevel(productId)) {
                PriceFormatter.setPriceText(getActivity(), txt_OrderWindows_Price, R.color.black, price.intValue() + "");
            } else {
                PriceFormatter.setPriceNumber(getActivity(), txt_OrderWindows_Price, R.color.black, price);
            }

        }

        /**
         * Single handler for every clickable view in the popup. Each case returns early when the
         * tap would not change anything.
         */
        @OnClick({R.id.image_close, R.id.lin_coupon, R.id.lin_buy_up, R.id.lin_buy_low, R.id.lin_buysize_one, R.id.lin_buysize_two, R.id.lin_buysize_three, R.id.txt_go_Recharge, R.id.txt_start_buy, R.id.lin_use_balance})
        public void OnClickView(View v) {
            switch (v.getId()) {
                case R.id.image_close:
                    // Dismissing triggers the dismiss listener set in showBuyPopup, which releases
                    // this holder.
                    if (buyPopup != null) {
                        buyPopup.dismiss();
                    }
                    break;
                case R.id.lin_coupon:
                    // Switching to the coupon needs at least one matching coupon and is ignored if
                    // the coupon box is already checked; checking it fires the checkbox listener,
                    // which resets the lot to 1.
                    if (coupons == null || coupons.size() <= 0 || mCheckboxCoupon.isChecked()) {
                        return;
                    }
                    mCheckboxAvailableBalance.setChecked(false);
                    mCheckboxCoupon.setChecked(true);
                    break;
                case R.id.lin_buy_up:
                    // The same tap debounce as the header buttons. The early return on an
                    // unchanged direction avoids re-running selectSize and loadCoupons for
                    // nothing.
                    if (ScreenUtils.isFastClick())
                        return;

                    if (TextUtils.equals("0", buyType))
                        return;
                    buyType = "0";
                    // 买涨跌
                    selectBuyType(0);
                    break;
                case R.id.lin_buy_low:
                    if (ScreenUtils.isFastClick())
                        return;
                    if (TextUtils.equals("1", buyType)) {
                        return;
                    }
                    buyType = "1";
                    selectBuyType(1);
                    break;
                case R.id.lin_buysize_one:
                    // An empty quotaId means no size has been selected successfully yet, and then
                    // the size rows stay inactive.
                    if (TextUtils.isEmpty(quotaId) || selectedSizeLayout == linBuySizeOne) {
                        return;
                    }
                    selectSize(linBuySizeOne);
                    break;
                case R.id.lin_buysize_two:
                    if (TextUtils.isEmpty(quotaId) || selectedSizeLayout == linBuySizeTwo) {
                        return;
                    }
                    selectSize(linBuySizeTwo);
                    break;
                case R.id.lin_buysize_three:
                    if (TextUtils.isEmpty(quotaId) || selectedSizeLayout == linBuySizeThree) {
                        return;
                    }
                    selectSize(linBuySizeThree);
                    break;
                case R.id.lin_use_balance:
                    if (coupons == null || coupons.size() <= 0 || mCheckboxAvailableBalance.isChecked()) {
                        return;
                    }
                    mCheckboxAvailableBalance.setChecked(true);
                    mCheckboxCoupon.setChecked(false);
                    break;
                case R.id.txt_go_Recharge:
                    // Opens the recharge screen while leaving the popup in place.
                    startActivity(RechargeActivity.class);
                    break;
                case R.id.txt_start_buy:
                    // No order is attempted until a size with a complete quota has been chosen.
                    if (!TextUtils.isEmpty(quotaId)) {
                        // The button stays disabled until the popup closes; both request callbacks
                        // dismiss the popup, and the next popup's setup enables it again.
                        txtStartBuy.setEnabled(false);
                        // The debug flag picks the request form: an encrypted JSON body that also
                        // carries typeId, or a parameter map built by RequestBuilder, which also
                        // reports the result afterwards.
                        if (MarketState.isDebugMode) {
                            placeOrder(mCheckboxCoupon, quotaId, buyType, sizeAdapter.getSelectedSize(), profitLimit, lossLimit);
                        } else {
                            placeOrderByMap(mCheckboxCoupon, quotaId, buyType, sizeAdapter.getSelectedSize(), profitLimit, lossLimit);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Fills a freshly bound popup. The last step, selectBuyType, applies the selected size and
         * direction, so every field it reads must already be set above it.
         */
        public void setup() {
            // A new adapter starts from the quick lot list with 1 selected.
            sizeAdapter = new PendingOrderBuySizeAdapter();
            noScrollGridView.setAdapter(sizeAdapter);
            sizeAdapter.setItems(getLossOptions());
            sizeAdapter.setSelectedSize(1);
            sizeAdapter.setDirection(buyType);

            // 止盈止损
            seekBarLess.setMax(7);
            // Progress 0 to 7 maps to lossLevel 1 to 8, so starting at 7 selects the 75% default.
            seekBarLess.setProgress(7);
            // Premium products allow take-profit progress up to 19 (200%); others allow up to 9,
            // which gives 100% at most once the bar is moved.
            if (MarketState.isPremiumLevel(productId)) {
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
            }
            profitProgress = 20;// 对应200%
            lossLevel = 8;
            // The listeners are attached after the setProgress calls, so those calls do not reach
            // the handlers. That is why profitProgress and lossLevel are seeded by hand.
            seekBarAdd.setOnSeekBarChangeListener(seekBarListener);
            seekBarLess.setOnSeekBarChangeListener(seekBarListener);

            if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
                rel_once_recharge.setVisibility(View.VISIBLE);
                txt_once_show_content.setText(onceFullBean.getChargeActivity());
            } else {
                rel_once_recharge.setVisibility(View.GONE);
            }

            // The fragment's price is 0 unless a market event arrived while a popup was showing,
            // so a new popup usually waits for the next event to show a price.
            if (BuyingAndSellingFragment.this.price != null && BuyingAndSellingFragment.this.price.floatValue() != 0) {
                if (!TextUtils.isEmpty(productId) && MarketState.isPremiumLevel(productId)) {
                    PriceFormatter.setPriceText(getContext(), txt_OrderWindows_Price, R.color.black, BuyingAndSellingFragment.this.price.intValue() + "");
                } else {
                    PriceFormatter.setPriceNumber(getContext(), txt_OrderWindows_Price, R.color.black, BuyingAndSellingFragment.this.price);
                }
            }

            // The balance is formatted from its string form; a missing cached user leaves the
            // balance text as it is in the layout.
            if (userInfo != null) {
                PriceFormatter.setBalanceText(getActivity(), txt_Available_money, R.color.black, Float.valueOf(Float.parseFloat(userInfo.getBallance() + "")));
            }

            // 建仓大小
            noScrollGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // With the five quick options, the fifth position replaces the list with lots
                    // 1 to 10 without changing the selected lot; the expanded list does not have
                    // this special case.
                    if (sizeAdapter.getItems().size() == 5) {
                        if (position == 4) {// 全部
                            sizeAdapter.setItems(getAllSizeOptions());
                        } else {
                            // While a coupon is used, the lot is pinned to 1 whatever is tapped;
                            // only a tap on the first position goes without the toast.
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

                    // Every lot change recomputes the loss, profit, per-size profit and total
                    // texts, because all of them scale with the selected lot.
                    updateLossMoney();
                    updateProfitMoney();
                    updateProfitAmounts();
                    updateBuyButton();
                }
            });

            // Enables the order button again, since it was left disabled by an earlier tap on a
            // previous popup.
            txtStartBuy.setEnabled(true);

            // Percentages appear only if loadHighLow has finished for the current product;
            // otherwise the layout's own texts stay.
            if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getHigh())) {
                mTxtBuyUpNumPercentage.setText(highLowBean.getHigh() + "");
            }
            if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLowBean.getLow() + "");
            }

            // The first quota's row becomes the initial selection. It must be set here, before
            // selectBuyType at the end of setup calls selectSize with it.
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                for (int i = 0; i < tradeQuotas.size(); i++) {
                    switch (i) {
                        case 0:
                            selectedSizeLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            txtBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                            // Shows flu_price / 100 × lot as a float: flu_price "50" with lot 1
                            // shows "+0.5". updateProfitAmounts later replaces these texts with a
                            // different formula.
                            txtProfitamountOne.setText("+" + Float.parseFloat(tradeQuotas.get(0).flu_price) / 100.0f * sizeAdapter.getSelectedSize());
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                            txtProfitamountTwo.setText("+" + Float.parseFloat(tradeQuotas.get(1).flu_price) / 100.0f * sizeAdapter.getSelectedSize());
                            break;
                        case 2:
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                            txtProfitamountThree.setText("+" + Float.parseFloat(tradeQuotas.get(2).flu_price) / 100.0f * sizeAdapter.getSelectedSize());
                            break;
                    }
                }
            }

            // 根据品种判断最大盈利比例
            if (MarketState.isPremiumLevel(productId)) {
                txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
            } else {
                txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
            }

            if (selectedProduct != null && !TextUtils.isEmpty(selectedProduct.name)) {
                txt_product_name.setText("" + selectedProduct.name);
            }

            AppCommonUtils.setNumberFont(txt_allneed_money, getActivity());
            AppCommonUtils.setNumberFont(txt_Available_money, getActivity());

            // The balance checkbox cannot be toggled directly; only the use-balance row and
            // loadCoupons change it, which keeps the two boxes mutually exclusive.
            mCheckboxAvailableBalance.setEnabled(false);

            // 使用优惠券---使用余额选中样式
            mCheckboxCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    // 重置买多少手
                    sizeAdapter.setSelectedSize(1);
                    // Also runs when loadCoupons checks or unchecks the box, so the totals always
                    // match the current payment mode.
                    updateBuyButton();
                }
            });

            // Re-enables the rows and buttons of the newly inflated layout so that the popup
            // starts interactive.
            linBuySizeOne.setEnabled(true);
            linBuySizeTwo.setEnabled(true);
            linBuySizeThree.setEnabled(true);
            noScrollGridView.setEnabled(true);
            txtGoRecharge.setClickable(true);
            imageClose.setClickable(true);
            mLinBuyUp.setEnabled(true);
            mLinBuyLow.setEnabled(true);
            placeOder.setVisibility(View.GONE);
            // Applies the initial direction, which also runs selectSize, loadCoupons and the money
            // texts for the first size.
            selectBuyType(Integer.parseInt(buyType));

        }


        /**
         * 选择建仓大小
         */
        private void selectSize(LinearLayout layout) {
            // Records the row, recolors the rows, copies the quota's fields and refreshes coupons
            // and money texts. A null layout matches no row, so only the reset values remain.
            selectedSizeLayout = layout;

            // The chosen row gets the direction's highlighted shape and the others a plain white
            // background; the buyType field decides the color.
            for (LinearLayout l : sizeLayouts) {
                if (l == layout) {
                    if (buyType.equals("0")) {
                        l.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                    } else if (buyType.equals("1")) {
                        l.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                    }
                } else {
                    l.setBackgroundResource(R.drawable.white);
                }
            }

            // The reset happens before validation. A quota with an empty field returns with price
            // and fee at "0" while quotaId keeps its previous value, and the coupon and money
            // updates below are skipped.
            price = "0";
            fee = "0";
            if (layout == linBuySizeOne) {
                // All five quota fields must be non-empty; the later parsing in updateBuyButton
                // and loadCoupons relies on this.
                if (TextUtils.isEmpty(tradeQuotas.get(0).price) || TextUtils.isEmpty(tradeQuotas.get(0).fee) || TextUtils.isEmpty(tradeQuotas.get(0).id) || TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(0).id;
                price = tradeQuotas.get(0).price;
                fee = tradeQuotas.get(0).fee;
                fluPrice = tradeQuotas.get(0).flu_price;
                holdFee = tradeQuotas.get(0).hold_fee;

                // 选中第一个
                highlightSize(txtBuySizeOne);
            } else if (layout == linBuySizeTwo) {
                if (TextUtils.isEmpty(tradeQuotas.get(1).price) || TextUtils.isEmpty(tradeQuotas.get(1).fee) || TextUtils.isEmpty(tradeQuotas.get(1).id) || TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(1).id;
                price = tradeQuotas.get(1).price;
                fee = tradeQuotas.get(1).fee;
                fluPrice = tradeQuotas.get(1).flu_price;
                holdFee = tradeQuotas.get(1).hold_fee;
                highlightSize(txtBuySizeTwo);
            } else if (layout == linBuySizeThree) {
                if (TextUtils.isEmpty(tradeQuotas.get(2).price) || TextUtils.isEmpty(tradeQuotas.get(2).fee) || TextUtils.isEmpty(tradeQuotas.get(2).id) || TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    return;
                }
                quotaId = tradeQuotas.get(2).id;
                price = tradeQuotas.get(2).price;
                fee = tradeQuotas.get(2).fee;
                fluPrice = tradeQuotas.get(2).flu_price;
                holdFee = tradeQuotas.get(2).hold_fee;
                highlightSize(txtBuySizeThree);
            }
            // Coupons depend on the new price, so they are reloaded before the button and money
            // texts, which read the coupon checkbox.
            loadCoupons();
            updateBuyButton();
            updateProfitMoney();
            updateLossMoney();
        }

        /**
         * Colors the chosen size amount by direction and greys the other two.
         */
        private void highlightSize(TextView size) {
            if (sizeAmountTexts == null || sizeAmountTexts.length != 3) {
                return;
            }

            for (TextView btn : sizeAmountTexts) {
                if (btn == size) {
                    if (buyType.equals("0")) {
                        btn.setTextColor(getResources().getColor(R.color.color_FF424A));
                    } else {
                        btn.setTextColor(getResources().getColor(R.color.color_0cb46a));
                    }
                } else {
                    btn.setTextColor(getResources().getColor(R.color.color_657180));
                }
            }
        }

        /**
         * 更新盈利金额
         */
        private void updateProfitAmounts() {
            // Shows flu_price × lot for each of the three sizes through formatMoney; with fewer
            // than three quotas nothing changes.
            if (tradeQuotas == null || tradeQuotas.size() < 3) {
                return;
            }

            if (tradeQuotas.get(0) != null && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                txtProfitamountOne.setText("+" + PriceFormatter.formatMoney(Float.valueOf(Float.parseFloat(tradeQuotas.get(0).flu_price) * sizeAdapter.getSelectedSize())));
            }
            if (tradeQuotas.get(1) != null && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                txtProfitamountTwo.setText("+" + PriceFormatter.formatMoney(Float.valueOf(Float.parseFloat(tradeQuotas.get(1).flu_price) * sizeAdapter.getSelectedSize())));
            }
            if (tradeQuotas.get(2) != null && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                txtProfitamountThree.setText("+" + PriceFormatter.formatMoney(Float.valueOf(Float.parseFloat(tradeQuotas.get(2).flu_price) * sizeAdapter.getSelectedSize())));
            }
        }


        /**
         * 更新买涨跌类型
         */

        private void selectBuyType(int buyType) {
            // The parameter shadows the field of the same name. The field must already hold the
            // new direction, because clearSizeTypes, selectSize, highlightSize and
            // updateProfitColors all read the field, not this argument.
            sizeAdapter.setDirection(buyType + "");

            clearSizeTypes();
            // 更新已选中项
            selectSize(selectedSizeLayout);
            updateProfitColors();
            switch (buyType) {
                case 0:// 买涨
                    if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                        mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                        mTxtBuyUp.setTextColor(getResources().getColor(R.color.white));
                        mTxtBuyUpNumPercentage.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                        mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_f1f1f1_rightradius_4dp);
                        mTxtBuyLow.setTextColor(getResources().getColor(R.color.color_333333));
                        mTxtBuyLowNumPercentage.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                    break;
                default:// 买跌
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
                    break;

            }

        }

        private void clearSizeTypes() {
            if (sizeTypeTexts == null || sizeTypeTexts.length != 3) {
                return;
            }

            for (TextView txt : sizeTypeTexts) {
                if (buyType.equals("0")) {
                    txt.setText("");
                } else if (buyType.equals("1")) {
                    txt.setText("");
                }
            }
        }

        /**
         * Sets the per-size profit texts to the direction's color.
         */
        private void updateProfitColors() {
            if (sizeProfitTexts == null || sizeProfitTexts.length != 3) {
                return;
            }
            for (TextView txt : sizeProfitTexts) {
                if (buyType.equals("0")) {
                    txt.setTextColor(getResources().getColor(R.color.color_FF424A));
                } else {
                    txt.setTextColor(getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        /**
         * Loss = price × lot / 100 × the loss fraction, rounded to two decimals. Level 8 uses the
         * fixed fraction 0.75, and levels 1 to 7 use level / 10.
         */
        private void updateLossMoney() {
            if (!TextUtils.isEmpty(price)) {
                if (lossLevel > 7) {
                    // Example: price "1000", lot 1 gives 1000 / 100 × 0.75 = 7.5, then round(750)
                    // / 100, shown as "-7.5".
                    float p = (float) Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * 0.75f * 100) / 100;
                    txtLossMoney.setText("-" + p + "");
                    lossLimit = "75";
                    txtSeekBarLessPosition.setText(lossLimit + "%");
                } else {
                    // Example: level 4 with price "1000" and lot 2 gives 20 × 0.4 = 8.0, shown as
                    // "-8.0", and lossLimit becomes "40".
                    float p = (float) Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (lossLevel / 10.0f) * 100) / 100;
                    txtLossMoney.setText("-" + p + "");
                    lossLimit = lossLevel * 10 + "";
                    txtSeekBarLessPosition.setText(lossLimit + "%");
                }
            }

        }

        /**
         * Profit = price × lot / 100 × profitProgress / 10, rounded to two decimals. The limit
         * text is updated even when price is empty.
         */
        private void updateProfitMoney() {
            if (!TextUtils.isEmpty(price)) {
                // Example: price "1000", lot 1, profitProgress 20 gives 10 × 2.0 = 20.0, shown as
                // "+20.0".
                float p = (float) Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (profitProgress / 10.0f) * 100) / 100;
                txtProfitMoney.setText("+" + p + "");
            }
            // profitProgress 20 gives profitLimit "200"; 5 gives "50".
            profitLimit = profitProgress * 10 + "";
            txtSeekBarAddPosition.setText(profitLimit + "%");

        }


        /**
         * 加载优惠券
         */
        private void loadCoupons() {
            // Coupons are recomputed from the cached user info each time, so a coupon used by an
            // order disappears once refreshUserInfo has updated the cache.
            coupons.clear();
            HLUserInfoEntity userInfo = CacheUtils.get(getActivity(), "hluserinfo");
            if (userInfo != null) {
                if (userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
                    for (HLUserInfoEntity.CouponsBean coupon : userInfo.getCoupons()) {
                        // Keeps only coupons whose amount equals the integer parsed from the
                        // selected price; a price of "0", after a failed selection, matches only
                        // zero-amount coupons.
                        if (coupon.getAmount() == Integer.parseInt(price)) {
                            coupons.add(coupon);
                        }
                    }
                }
            }
            // No matching coupon switches to paying by balance; at least one match switches to the
            // coupon and pins the lot to 1.
            if (coupons == null || coupons.size() <= 0) {
                mCheckboxCoupon.setChecked(false);
                mCheckboxAvailableBalance.setChecked(true);
                txt_coupon_size.setText("无可用优惠券");
            } else {
                txt_coupon_size.setText(String.format("", coupons.size()));

                mCheckboxCoupon.setChecked(true);
                mCheckboxAvailableBalance.setChecked(false);
                if (sizeAdapter != null) {
                    sizeAdapter.setSelectedSize(1);
                }
            }
        }


        private void updateBuyButton() {
            // In coupon mode the lot is forced to 1 and the order total shows 0.
            if (mCheckboxCoupon.isChecked()) {// 使用优惠券
                // 重置买多少手
                sizeAdapter.setSelectedSize(1);
                txt_construction_fee.setText("");
                txt_allneed_money.setText("0");
                txt_hold_fee.setText("优惠券下单不支持持仓过夜");
                txtStartBuy.setEnabled(true);
                if (TextUtils.equals("0", buyType)) {
                    txtStartBuy.setText("");
                } else {
                    txtStartBuy.setText("");
                }
            } else {
                // Totals scale with the lot: price "1000" at lot 5 gives money 5000, shown as 5000
                // / 100 = 50 with integer division.
                Float money = Float.parseFloat(price) * sizeAdapter.getSelectedSize();
                Float feeMoney = Float.parseFloat(fee) * sizeAdapter.getSelectedSize();
                txt_construction_fee.setText("(平仓手续费：" + feeMoney / 100 + "");
                txt_allneed_money.setText(money.intValue() / 100 + "");
                txt_hold_fee.setText("持仓过夜手续费 " + PriceFormatter.formatFee(getActivity(), Float.valueOf(Float.parseFloat(holdFee) * sizeAdapter.getSelectedSize())) + "");

                // The balance is compared with money before the division by 100, and the button is
                // disabled when money is larger. With no cached user, the order is always allowed.
                if (userInfo != null && money > userInfo.getBallance()) {
                    txtStartBuy.setEnabled(false);
                    txtStartBuy.setText("");
                } else {
                    txtStartBuy.setEnabled(true);
                    if (TextUtils.equals("0", buyType)) {
                        txtStartBuy.setText("");
                    } else {
                        txtStartBuy.setText("");
                    }
                }
            }

        }

        /**
         * The quick lot choices 1, 5, 8, 10 and 99; setup's grid handler treats the fifth position
         * as the trigger to expand the list.
         */
        private List<Integer> getLossOptions() {
            List<Integer> options = new ArrayList<>();
            options.add(1);
            options.add(5);
            options.add(8);
            options.add(10);
            options.add(99);
            return options;
        }

        /**
         * The expanded lot list from 1 to 10 inclusive.
         */
        private List<Integer> getAllSizeOptions() {
            List<Integer> options = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                options.add(i);
            }
            return options;
        }


        /**
         * Both bars share this listener. The one-based mapping (progress + 1) keeps the lowest
         * setting above zero.
         */
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                switch (seekBar.getId()) {
                    case R.id.seekBar_add:// 盈利
                        // Progress 0 to 19 becomes 1 to 20, that is 10% to 200%.
                        profitProgress = progress + 1;
                        updateProfitMoney();
                        break;
                    case R.id.seekBar_less:
                        // Progress 0 to 7 becomes 1 to 8, where 8 shows as 75%.
                        lossLevel = progress + 1;
                        updateLossMoney();
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        };

        /**
         * 下订单
         */
        private void placeOrder(CheckBox mCheckboxCoupon, String quotaId, String flag, int quantity, String profitLimit, String lossLimit) {
            // The body is JSON encrypted by RequestEncryptor. Note that productId carries the
            // quota id and typeId carries the product id.
            JSONObject ob = new JSONObject();
            ob.put("productId", quotaId);
            ob.put("quantity", quantity);
            ob.put("flag", flag);
            ob.put("profitLimit", profitLimit);
            ob.put("lossLimit", lossLimit);
            ob.put("typeId", BuyingAndSellingFragment.this.productId);
            // Only the first matching coupon is sent, and only while the coupon box is checked.
            if (mCheckboxCoupon.isChecked() && coupons != null && coupons.size() > 0) {
                ob.put("coupon_id", coupons.get(0).getId());
            }
            // On success, the same steps as the map form follow, except that there is no result
            // report to the server.
            ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encrypt(ob.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<PurchaseBean>() {
                @Override
                public void onSuccess(PurchaseBean purchaseBean) {
                    // The tracking event is chosen by direction; a flag other than "0" or "1"
                    // records nothing.
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                        }
                    }
                    // The result dialog needs open price, fluPrice, flag and quantity, because
                    // showPurchaseResult parses or compares them; otherwise only a toast appears.
                    if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean.getOpenPrice()) && !TextUtils.isEmpty(purchaseBean.getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                        showPurchaseResult(purchaseBean);
                    } else {
                        ToastUtils.show("");
                    }
                    // The cached user is refreshed so that the balance and coupons read by the
                    // next popup are current.
                    refreshUserInfo();
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the popup is also dismissed, which resets the holder and
                    // re-enables the next order button.
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                        }
                    }
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                    }
                    ToastUtils.show(msg);
                }
            });

        }

        /**
         * 下订单
         */
        private void placeOrderByMap(CheckBox mCheckboxCoupon, String quotaId, String flag, int quantity, String profitLimit, String lossLimit) {
            // The same parameters as placeOrder without typeId, sent through RequestBuilder
            // instead of an encrypted JSON string.
            Map<String, Object> param = new HashMap<>();
            param.put("productId", quotaId);
            param.put("quantity", quantity);
            param.put("flag", flag);
            param.put("profitLimit", profitLimit);
            param.put("lossLimit", lossLimit);
            if (mCheckboxCoupon.isChecked() && coupons != null && coupons.size() > 0) {
                param.put("coupon_id", coupons.get(0).getId());
            }
            ApiClient.getInstance().getApiService().purchaseOrder(RequestBuilder.build(param, null)).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<PurchaseBean>() {
                @Override
                public void onSuccess(PurchaseBean purchaseBean) {
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                        }
                    }

                    if (purchaseBean != null && !TextUtils.isEmpty(purchaseBean.getOpenPrice()) && !TextUtils.isEmpty(purchaseBean.getFluPrice()) && !TextUtils.isEmpty(purchaseBean.getFlag()) && !TextUtils.isEmpty(purchaseBean.getQuantity())) {
                        showPurchaseResult(purchaseBean);
                    } else {
                        ToastUtils.show("");
                    }
                    refreshUserInfo();
                    // Runs after showPurchaseResult and sends the whole purchase result back to
                    // the server as JSON.
                    submitOrderJson(new Gson().toJson(purchaseBean));
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                        }
                        if ("1".equals(flag)) {
                            EventTracker.onEvent(getActivity(), UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                        }
                    }
                    if (buyPopup != null && buyPopup.isShowing()) {
                        buyPopup.dismiss();
                    }
                    ToastUtils.show(msg);
                }
            });

        }

        /**
         * Updates only the cache; this holder's userInfo field keeps its old value.
         */
        private void refreshUserInfo() {
            ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
                @Override
                public void onSuccess(HLUserInfoEntity hlUserInfoEntity) {
                    if (hlUserInfoEntity != null) {
                        CacheUtils.put(getActivity(), "hluserinfo", hlUserInfoEntity);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

        /**
         * 提交下单结果
         */
        private void submitOrderJson(String purchaseBeanStr) {
            // The purchase is serialized with Gson, parsed again with fastjson and then encrypted.
            // A null purchase serializes to "null", which fastjson parses as null, so toString
            // would then fail.
            com.alibaba.fastjson.JSONObject object = JSONObject.parseObject(purchaseBeanStr);
            ApiClient.getInstance().getApiService().backorderCallback(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<String>() {
                @Override
                public void onSuccess(String o) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }


}
