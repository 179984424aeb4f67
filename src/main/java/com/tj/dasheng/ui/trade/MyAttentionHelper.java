/*
 * Fills a list of traders' orders and runs the order popup opened from it. fillBuyList builds one
 * row per BuyWithBean; after a login check, a row's buy button passes its bean to prepareFromBean.
 * That method finds the product's three price tiers, fetches high/low figures and shows a
 * PopupDialog bound to an inner BuyWinowds. BuyWinowds holds the chosen direction, tier, quantity
 * and profit/loss levels, redraws the cost, loss and profit texts on each change, and submits the
 * order. The popup's dismiss listener resets the helper's shared fields, and fillBuyList must run
 * first because it sets the activity.
 */
package com.tj.dasheng.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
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
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils2;
import com.tj.dasheng.util.NumberUtils;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionHelper {
    //默认委买数量
    private static final int DEFAULT_BUY_SIZE = 1;

    /**
     * Price tiers of the chosen product. BuyWinowds reads indexes 0 to 2 directly, so the popup is
     * only opened when exactly three tiers are present.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    /**
     * The matched product entity. Its name is shown in the popup and in the result dialog.
     */
    private ETProductEntity product;
    /**
     * Set only by fillBuyList and used as the context by every later step, so fillBuyList must
     * have run before any popup is opened.
     */
    private Activity activity;
    /**
     * Product id of the clicked row, kept as text for matching against product ids and for sending
     * with the order. It is emptied when the popup is dismissed.
     */
    private String typeId;
    /**
     * Last charge-activity response. It is only read inside its own callback.
     */
    private OnceFullBean onceFullData;
    /**
     * Non-null only while a popup is being built or shown. showPopup uses it to avoid opening a
     * second one.
     */
    private PopupDialog popupWindow;
    private BuyWinowds buyWindow;
    /**
     * Result of the last high/low request. It is null when that request failed and after a
     * dismiss.
     */
    private HighLowBean highLowData;
    private Float holdFee;
    /**
     * Id of the row's order, sent as tobuyOrderid when the user buys from the popup.
     */
    private String orderId;

    /**
     * Matches the child count of list_buy to data, then rebinds every row, reusing existing row
     * views instead of inflating them all again. Any exception, such as a non-numeric amount, is
     * caught by the outer try. That ends filling for the current row and all later ones, leaving
     * them partly filled or with earlier content.
     */
    public void fillBuyList(Activity activity, List<BuyWithBean> data, LinearLayout list_buy) {
        this.activity = activity;
        try {
            int count = list_buy.getChildCount();
            int size = data.size();
            // Example of the removal branch: with 5 rows and 3 beans, i runs 1 then 0, removing
            // children 1 and 0. Going from the higher index down keeps the lower index valid, and
            // the last three original rows survive to be refilled. With equal counts the removal
            // loop body never runs.
            if (size > count) {
                // 添加缺少的row
                for (int i = 0; i < size - count; ++i) {
                    // Inflated with a null parent, so the row gets default layout parameters from
                    // addView and not those of the list.
                    View itemView = LayoutInflater.from(list_buy.getContext()).inflate(R.layout.item_newest_buy, null);
                    list_buy.addView(itemView);
                }
            } else {
                // 减少多余的row
                for (int i = count - size - 1; i >= 0; --i) {
                    list_buy.removeView(list_buy.getChildAt(i));
                }
            }
            // 填充数据
            for (int i = 0; i < list_buy.getChildCount(); ++i) {
                // A null bean leaves its row untouched, with whatever text and listeners it had
                // before.
                final BuyWithBean buy = data.get(i);
                View itemView = list_buy.getChildAt(i);
                TextView date = itemView.findViewById(R.id.tv_date);
                TextView time = itemView.findViewById(R.id.tv_time);
                TextView name_produ = itemView.findViewById(R.id.txt_product_name);
                TextView txt_name = itemView.findViewById(R.id.txt_name);
                TextView txt_fans_number = itemView.findViewById(R.id.txt_fans_number);
                ImageView imageView = itemView.findViewById(R.id.img_market);
                TextView txt_buy_type = itemView.findViewById(R.id.txt_buy_type);
                TextView txt_buy_size = itemView.findViewById(R.id.txt_buy_size);
                TextView txt_weekProfit = itemView.findViewById(R.id.txt_weekProfit);
                TextView txt_founding_price = itemView.findViewById(R.id.txt_founding_price);
                CircleImageView circleImageView = itemView.findViewById(R.id.image_avatar);
                TextView txt_floatingpoint = itemView.findViewById(R.id.txt_floatingpoint);
                TextView txt_maxprofit = itemView.findViewById(R.id.txt_maxprofit);
                TextView txt_maxloss = itemView.findViewById(R.id.txt_maxloss);
                TextView to_buy_desc = itemView.findViewById(R.id.to_buy_desc);
                TextView to_buy = itemView.findViewById(R.id.to_buy);
                //填充数据
                if (null != buy) {
                    if (!TextUtils.isEmpty(buy.getProductName())) {
                        name_produ.setText(MarketState.getProductCategory(buy.getProductName()));
                    } else {
                        name_produ.setText("");
                    }
                    if (!TextUtils.isEmpty(buy.getAssiveNum())) {
                        txt_fans_number.setText(String.format("", buy.getAssiveNum()));
                    } else {
                        txt_fans_number.setText("");
                    }
                    if (!TextUtils.isEmpty(buy.getNickName())) {
                        txt_name.setText(buy.getNickName());
                    } else {
                        txt_name.setText(" ");
                    }
                    if (!TextUtils.isEmpty(buy.getAmount())) {
                        // The amount is an integer string divided by 100 with integer division;
                        // for example, "250" shows 2.
                        txt_buy_size.setText(Integer.parseInt(buy.getAmount()) / 100 + "");
                    } else {
                        txt_buy_size.setText("");
                    }
                    // Flag 0 gets one colour scheme and every other value gets the second. The
                    // same flag later becomes the popup's starting direction.
                    if (buy.getFlag() == 0) {
                        txt_buy_type.setText("");
                        txt_buy_type.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
                        txt_buy_size.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
                        txt_buy_size.setTextColor(Color.parseColor("#FF424A"));
                    } else {
                        txt_buy_type.setText("");
                        txt_buy_type.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
                        txt_buy_size.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
                        txt_buy_size.setTextColor(Color.parseColor("#00AA3B"));
                    }
                    if (!TextUtils.isEmpty(buy.getRankRate())) {
                        // The rank rate is treated as HTML markup.
                        txt_weekProfit.setText(Html.fromHtml(buy.getRankRate()));
                    } else {
                        txt_weekProfit.setText("");
                    }
                    ImageLoader.loadImageWithContext(itemView.getContext(), buy.getHeadImg(), circleImageView, R.drawable.icon_morentouxiang);

                    if (!TextUtils.isEmpty(buy.getOpenPrice())) {
                        txt_founding_price.setText(buy.getOpenPrice());
                    } else {
                        txt_founding_price.setText(" ");
                    }
                    if (!TextUtils.isEmpty(buy.getTxtPrefixContent())) {
                        try {
                            // The value is parsed only to choose a colour; positive, negative and
                            // zero each get their own. A non-integer text such as "1.5" throws and
                            // is caught here. The previous colour then stays, and the text is
                            // still shown below.
                            int number = Integer.valueOf(buy.getTxtPrefixContent());
                            if (number > 0) {
                                txt_floatingpoint.setTextColor(Color.parseColor("#FF424A"));
                            } else if (number < 0) {
                                txt_floatingpoint.setTextColor(Color.parseColor("#0CB46A"));
                            } else {
                                txt_floatingpoint.setTextColor(Color.parseColor("#657180"));
                            }
                        } catch (Exception e) {

                        }
                        txt_floatingpoint.setText(buy.getTxtPrefixContent());
                    } else {
                        txt_floatingpoint.setText(" ");
                    }

                    if (buy.getProfitLimit() != 0) {
                        txt_maxprofit.setText(String.format("", String.valueOf(buy.getProfitLimit())));
                    } else {
                        txt_maxprofit.setText(" ");
                    }
                    if (buy.getLossLimit() != 0) {
                        txt_maxloss.setText(String.format("", String.valueOf(buy.getLossLimit())));
                    } else {
                        txt_maxloss.setText(" ");
                    }
                    if (!TextUtils.isEmpty(buy.getOpenTime())) {
                        // The same open time fills two views, once as a date and once as a time,
                        // selected by the boolean.
                        DateUtils2.showDateTime(buy.getOpenTime(), date, true);
                        DateUtils2.showDateTime(buy.getOpenTime(), time, false);
                    } else {
                        date.setText(" ");
                        time.setText(" ");
                    }
                    AppCommonUtils.applyDinFont(time, itemView.getContext());
                    to_buy_desc.setText(Html.fromHtml("<font color='#FF8400'>" + buy.getBuyNumber() + "人</font>跟买，获得<font color='#FF8400'>" + buy.getBuyPoint() + ""));
                    //品种图片的点击事件
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Fast repeated taps return before a second activity is started.
                            if (ScreenUtils.isFastClick()) return;
                            Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                            intent.putExtra("product_id", String.valueOf(buy.getTypeId()));
                            v.getContext().startActivity(intent);
                        }
                    });
                    to_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (ScreenUtils.isFastClick()) return;
                            // The order flow starts only once the login check calls onDone.
                            AppCommonUtils.checkLogin(v.getContext(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    prepareFromBean(buy);
                                }
                            });
                        }
                    });
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (ScreenUtils.isFastClick()) return;
                            AppCommonUtils.checkLogin(v.getContext(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // The user's own avatar opens their own order centre. Any
                                    // other member id is passed as manid to the expert page.
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, buy.getMemberId())) {
                                        Intent intent = new Intent(MyAttentionHelper.this.activity, OderCenterActivity.class);
                                        MyAttentionHelper.this.activity.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(MyAttentionHelper.this.activity, ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", buy.getMemberId());
                                        MyAttentionHelper.this.activity.startActivity(intent);
                                    }

                                }
                            });
                        }
                    });
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Stores the row's ids as strings for the rest of the flow. The row's flag is passed on as the
     * popup's initial direction.
     */
    private void prepareFromBean(BuyWithBean buyWithBean) {
        this.typeId = buyWithBean.getTypeId() + "";
        this.orderId = buyWithBean.getOrderId() + "";
        loadProductQuotas(buyWithBean.getFlag());
    }

    /**
     * Before looking anything up, this needs a non-empty typeId and a loaded, non-empty product
     * list in MarketState. The first product whose id equals typeId replaces both product and the
     * tier list. With no match, product and the tiers keep their earlier values, which are null
     * and empty after a dismiss.
     */
    private void loadProductQuotas(final int flag) {
        if (TextUtils.isEmpty(typeId) || MarketState.etListResult == null || MarketState.etListResult.products == null || MarketState.etListResult.products.size() <= 0) {
            return;
        }
        for (ETProductEntity etProductEntity : MarketState.etListResult.products) {
            if (TextUtils.isEmpty(etProductEntity.id)) {
                continue;
            }
            if (TextUtils.equals(etProductEntity.id, typeId)) {
                this.product = etProductEntity;
                this.tradeQuotas.clear();
                this.tradeQuotas.addAll(product.items);
                break;
            }
        }
        //找到品种且三档报价齐全时才加载涨跌数据
        if (product != null && tradeQuotas != null && tradeQuotas.size() == 3) {
            loadHighLowAndShow(typeId, flag);
        }
    }

    /**
     * Requests the high/low figures, sending the id as typeName in an encrypted query. The popup
     * opens on success and on failure alike. On failure highLowData stays null, and init leaves
     * the two percentage labels as laid out.
     */
    private void loadHighLowAndShow(String typeId, final int flag) {
        JSONObject obj = new JSONObject();
        obj.put("typeName", typeId);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encryptQuery(obj.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean data) {
                highLowData = data;
                showPopup(flag);
            }

            @Override
            public void onFailure(int code, String message) {
                showPopup(flag);
            }
        });
    }

    private void showPopup(int flag) {
        // A second request while a popup is visible is ignored, so repeated callbacks do not stack
        // popups.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popupinfo = LayoutInflater.from(this.activity).inflate(R.layout.popup_home_place_oder, null, false);
            // The content view is bound and initialised before the dialog wraps it.
            showBuyWindow(popupinfo, flag);
            popupWindow = new PopupDialog.PopupDialogBuilder(this.activity)
                    .setView(popupinfo)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setBackgroundDim(true)
                    .build();
            popupWindow.show(activity);
            // Runs for every way the popup closes, including image_close and the dismissals after
            // an order. It resets the shared state so the next row starts from scratch.
            popupWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (buyWindow != null) {
                        buyWindow = null;
                    }
                    if (popupWindow != null) {
                        popupWindow = null;
                    }
                    // typeId becomes empty, and product, the tier list and highLowData are
                    // dropped, so values from one product cannot leak into the next popup.
                    typeId = "";
                    if (product != null) {
                        product = null;
                    }
                    if (tradeQuotas != null && tradeQuotas.size() > 0) {
                        tradeQuotas.clear();
                    }
                    if (highLowData != null) {
                        highLowData = null;
                    }
                    holdFee = 0.0f;
                }
            });
        }
    }

    /**
     * Creates the popup's BuyWinowds if none exists, starts the asynchronous charge-activity
     * request, then runs init. The request's result may arrive after init, and it only changes the
     * recharge button.
     */
    private void showBuyWindow(View popupinfo, int flag) {
        if (buyWindow == null) {
            buyWindow = new BuyWinowds(popupinfo, flag);
        }
        if (buyWindow != null) {
            buyWindow.loadOnceFull();
        }
        buyWindow.init();
    }

    class BuyWinowds {
        @BindView(R.id.txt_unit_income)
        TextView txt_unit_income;
        @BindView(R.id.txt_hold_fee)
        TextView txt_hold_fee;
        @BindView(R.id.txt_Available_money)
        TextView txt_Available_money;
        @BindView(R.id.noGridView)
        com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView noScrollGridView;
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
        TextView mTxtAllNeedMoney;
        @BindView(R.id.txt_coupon_size)
        TextView mTxtCouponSize;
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
        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;
        /**
         * Seek bar level for take-profit. It is shown and sent as level * 10 percent, so 20 means
         * 200.
         */
        private int profitLevel;
        /**
         * The tier whose values are in use. It stays null until init finds at least one tier.
         */
        private LinearLayout selectedSizeLayout;
        private PendingOrderBuySizeAdapter sizeAdapter;
        /**
         * The four arrays list tier views in the same order as tradeQuotas, so index i of each
         * array belongs to tier i.
         */
        private LinearLayout[] sizeLayouts;
        private TextView[] sizePriceViews;
        private TextView[] sizeTypeViews;
        private TextView[] sizeProfitViews;
        /**
         * Direction of the order as sent in flag. The helper methods read this field and not a
         * parameter, so it must be updated before they run.
         */
        private String direction = "0";
        /**
         * price, fee, fluPrice and holdFeeText are the selected tier's strings. price and fee are
         * reset to "0" each time a tier is selected.
         */
        private String price = "";
        private String fee = "";
        /**
         * Non-empty once a complete tier has been selected. Tier and buy clicks are ignored while
         * it is empty.
         */
        private String tradeId = "";
        private String fluPrice = "";
        private String holdFeeText = "";
        /**
         * Defaults sent with the order until the profit and loss texts are recomputed. Both hold
         * percentages as strings.
         */
        private String profitLimit = "200";
        private String lossLimit = "75";
        /**
         * Loss seek bar level. 8, the top of its range, means the fixed 75 percent stop.
         */
        private int lossLevel = 8;
        /**
         * Account snapshot read from the "hluserinfo" cache when the window is built. It is null
         * when nothing is cached; then the balance is not shown and the buy button is never
         * disabled for cost.
         */
        HLUserInfoEntity userInfo ;

        /**
         * flag becomes the starting direction. The balance checkbox is forced on and made
         * read-only, and the coupon row is hidden, so neither can change the order.
         */
        public BuyWinowds(View popupinfo, int flag) {
            this.direction = flag + "";
            ButterKnife.bind(this, popupinfo);
            linCoupon.setVisibility(View.GONE);
            mCheckboxAvailableBalance.setChecked(true);
            mCheckboxAvailableBalance.setEnabled(false);
            userInfo = CacheUtils.readObject(activity, "hluserinfo");
            sizeLayouts = new LinearLayout[]{
                    linBuySizeOne,
                    linBuySizeTwo,
                    linBuySizeThree
            };
            sizePriceViews = new TextView[]{
                    txtBuySizeOne,
                    txtBuySizeTwo,
                    txtBuySizeThree
            };
            sizeTypeViews = new TextView[]{
                    txtOnetypeOne,
                    txtOnetypeTwo,
                    txtOnetypeThree
            };
            sizeProfitViews = new TextView[]{
                    txtProfitamountOne,
                    txtProfitamountTwo,
                    txtProfitamountThree
            };
        }

        @OnClick({
                R.id.image_close,
                R.id.lin_buy_up,
                R.id.lin_buy_low,
                R.id.lin_buysize_one,
                R.id.lin_buysize_two,
                R.id.lin_buysize_three,
                R.id.txt_go_Recharge,
                R.id.txt_start_buy,
                R.id.lin_coupon,
                R.id.lin_use_balance,
        })
        public void OnClickView(View view) {
            // Dispatches by view id. lin_coupon and lin_use_balance are bound for clicks but have
            // no case, so they do nothing.
            switch (view.getId()) {
                case R.id.image_close:
                    // Dismissing here triggers the helper's dismiss listener, which resets the
                    // shared state.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.lin_buy_up:
                    if (ScreenUtils.isFastClick()) return;
                    // Re-tapping the current direction is a no-op. The field is set before
                    // selectDirection because the helpers it calls read the field.
                    if (TextUtils.equals("0", direction)) {
                        return;
                    }
                    direction = "0";
                    selectDirection(0);
                    break;
                case R.id.lin_buy_low:
                    if (ScreenUtils.isFastClick()) return;
                    if (TextUtils.equals("1", direction)) {
                        return;
                    }
                    direction = "1";
                    selectDirection(1);
                    break;
                case R.id.lin_buysize_one:
                    // Tier taps are ignored until a complete tier has been chosen, and re-tapping
                    // the chosen tier does nothing.
                    if (TextUtils.isEmpty(tradeId)) return;
                    if (selectedSizeLayout == linBuySizeOne) return;
                    selectSizeLayout(linBuySizeOne);
                    break;
                case R.id.lin_buysize_two:
                    if (TextUtils.isEmpty(tradeId)) return;
                    if (selectedSizeLayout == linBuySizeTwo) return;
                    selectSizeLayout(linBuySizeTwo);
                    break;
                case R.id.lin_buysize_three:
                    if (TextUtils.isEmpty(tradeId)) return;
                    if (selectedSizeLayout == linBuySizeThree) return;
                    selectSizeLayout(linBuySizeThree);
                    break;
                case R.id.txt_go_Recharge:
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.txt_start_buy:
                    if (!TextUtils.isEmpty(tradeId)) {
                        // The button is disabled before the request so repeated taps cannot send
                        // the same order twice. Only init or updateCostAndButton enable it again.
                        txtStartBuy.setEnabled(false);
                        submitOrder(tradeId, direction, sizeAdapter.getSelectedSize(), profitLimit, lossLimit, orderId);
                    }
                    break;
            }
        }

        /**
         * Must run after the constructor, since it uses the bound views. It sets the quantity grid
         * to 1, 5, 8, 10 and 99 with 1 selected, and puts both seek bars at their top positions.
         * It then fills the tier rows and product texts. It ends with selectDirection, which
         * selects the first tier and computes the cost, loss and profit texts.
         */
        public void init() {
            sizeAdapter = new PendingOrderBuySizeAdapter();
            noScrollGridView.setAdapter(sizeAdapter);
            sizeAdapter.setItems(buildSizeList());
            sizeAdapter.setSelectedSize(DEFAULT_BUY_SIZE);
            sizeAdapter.setDirection(direction);
            // Through the listener, progress 0 to 7 maps to loss levels 1 to 8. Starting at 7
            // gives level 8, the fixed 75 percent stop.
            seekBarLess.setMax(7);
            seekBarLess.setProgress(7);
            // Progress on this bar maps to level progress + 1. The premium range 0 to 19 therefore
            // covers 10 to 200 percent, and the other range 0 to 9 covers 10 to 100 percent.
            if (MarketState.isPremiumLevel(typeId)) {
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
            }
            // The listeners are attached only after setProgress, so the starting levels are set
            // here by hand.
            profitLevel = 20;
            lossLevel = 8;
            seekBarAdd.setOnSeekBarChangeListener(seekBarListener);
            seekBarLess.setOnSeekBarChangeListener(seekBarListener);
            if (userInfo != null) {
                PriceFormatter.showMoney(activity, txt_Available_money, R.color.black, Float.valueOf(Float.parseFloat(userInfo.getBallance() + "")));
            }

            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // In the five-entry list the last entry, 99, acts as a trigger: tapping it
                    // swaps in quantities 1 to 10 without changing the selection. Any other tap
                    // selects that entry's value. The ten-entry list never has five items, so
                    // every tap there selects.
                    if (sizeAdapter.getItems().size() == 5) {
                        if (position == 4) {
                            sizeAdapter.setItems(buildQuantityList());
                        } else {
                            sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                        }
                    } else {
                        sizeAdapter.setSelectedSize(sizeAdapter.getItems().get(position));
                    }
                    // Each quantity change recomputes everything that scales with quantity.
                    updateLossText();
                    updateProfitText();
                    updateProfitAmounts();
                    updateCostAndButton();
                }
            });
            txtStartBuy.setEnabled(true);
            // The high and low labels are filled only from a successful request with non-empty
            // values.
            if (highLowData != null && !TextUtils.isEmpty(highLowData.getHigh())) {
                mTxtBuyUpNumPercentage.setText(highLowData.getHigh() + "");
            }
            if (highLowData != null && !TextUtils.isEmpty(highLowData.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLowData.getLow() + "");
            }
            // A row is shown for each tier that exists, and the first tier becomes the selected
            // one. Price is shown in whole units by integer division by 100, so "1500" shows 15.
            // The profit amount is flu_price / 100 * quantity.
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                for (int i = 0; i < tradeQuotas.size(); i++) {
                    switch (i) {
                        case 0:
                            selectedSizeLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            txtBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                            txtProfitamountOne.setText("+" + Float.parseFloat(tradeQuotas.get(0).flu_price) / 100 * sizeAdapter.getSelectedSize() + "");
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                            txtProfitamountTwo.setText("+" + Float.parseFloat(tradeQuotas.get(1).flu_price) / 100 * sizeAdapter.getSelectedSize() + "");
                            break;
                        case 2:
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                            txtProfitamountThree.setText("+" + Float.parseFloat(tradeQuotas.get(2).flu_price) / 100 * sizeAdapter.getSelectedSize() + "");
                            break;
                    }
                }
            }
            if (MarketState.isPremiumLevel(typeId)) {
                txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
            } else {
                txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
            }
            if (product != null && !TextUtils.isEmpty(product.name)) {
                txt_product_name.setText(product.name + "");
            }

            AppCommonUtils.applyDinFont(mTxtAllNeedMoney, activity);
            AppCommonUtils.applyDinFont(txt_Available_money, activity);

            mCheckboxAvailableBalance.setEnabled(false);
            linBuySizeOne.setEnabled(true);
            linBuySizeTwo.setEnabled(true);
            linBuySizeThree.setEnabled(true);
            noScrollGridView.setEnabled(true);
            txtGoRecharge.setClickable(true);
            imageClose.setClickable(true);
            mLinBuyUp.setEnabled(true);
            mLinBuyLow.setEnabled(true);
            // Runs last because it needs the adapter, the tier texts and selectedSizeLayout set
            // above.
            selectDirection(Integer.parseInt(direction));
        }


        /**
         * Shared by both bars, which are told apart by id. Each move recomputes only that bar's
         * text.
         */
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId()) {
                    case R.id.seekBar_less:
                        // Example: progress 3 gives level 4, which updateLossText shows as 40
                        // percent.
                        lossLevel = progress + DEFAULT_BUY_SIZE;
                        updateLossText();
                        break;
                    case R.id.seekBar_add:
                        profitLevel = progress + DEFAULT_BUY_SIZE;
                        updateProfitText();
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
         * Loads charge-activity text for the recharge button. When the text is present it is shown
         * on a highlighted button; otherwise the button loses its background. A null result or a
         * failure leaves the button as it was.
         */
        private void loadOnceFull() {
            ApiClient.getInstance().getApiService().fetchOneFull().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<OnceFullBean>() {
                @Override
                public void onSuccess(OnceFullBean data) {
                    if (data != null) {
                        onceFullData = data;
                        if (onceFullData != null && !TextUtils.isEmpty(onceFullData.getChargeActivity())) {
                            txtGoRecharge.setBackgroundResource(R.drawable.shape_round_yellow_button);
                            txtGoRecharge.setTextColor(Color.parseColor("#333333"));
                            txtGoRecharge.setText(onceFullData.getChargeActivity() + "");
                        } else {
                            txtGoRecharge.setTextColor(Color.parseColor("#FF8400"));
                            txtGoRecharge.setText("");
                            txtGoRecharge.setBackground(null);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }

        /**
         * Highlights the chosen tier in the current direction's colour and resets the others. It
         * then copies that tier's id, price, fee, flu_price and hold_fee into the fields and
         * recomputes cost, profit and loss. If any of the five is empty, it returns after setting
         * price and fee to "0" and before the recompute. The other fields keep their earlier
         * values.
         */
        private void selectSizeLayout(LinearLayout sizeLayout) {
            selectedSizeLayout = sizeLayout;
            for (LinearLayout layout : sizeLayouts) {
                if (layout == sizeLayout) {
                    if (direction.equals("0")) {
                        layout.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                    } else if (direction.equals("1")) {
                        layout.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                    }
                } else {
                    layout.setBackgroundResource(R.drawable.white);
                }
            }

            price = "0";
            fee = "0";
            if (sizeLayout == linBuySizeOne) {
                if (TextUtils.isEmpty(tradeQuotas.get(0).price)
                        || TextUtils.isEmpty(tradeQuotas.get(0).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).id)
                        || TextUtils.isEmpty(tradeQuotas.get(0).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    return;
                }
                tradeId = tradeQuotas.get(0).id;
                price = tradeQuotas.get(0).price;
                fee = tradeQuotas.get(0).fee;
                fluPrice = tradeQuotas.get(0).flu_price;
                holdFeeText = tradeQuotas.get(0).hold_fee;
                highlightSizeText(txtBuySizeOne);
            } else if (sizeLayout == linBuySizeTwo) {
                if (TextUtils.isEmpty(tradeQuotas.get(1).price)
                        || TextUtils.isEmpty(tradeQuotas.get(1).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).id)
                        || TextUtils.isEmpty(tradeQuotas.get(1).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    return;
                }
                tradeId = tradeQuotas.get(1).id;
                price = tradeQuotas.get(1).price;
                fee = tradeQuotas.get(1).fee;
                fluPrice = tradeQuotas.get(1).flu_price;
                holdFeeText = tradeQuotas.get(1).hold_fee;
                highlightSizeText(txtBuySizeTwo);
            } else if (sizeLayout == linBuySizeThree) {
                if (TextUtils.isEmpty(tradeQuotas.get(2).price)
                        || TextUtils.isEmpty(tradeQuotas.get(2).fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).id)
                        || TextUtils.isEmpty(tradeQuotas.get(2).hold_fee)
                        || TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    return;
                }
                tradeId = tradeQuotas.get(2).id;
                price = tradeQuotas.get(2).price;
                fee = tradeQuotas.get(2).fee;
                fluPrice = tradeQuotas.get(2).flu_price;
                holdFeeText = tradeQuotas.get(2).hold_fee;
                highlightSizeText(txtBuySizeThree);
            }
            updateCostAndButton();
            updateProfitText();
            updateLossText();
        }

        /**
         * Colours the selected tier's price text by direction and the other two in a neutral
         * colour. Does nothing unless exactly three price views exist.
         */
        private void highlightSizeText(TextView sizeText) {
            if (sizePriceViews == null || sizePriceViews.length != 3) {
                return;
            }
            for (TextView textView : sizePriceViews) {
                if (textView == sizeText) {
                    if (direction.equals("0")) {
                        textView.setTextColor(activity.getResources().getColor(R.color.color_FF424A));
                    } else {
                        textView.setTextColor(activity.getResources().getColor(R.color.color_0cb46a));
                    }
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.color_657180));
                }
            }
        }

        /**
         * Recomputes the profit amount shown on each tier for the current quantity. It needs all
         * three tiers and skips any tier whose flu_price is empty.
         */
        private void updateProfitAmounts() {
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
         * The parameter only sets the adapter; clearSizeTexts, selectSizeLayout and colorSizeTexts
         * read the direction field, so callers assign it first. Reselecting the current tier
         * redraws its highlight in the new direction's colours and recomputes the texts.
         */
        private void selectDirection(int direction) {
            sizeAdapter.setDirection(String.valueOf(direction));
            clearSizeTexts();
            selectSizeLayout(selectedSizeLayout);
            colorSizeTexts();
            if (direction == 0) {
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                    mTxtBuyUp.setTextColor(activity.getResources().getColor(R.color.white));
                    mTxtBuyUpNumPercentage.setTextColor(activity.getResources().getColor(R.color.white));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_590cb46a_rightradius_4dp);
                    mTxtBuyLow.setTextColor(activity.getResources().getColor(R.color.color_0cb46a));
                    mTxtBuyLowNumPercentage.setTextColor(activity.getResources().getColor(R.color.color_0cb46a));
                }
            } else {
                if (mLinBuyUp != null && mTxtBuyUp != null && mTxtBuyUpNumPercentage != null) {
                    mLinBuyUp.setBackgroundResource(R.drawable.shape_solid_59f74f54_leftradius_4dp);
                    mTxtBuyUp.setTextColor(activity.getResources().getColor(R.color.color_f74f54));
                    mTxtBuyUpNumPercentage.setTextColor(activity.getResources().getColor(R.color.color_f74f54));
                }
                if (mLinBuyLow != null && mTxtBuyLow != null && mTxtBuyLowNumPercentage != null) {
                    mLinBuyLow.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                    mTxtBuyLow.setTextColor(activity.getResources().getColor(R.color.white));
                    mTxtBuyLowNumPercentage.setTextColor(activity.getResources().getColor(R.color.white));
                }
            }
        }

        private void clearSizeTexts() {
            if (sizeTypeViews == null || sizeTypeViews.length != 3) {
                return;
            }
            for (TextView sizeText : sizeTypeViews) {
                if (direction.equals("0")) {
                    sizeText.setText("");
                } else if (direction.equals("1")) {
                    sizeText.setText("");
                }
            }
        }

        /**
         * Colours all three tier profit amounts by direction.
         */
        private void colorSizeTexts() {
            if (sizeProfitViews == null || sizeProfitViews.length != 3) {
                return;
            }
            for (TextView sizeText : sizeProfitViews) {
                if (direction.equals("0")) {
                    sizeText.setTextColor(activity.getResources().getColor(R.color.color_FF424A));
                } else {
                    sizeText.setTextColor(activity.getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        /**
         * Shows the stop-loss amount as price * quantity / 100 * fraction, rounded to two
         * decimals. Level 8 uses 0.75 and sets lossLimit to "75"; lower levels use level / 10.
         * Example: price "1000", quantity 5, level 4 gives 1000 * 5 / 100 * 0.4 = 20, shown as
         * "-20.0", with lossLimit "40". With an empty price nothing changes.
         */
        private void updateLossText() {
            if (!TextUtils.isEmpty(price)) {
                if (lossLevel > 7) {
                    float loss = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * 0.75f * 100);
                    loss = loss / 100;
                    txtLossMoney.setText("-" + loss + "");
                    lossLimit = "75";
                    txtSeekBarLessPosition.setText(lossLimit + "%");
                } else {
                    float loss = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (lossLevel / 10f) * 100);
                    loss = loss / 100;
                    txtLossMoney.setText("-" + loss + "");
                    lossLimit = lossLevel * 10 + "";
                    txtSeekBarLessPosition.setText(lossLimit + "%");
                }
            }
        }

        /**
         * Uses the same formula with profitLevel / 10. Example: price "1000", quantity 5, level 20
         * gives 50 * 2 = 100, shown as "+100.0". profitLimit and its label update even when price
         * is empty.
         */
        private void updateProfitText() {
            if (!TextUtils.isEmpty(price)) {
                float profit = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (profitLevel / 10f) * 100);
                profit = profit / 100;
                txtProfitMoney.setText("+" + profit + "");
            }
            profitLimit = profitLevel * 10 + "";
            txtSeekBarAddPosition.setText(profitLimit + "%");
        }

        /**
         * Shows the margin as price * quantity / 100, cut to an integer; for example, price "1500"
         * and quantity 2 show 30. It also shows the closing fee as fee * quantity / 100 and the
         * overnight fee from hold_fee * quantity. The button is disabled when price * quantity,
         * taken before the division by 100, exceeds the cached balance. price, fee and holdFeeText
         * must be numeric, and an empty holdFeeText makes parseFloat throw.
         */
        private void updateCostAndButton() {
            Float construction_fee = Float.parseFloat(price) * sizeAdapter.getSelectedSize();
            Float cost_fee = Float.parseFloat(fee) * sizeAdapter.getSelectedSize();
            txt_construction_fee.setText("(平仓手续费：" + (cost_fee.floatValue() / 100) + "");
            mTxtAllNeedMoney.setText(construction_fee.intValue() / 100 + "");
            txt_hold_fee.setText("持仓过夜手续费 " + PriceFormatter.formatAmount(activity, Float.parseFloat(holdFeeText) * sizeAdapter.getSelectedSize()) + "");
            if (userInfo != null && construction_fee > userInfo.getBallance()) {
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
         * The five-entry grid list. The handler in init treats position 4 as a switch to the 1 to
         * 10 list, not as quantity 99.
         */
        private List<Integer> buildSizeList() {
            List<Integer> items = new ArrayList<>();
            items.add(1);
            items.add(5);
            items.add(8);
            items.add(10);
            items.add(99);
            return items;
        }

        /**
         * Quantities 1 to 10. With ten entries, the grid handler selects whichever one is tapped.
         */
        private List<Integer> buildQuantityList() {
            List<Integer> items = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                items.add(i);
            }
            return items;
        }

        /**
         * Sends the order as an encrypted JSON body with tier id, quantity, direction flag, profit
         * and loss percentages, product id and the followed order id. On success it shows the
         * result only if the response carries open price, flu price, flag and quantity. It then
         * refreshes the cached account and dismisses the popup. On failure it dismisses and shows
         * the server message.
         */
        private void submitOrder(String productId, String buyFlag, int quantity, String profit, String loss, String tobuyOrderid) {
            JSONObject object = new JSONObject();
            object.put("productId", productId);
            object.put("quantity", quantity);
            object.put("flag", buyFlag);
            object.put("profitLimit", profit);
            object.put("lossLimit", loss);
            object.put("typeId", typeId);
            object.put("tobuyOrderid", tobuyOrderid);
            ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encryptBody(object.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<PurchaseBean>() {
                @Override
                public void onSuccess(PurchaseBean data) {
                    // Tracking depends only on the flag that was sent, not on the response.
                    if (!TextUtils.isEmpty(buyFlag)) {
                        if ("0".equals(buyFlag)) {
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                        }
                        if ("1".equals(buyFlag)) {
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                        }
                    }

                    if (data != null && !TextUtils.isEmpty(data.getOpenPrice()) && !TextUtils.isEmpty(data.getFluPrice()) &&
                            !TextUtils.isEmpty(data.getFlag()) && !TextUtils.isEmpty(data.getQuantity())) {
                        // showBuyResult runs before the dismiss below because it reads typeId and
                        // product, which the dismiss listener clears.
                        showBuyResult(data);
                        loadOnceFull();
                    } else {
                        ToastUtils.show("");
                    }
                    // The next popup reads this refreshed account from the cache for its balance
                    // display and cost check.
                    refreshUserInfo();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    if (!TextUtils.isEmpty(buyFlag)) {
                        if ("0".equals(buyFlag)) {
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                        }
                        if ("1".equals(buyFlag)) {
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                        }
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ToastUtils.show(message);
                }
            });
        }

        /**
         * Replaces the "hluserinfo" cache entry on success. A failure keeps the old entry.
         */
        private void refreshUserInfo() {
            ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
                @Override
                public void onSuccess(HLUserInfoEntity data) {
                    if (data != null) {
                        CacheUtils.saveObject(activity, "hluserinfo", data);
                    }
                }

                @Override
                public void onFailure(int code, String message) {

                }
            });
        }
    }

    /**
     * Builds the success dialog's figures. total is flu_price * quantity divided through
     * NumberUtils.divide by 100 for premium products and by 10 otherwise; for example, "150" and
     * quantity 2 give 300 before division. The open price is passed unchanged for premium products
     * and divided by 10 otherwise. The dialog is skipped if the activity is finishing.
     */
    private void showBuyResult(PurchaseBean data) {
        String buyFlag = data.getFlag().equals("0") ? "" : "";
        String total = MarketState.isPremiumLevel(typeId) ?
                NumberUtils.divide(String.valueOf(Integer.parseInt(data.getFluPrice()) * Integer.parseInt(data.getQuantity())), "100", 2).toString() :
                NumberUtils.divide(String.valueOf(Integer.parseInt(data.getFluPrice()) * Integer.parseInt(data.getQuantity())), "10", 2).toString();
        String price = "";
        if (!TextUtils.isEmpty(data.getOpenPrice())) {
            if (!TextUtils.isEmpty(typeId)) {
                price = MarketState.isPremiumLevel(typeId) ? data.getOpenPrice() : NumberUtils.divide(String.valueOf(data.getOpenPrice()), "10", 1).toString();
            }
        }
        // Falls back to a single space when product or its name is missing.
        String productName = product == null || TextUtils.isEmpty(product.name) ? " " :
                MarketState.getProductCategory(product.name);
        if (!(this.activity.isFinishing())) {
            DialogHelper.showBuyWithOrderIntegralSuccess(activity, total, data.getMybuyPoint(), data.getFlag(), productName, String.format("", buyFlag, data.getQuantity()), price);
        }
    }
}
