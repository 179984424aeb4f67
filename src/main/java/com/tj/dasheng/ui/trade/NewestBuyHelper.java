/*
 * Fills a container with "newest follow-buy" rows built from BuyWithBean data and, when a row's
 * buy button is tapped after login, opens a bottom popup for placing a follow order on the same
 * product. The outer class holds the state of one popup session (product type id, followed order
 * id, matched product, its trade quotas and the high/low data). That state is filled along
 * prepareBuy, showPopupBuy, getHighLow and showBuyPopup, and cleared by the popup's dismiss
 * listener. The inner BuyWinowds binds the popup views and tracks direction, quota row, lot count
 * and stop levels. It recomputes the cost and profit/loss texts after each change and submits the
 * order. A successful order opens a result dialog and refreshes the cached user info.
 */
package com.tj.dasheng.ui.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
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

public class NewestBuyHelper {
    /**
     * Product type id of the row being followed, stored as a string; showPopupBuy stops when it is
     * empty, and dismissing the popup resets it to an empty string.
     */
    private String typeId;
    private Activity activity;
    /**
     * Order id of the followed row, forwarded to the order request under the key tobuyOrderid.
     */
    private String tobuyOrderId;
    /**
     * Reused by showBuyWindow only while non-null; the dismiss listener nulls it so the next popup
     * builds a new instance bound to its newly inflated content view.
     */
    private BuyWinowds buyWindow;
    /**
     * Last result of loadOnceFull; setupView reads it synchronously, so it reflects the previous
     * request, not the one started just before it.
     */
    private OnceFullBean onceFullBean;
    private ETProductEntity product;
    private HighLowBean highLowBean;
    /**
     * Quota entries copied from the matched product; showPopupBuy continues only when there are
     * exactly three, matching the three fixed quota rows in the popup.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    /**
     * The open order popup, or null when none is shown; several paths dismiss it, and its dismiss
     * listener sets it back to null.
     */
    private PopupDialog orderPopup;
    private Float floatingPoint;

    /**
     * 外部调用设置新人跟买列表
     *
     * @param activity
     * @param buyWithBeanList
     * @param mLinNewestBuyContainer
     */
    public void fillNewestBuyList(final Activity activity, List<BuyWithBean> buyWithBeanList, LinearLayout mLinNewestBuyContainer) {
        // The activity is kept for the later popup, navigation and resource lookups made from
        // click handlers.
        this.activity = activity;
        try {
            // Child views are reused, and only the difference in count is inflated or removed.
            // With 2 children and 4 beans, 2 rows are inflated; with 5 children and 3 beans, the
            // loop runs i = 1, 0 and removes the first two children, leaving three.
            int childCount = mLinNewestBuyContainer.getChildCount();
            int size = buyWithBeanList.size();
            if (size > childCount) {
                for (int i = 0; i < size - childCount; i++) {
                    View view = LayoutInflater.from(mLinNewestBuyContainer.getContext()).inflate(R.layout.item_newest_buy, null);
                    mLinNewestBuyContainer.addView(view);
                }
            } else {
                for (int i = childCount - size - 1; i >= 0; i--) {
                    mLinNewestBuyContainer.removeView(mLinNewestBuyContainer.getChildAt(i));
                }
            }
            // After the reconcile above the child count equals the list size, so get(i) stays
            // within range for each child.
            for (int i = 0; i < mLinNewestBuyContainer.getChildCount(); i++) {
                final View itemView = mLinNewestBuyContainer.getChildAt(i);
                final BuyWithBean buyWithBean = buyWithBeanList.get(i);
                final TextView tvDate = itemView.findViewById(R.id.tv_date);
                final TextView tvTime = itemView.findViewById(R.id.tv_time);
                final TextView txt_product_name = (TextView) itemView.findViewById(R.id.txt_product_name);
                final TextView txt_name = (TextView) itemView.findViewById(R.id.txt_name);
                final TextView txt_fans_number = (TextView) itemView.findViewById(R.id.txt_fans_number);
                final ImageView img_market = (ImageView) itemView.findViewById(R.id.img_market);
                final TextView txt_buy_type = (TextView) itemView.findViewById(R.id.txt_buy_type);
                final TextView txt_buy_size = (TextView) itemView.findViewById(R.id.txt_buy_size);
                final TextView txt_weekProfit = (TextView) itemView.findViewById(R.id.txt_weekProfit);
                final TextView txt_founding_price = (TextView) itemView.findViewById(R.id.txt_founding_price);
                final CircleImageView image_avatar = (CircleImageView) itemView.findViewById(R.id.image_avatar);
                final TextView txt_floatingpoint = (TextView) itemView.findViewById(R.id.txt_floatingpoint);
                final TextView txt_maxprofit = (TextView) itemView.findViewById(R.id.txt_maxprofit);
                final TextView txt_maxloss = (TextView) itemView.findViewById(R.id.txt_maxloss);
                final TextView to_buy_desc = itemView.findViewById(R.id.to_buy_desc);
                final TextView to_buy = itemView.findViewById(R.id.to_buy);
                // A null entry leaves that row with whatever texts and listeners it had from an
                // earlier fill.
                if (buyWithBean != null) {
                    if (!TextUtils.isEmpty(buyWithBean.getProductName())) {
                        txt_product_name.setText(MarketState.getProductCategory(buyWithBean.getProductName()));
                    } else {
                        txt_product_name.setText("");
                    }
                    if (!TextUtils.isEmpty(buyWithBean.getAssiveNum()))
                        txt_fans_number.setText(String.format("", buyWithBean.getAssiveNum()));
                    else
                        txt_fans_number.setText("");
                    if (!TextUtils.isEmpty(buyWithBean.getNickName()))
                        txt_name.setText(buyWithBean.getNickName());
                    else
                        txt_name.setText(" ");
                    // The amount string is divided by 100 with integer division, so "2550" shows
                    // as 25; a non-integer amount throws, and the surrounding catch ends the fill
                    // at this row.
                    if (!TextUtils.isEmpty(buyWithBean.getAmount()))
                        txt_buy_size.setText(Integer.parseInt(buyWithBean.getAmount()) / 100 + "");
                    else
                        txt_buy_size.setText("");
                    // Flag 0 chooses one pair of left/right background drawables and text color,
                    // and any other flag chooses the second pair.
                    if (buyWithBean.getFlag() == 0) {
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
                    //上周收益率
                    if (!TextUtils.isEmpty(buyWithBean.getRankRate())) {
                        // The rank rate is rendered through Html.fromHtml, so any markup in the
                        // server string is shown as styling instead of literal tags.
                        String RankRateTxt = buyWithBean.getRankRate();
                        txt_weekProfit.setText(Html.fromHtml(RankRateTxt));
                    } else {
                        txt_weekProfit.setText("");
                    }
                    ImageLoader.loadImageWithContext(itemView.getContext(), buyWithBean.getHeadImg(), image_avatar, R.drawable.icon_morentouxiang);
                    //建单价格
                    if (!TextUtils.isEmpty(buyWithBean.getOpenPrice()))
                        txt_founding_price.setText(buyWithBean.getOpenPrice());
                    else
                        txt_founding_price.setText(" ");
                    // The sign of the integer value picks the text color: "12" gives the first
                    // color, "-3" the second and "0" the neutral one. A value that does not parse
                    // as an integer keeps the current color, yet its text is still shown.
                    if (!TextUtils.isEmpty(buyWithBean.getTxtPrefixContent())) {
                        try {
                            int txtPrefixContent = Integer.valueOf(buyWithBean.getTxtPrefixContent());
                            if (txtPrefixContent > 0) {
                                txt_floatingpoint.setTextColor(Color.parseColor("#FF424A"));
                            } else if (txtPrefixContent < 0) {
                                txt_floatingpoint.setTextColor(Color.parseColor("#0CB46A"));
                            } else {
                                txt_floatingpoint.setTextColor(Color.parseColor("#657180"));
                            }
                        } catch (Exception e) {
                        }
                        txt_floatingpoint.setText(buyWithBean.getTxtPrefixContent());
                    }
                    //止盈点
                    if (buyWithBean.getProfitLimit() != 0)
                        txt_maxprofit.setText(String.format("", String.valueOf(buyWithBean.getProfitLimit())));
                    else
                        txt_maxprofit.setText(" ");
                    if (buyWithBean.getLossLimit() != 0)
                        txt_maxloss.setText(String.format("", String.valueOf(buyWithBean.getLossLimit())));
                    else
                        txt_maxloss.setText(" ");
                    // The same open time string fills both views: the true argument writes the
                    // date part and false writes the time part.
                    if (!TextUtils.isEmpty(buyWithBean.getOpenTime())) {
                        DateUtils2.setDateTimeText(buyWithBean.getOpenTime(), tvDate, true);
                        DateUtils2.setDateTimeText(buyWithBean.getOpenTime(), tvTime, false);
                    } else {
                        tvDate.setText(" ");
                        tvTime.setText(" ");
                    }
                    AppCommonUtils.applyDinFont(tvTime, itemView.getContext());
                    // Follow count and points are wrapped in font tags so they appear highlighted
                    // inside one HTML-formatted sentence.
                    to_buy_desc.setText(Html.fromHtml("<font color='#FF8400'>" + buyWithBean.getBuyNumber() + "人</font>跟买，获得<font color='#FF8400'>" + buyWithBean.getBuyPoint() + ""));
                    // Opens the product detail screen for this row's type id; taps that
                    // isFastDoubleClick reports as a double tap are ignored here and in the two
                    // handlers below.
                    img_market.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ScreenUtils.isFastDoubleClick()) {
                                Intent intent = new Intent(v.getContext(), ProductDetailActivity_K.class);
                                intent.putExtra("product_id", String.valueOf(buyWithBean.getTypeId()));
                                v.getContext().startActivity(intent);
                            }
                        }
                    });
                    // Buying requires a logged-in user; runAfterLogin invokes onDone with this
                    // row's bean, which starts the popup flow.
                    to_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ScreenUtils.isFastDoubleClick()) {
                                AppCommonUtils.runAfterLogin(v.getContext(), new AppCommonUtils.ActionCallback() {
                                    @Override
                                    public void onDone() {
                                        prepareBuy(buyWithBean);
                                    }
                                });
                            }
                        }
                    });
                    // When the row's member id matches the logged-in account the user's own order
                    // center opens; otherwise the expert order center opens with that member id as
                    // the "manid" extra.
                    image_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ScreenUtils.isFastDoubleClick()) {
                                AppCommonUtils.runAfterLogin(v.getContext(), new AppCommonUtils.ActionCallback() {
                                    @Override
                                    public void onDone() {
                                        if (TextUtils.equals(UserInfoUtils.UserSession.accountId, buyWithBean.getMemberId())) {
                                            activity.startActivity(new Intent(activity, OderCenterActivity.class));
                                        } else {
                                            Intent intent = new Intent(activity, ExpertOderCenterActivity.class);
                                            intent.putExtra("manid", buyWithBean.getMemberId());
                                            activity.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Numeric ids are turned into strings for the shared fields, and the row's flag becomes the
     * initial direction of the popup.
     */
    private void prepareBuy(BuyWithBean buyWithBean) {
        typeId = buyWithBean.getTypeId() + "";
        tobuyOrderId = buyWithBean.getOrderId() + "";
        showPopupBuy(buyWithBean.getFlag());
    }

    /**
     * 选择产品
     */
    private void showPopupBuy(int flag) {
        // Each guard returns silently, so a tap does nothing when the type id is empty or no
        // product list has been loaded yet.
        if (TextUtils.isEmpty(typeId))
            return;
        if (MarketState.etListResult == null || MarketState.etListResult.products == null || MarketState.etListResult.products.size() <= 0)
            return;
        // The first product whose id equals typeId becomes the session product, and its items
        // replace the contents of tradeQuotas.
        for (ETProductEntity ETProductEntity : MarketState.etListResult.products) {
            if (!TextUtils.isEmpty(ETProductEntity.id))
                if (TextUtils.equals(ETProductEntity.id, typeId)) {
                    product = ETProductEntity;
                    tradeQuotas.clear();
                    tradeQuotas.addAll(product.items);
                    break;
                }
        }
        // When nothing matched, product keeps its previous value, which is null once a prior popup
        // has been dismissed, and the flow stops here.
        if (product == null || tradeQuotas == null || tradeQuotas.size() <= 0)
            return;
        // BuyWinowds reads quota indexes 0, 1 and 2 directly and has exactly three rows, so any
        // other count stops the flow.
        if (tradeQuotas.size() != 3)
            return;
        // The popup opens only from the high/low callback, after that request has either succeeded
        // or failed.
        getHighLow(typeId, flag);
    }

    /**
     * 获取高低保护
     *
     * @param typeId
     */
    private void getHighLow(String typeId, final int flag) {
        // The type id is sent under the key typeName inside an encrypted parameter string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeName", typeId);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encryptParams(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean data) {
                // Stored for setupView, which writes the high and low values into the two
                // direction buttons.
                highLowBean = data;
                showBuyPopup(flag);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request still opens the popup; highLowBean stays as it was, null after
                // an earlier dismiss, so the percentage texts keep their layout defaults.
                showBuyPopup(flag);
            }
        });
    }

    /**
     * 选择买涨跌
     */
    private void showBuyPopup(int flag) {
        // A new popup is built only when none is showing, so repeated taps while it is open do not
        // stack popups.
        if (orderPopup == null || !orderPopup.isShowing()) {
            View popContentView = LayoutInflater.from(activity).inflate(R.layout.popup_home_place_oder, null);
            // The content view is bound and filled before the popup is built, so it appears with
            // data already in place.
            showBuyWindow(popContentView, flag);
            orderPopup = new PopupDialog.PopupDialogBuilder(activity).setContentView(popContentView).setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setBackgroundDim(true).build();
            orderPopup.showAtBottom(activity);
            // Dismissal ends the session: the popup and the BuyWinowds are dropped and the type
            // id, product, quotas and high/low data are cleared, so the next row tap starts from
            // scratch.
            orderPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (orderPopup != null)
                        orderPopup.dismiss();
                    if (buyWindow != null) {
                        buyWindow = null;
                    }
                    if (orderPopup != null) {
                        orderPopup = null;
                    }
                    typeId = "";
                    if (product != null) {
                        product = null;
                    }
                    if (tradeQuotas != null && tradeQuotas.size() > 0) {
                        tradeQuotas.clear();
                    }
                    if (highLowBean != null) {
                        highLowBean = null;
                    }
                    floatingPoint = 0.00f;

                }
            });
        }
    }

    /**
     * 买界面
     */
    class BuyWinowds {
        /**
         * Parallel arrays over the three quota rows, in the same order as tradeQuotas, filled in
         * the constructor once binding has set the fields.
         */
        private LinearLayout[] buySizeLayouts;  //购买手数布局控件数组
        private TextView[] buySizeTexts;    //购买手数数量控件数组
        private TextView[] oneTypeTexts;    //购买手数价格控件数组
        private TextView[] profitAmountTexts;   //预计收益控件数组

        /**
         * Quota row currently selected; setupView points it at the first row, and selectDirection
         * re-selects it.
         */
        private LinearLayout selectedLayout;
        /**
         * Stop-profit level, from the profit seek bar's progress plus one; ten times the level is
         * the percentage sent with the order.
         */
        private int profitLevel;
        /**
         * Stop-loss level from 1 to 8; level 8 stands for a fixed 75 percent instead of 80.
         */
        private int lossLevel = 8;
        /**
         * Holds the lot count choices shown in the grid and the selected count that every cost and
         * profit calculation multiplies by.
         */
        PendingOrderBuySizeAdapter sizeAdapter;
        /**
         * Snapshot of the cached user info taken at construction; refreshUserInfo updates only the
         * cache, so this object keeps its old balance.
         */
        HLUserInfoEntity userInfo;

        @BindView(R.id.seekBar_less)
        SeekBar seekBarLess;
        @BindView(R.id.seekBar_add)
        SeekBar seekBarAdd;
        @BindView(R.id.txt_unit_income)
        TextView txt_unit_income;
        @BindView(R.id.txt_hold_fee)
        TextView txt_hold_fee;
        @BindView(R.id.txt_Available_money)
        TextView txt_Available_money;
        @BindView(R.id.noGridView)
        NoScrollGridView noScrollGridView;
        @BindView(R.id.lin_buy_up)
        LinearLayout mLinBuyUp;  //买涨
        @BindView(R.id.txt_buy_up)
        TextView mTxtBuyUp; //买涨
        @BindView(R.id.txt_buy_up_num_percentage)
        TextView mTxtBuyUpNumPercentage; //买涨比例

        @BindView(R.id.lin_buy_low)
        LinearLayout mLinBuyLow; //买跌
        @BindView(R.id.txt_buy_low)
        TextView mTxtBuyLow; //买跌
        @BindView(R.id.txt_buy_low_num_percentage)
        TextView mTxtBuyLowNumPercentage; //买跌比例

        @BindView(R.id.txt_product_name)
        TextView txt_product_name; //产品名称

        @BindView(R.id.txt_hint_loss_profit)
        TextView txt_hint_loss_profit;  //默认止盈止损提示语
        @BindView(R.id.txt_construction_fee)
        TextView txt_construction_fee;  //平仓手续费
        @BindView(R.id.txt_allneed_money)
        TextView mTxtAllNeedMoney;
        @BindView(R.id.txt_coupon_size)
        TextView mTxtCouponSize;   //优惠券数量
        @BindView(R.id.checkbox_available_balance)
        CheckBox mCheckboxAvailableBalance;
        @BindView(R.id.txt_go_Recharge)
        TextView txtGoRecharge; //去充值
        @BindView(R.id.image_close)
        ImageView imageClose;
        @BindView(R.id.txt_start_buy)
        TextView txtStartBuy; //开始建仓

        @BindView(R.id.txt_seekBar_add_position)
        TextView txtSeekBarAddPosition; //设置止盈
        @BindView(R.id.txt_seekBar_less_position)
        TextView txtSeekBarLessPosition;    //设置止损
        @BindView(R.id.txt_profit_money)
        TextView txtProfitMoney;    //止盈金额
        @BindView(R.id.txt_loss_money)
        TextView txtLossMoney;   //止损金额

        @BindView(R.id.lin_buysize_one)
        LinearLayout linBuySizeOne; //买多少手1
        @BindView(R.id.txt_buy_size_one)
        TextView txtBuySizeOne; //买多少手1
        @BindView(R.id.txt_onetype_one)
        TextView txtOnetypeOne; //买多少手1
        @BindView(R.id.txt_profitamount_one)
        TextView txtProfitamountOne;    //预计收益1
        @BindView(R.id.lin_buysize_two)
        LinearLayout linBuySizeTwo; //买多少手2
        @BindView(R.id.txt_buy_size_two)
        TextView txtBuySizeTwo; //买多少手2
        @BindView(R.id.txt_onetype_two)
        TextView txtOnetypeTwo; //买多少手2
        @BindView(R.id.txt_profitamount_two)
        TextView txtProfitamountTwo;    //预计收益2
        @BindView(R.id.lin_buysize_three)
        LinearLayout linBuySizeThree; //买多少手3
        @BindView(R.id.txt_buy_size_three)
        TextView txtBuySizeThree; //买多少手3
        @BindView(R.id.txt_onetype_three)
        TextView txtOnetypeThree; //买多少手3
        @BindView(R.id.txt_profitamount_three)
        TextView txtProfitamountThree;    //预计收益3

        @BindView(R.id.lin_coupon)
        LinearLayout linCoupon; //优惠劵布局  隐藏
        /**
         * "0" is the direction set by the up button and "1" by the down button; it starts from the
         * flag of the followed row.
         */
        private String direction = "0";
        /**
         * Raw price and fee strings of the selected quota; selectBuySize sets both to "0" before
         * validating the row, and they start empty.
         */
        private String price = "";
        private String fee = "";
        /**
         * Id of the selected quota; while empty, row taps and the start button are ignored.
         */
        private String productId = "";
        private String floatingPoint = ""; //建仓 浮动点
        private String holdFee = ""; //建仓 hold_fee
        /**
         * Percentage strings sent with the order; the update methods overwrite them whenever the
         * seek bars or selections change.
         */
        private String profitLimit = "200";
        private String lossLimit = "75";


        /**
         * Binding has to run first, because the view fields are null until ButterKnife.bind fills
         * them, and the arrays below copy those field values.
         */
        public BuyWinowds(View view, int flag) {
            direction = flag + "";
            ButterKnife.bind(this, view);
            linCoupon.setVisibility(View.GONE); //优惠劵布局  隐藏
            mCheckboxAvailableBalance.setChecked(true); //可用余额CheckBox默认选中
            mCheckboxAvailableBalance.setEnabled(false);
            // Read from the cache under "hluserinfo"; a missing entry leaves userInfo null, which
            // skips the balance display and the balance check.
            userInfo = CacheUtils.getUserInfo(activity, "hluserinfo");
            buySizeLayouts = new LinearLayout[]{linBuySizeOne, linBuySizeTwo, linBuySizeThree};
            buySizeTexts = new TextView[]{txtBuySizeOne, txtBuySizeTwo, txtBuySizeThree};
            oneTypeTexts = new TextView[]{txtOnetypeOne, txtOnetypeTwo, txtOnetypeThree};
            profitAmountTexts = new TextView[]{txtProfitamountOne, txtProfitamountTwo, txtProfitamountThree};
        }

        @OnClick({R.id.lin_buy_up, R.id.lin_buy_low, R.id.txt_go_Recharge, R.id.image_close, R.id.txt_start_buy, R.id.lin_buysize_one, R.id.lin_buysize_two, R.id.lin_buysize_three, R.id.lin_coupon, R.id.lin_use_balance})
        public void OnClickView(View view) {
            switch (view.getId()) {
                case R.id.image_close:
                    if (orderPopup != null)
                        orderPopup.dismiss();
                    break;
                //买涨
                case R.id.lin_buy_up:
                    if (!ScreenUtils.isFastDoubleClick()) {
                        // The direction is restyled only when it actually changes, so tapping the
                        // active side does nothing.
                        if (!TextUtils.equals("0", direction)) {
                            direction = "0";
                            selectDirection(0);
                        }
                    }
                    break;
                //买跌
                case R.id.lin_buy_low:
                    if (!ScreenUtils.isFastDoubleClick()) {
                        if (!TextUtils.equals("1", direction)) {
                            direction = "1";
                            selectDirection(1);
                        }
                    }
                    break;
                //买多少手1
                case R.id.lin_buysize_one:
                    // A row can be selected only after productId was set by an earlier successful
                    // selection, and tapping the row already selected is ignored; the same holds
                    // for the other two rows.
                    if (!TextUtils.isEmpty(productId))
                        if (selectedLayout != linBuySizeOne) {
                            selectBuySize(linBuySizeOne);
                        }
                    break;
                //买多少手2
                case R.id.lin_buysize_two:
                    if (!TextUtils.isEmpty(productId))
                        if (selectedLayout != linBuySizeTwo) {
                            selectBuySize(linBuySizeTwo);
                        }
                    break;
                //买多少手3
                case R.id.lin_buysize_three:
                    if (!TextUtils.isEmpty(productId))
                        if (selectedLayout != linBuySizeThree) {
                            selectBuySize(linBuySizeThree);
                        }
                    break;
                //去充值
                case R.id.txt_go_Recharge:
                    Intent intent = new Intent(activity, RechargeActivity.class);
                    activity.startActivity(intent);
                    break;
                //开始建仓
                case R.id.txt_start_buy:
                    if (!TextUtils.isEmpty(productId)) {
                        // The button is disabled before the request so further taps cannot send
                        // another order; setupView or updateCostDisplay enables it again.
                        txtStartBuy.setEnabled(false);
                        // The order uses the lot count selected in the grid and the current limit
                        // strings written by the update methods.
                        submitOrder(productId, direction, sizeAdapter.getSelectedSize(), profitLimit, lossLimit, tobuyOrderId);
                    }
                    break;
            }
        }

        /**
         * Asynchronous; the result is stored in the outer onceFullBean and also restyles the
         * recharge button. A non-empty charge activity text gives the highlighted background with
         * that text, otherwise plain text with no background; a failure changes nothing.
         */
        private void loadOnceFull() {
            //获取一次满用途 loadOnceFull
            ApiClient.getInstance().getApiService().fetchOneFull().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<OnceFullBean>() {
                @Override
                public void onSuccess(OnceFullBean data) {
                    if (data != null) {
                        onceFullBean = data;
                        if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
                            txtGoRecharge.setBackgroundResource(R.drawable.shape_round_yellow_button);
                            txtGoRecharge.setTextColor(Color.parseColor("#333333"));
                            txtGoRecharge.setText(onceFullBean.getChargeActivity());
                        } else {
                            txtGoRecharge.setTextColor(Color.parseColor("#FF8400"));
                            txtGoRecharge.setText("");
                            txtGoRecharge.setBackground(null);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

        /**
         * 初始化 静态数据
         */
        public void setupView() {
            // A fresh adapter starts with five lot choices and one lot selected; all later steps
            // assume sizeAdapter is set, which is why setupView must run before any size or
            // direction update.
            sizeAdapter = new PendingOrderBuySizeAdapter();
            noScrollGridView.setAdapter(sizeAdapter);
            sizeAdapter.setItems(buildProfitLevels());
            sizeAdapter.setSelectedSize(1);
            sizeAdapter.setDirection(direction);
            // Progress 0..7 maps to loss level 1..8; starting at 7 means level 8, the 75 percent
            // case.
            seekBarLess.setMax(7);
            seekBarLess.setProgress(7);
            //止盈上限：isPremiumLevel 的产品为200%，其它为100%
            if (MarketState.isPremiumLevel(typeId)) {
                // Progress 0..19 maps to profit levels 1..20 (up to 200 percent) for products
                // where isPremiumLevel is true, and 0..9 maps to levels 1..10 (up to 100 percent)
                // for the rest.
                seekBarAdd.setMax(19);
                seekBarAdd.setProgress(19);
            } else {
                seekBarAdd.setMax(9);
                seekBarAdd.setProgress(9);
            }
            // The levels are assigned directly because the listeners are attached only afterwards,
            // so the setProgress calls above never reached seekBarListener.
            profitLevel = 20;
            lossLevel = 8;
            seekBarAdd.setOnSeekBarChangeListener(seekBarListener);
            seekBarLess.setOnSeekBarChangeListener(seekBarListener);
            if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
                txtGoRecharge.setText(onceFullBean.getChargeActivity());
            } else {
                txtGoRecharge.setText("");
            }
            if (userInfo != null) {
                // The balance is turned into a string and parsed back as a float before being
                // shown as money text.
                PriceFormatter.setMoneyText(activity, txt_Available_money, R.color.black, Float.parseFloat("" + userInfo.getBallance()));
            }
            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    //最后一项展开 1~10 手的选择
                    if (sizeAdapter.getItems().size() == 5) {
                        if (position == 4) {
                            sizeAdapter.setItems(buildSizeIndexes());
                        } else {
                            sizeAdapter.setSelectedSize(((Integer) sizeAdapter.getItems().get(position)).intValue());
                        }
                    } else {
                        sizeAdapter.setSelectedSize(((Integer) sizeAdapter.getItems().get(position)).intValue());
                    }
                    // Every grid tap refreshes loss, profit, per-row amounts and cost, since all
                    // of them scale with the selected lot count.
                    updateLossDisplay();
                    updateProfitDisplay();
                    updateProfitAmounts();
                    updateCostDisplay();
                }
            });
            txtStartBuy.setEnabled(true);
            if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getHigh())) {
                mTxtBuyUpNumPercentage.setText(highLowBean.getHigh() + "");
            }
            if (highLowBean != null && !TextUtils.isEmpty(highLowBean.getLow())) {
                mTxtBuyLowNumPercentage.setText(highLowBean.getLow() + "");
            }
            //买多少手
            if (tradeQuotas != null && tradeQuotas.size() > 0) {
                // Each row shows its quota price divided by 100 and a profit preview of flu_price
                // / 100 times the lot count: price "10000" shows 100, and flu_price "150" with one
                // lot shows +1.5. The first case also makes row one the selected row.
                for (int i = 0; i < tradeQuotas.size(); i++) {
                    switch (i) {
                        case 0:
                            selectedLayout = linBuySizeOne;
                            linBuySizeOne.setVisibility(View.VISIBLE);
                            txtBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "");
                            String profitTxt = "+" + Float.parseFloat(tradeQuotas.get(0).flu_price) / 100 * sizeAdapter.getSelectedSize();
                            txtProfitamountOne.setText(profitTxt + "");
                            break;
                        case 1:
                            linBuySizeTwo.setVisibility(View.VISIBLE);
                            txtBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "");
                            String profitTxtTwo = "+" + Float.parseFloat(tradeQuotas.get(1).flu_price) / 100 * sizeAdapter.getSelectedSize();
                            txtProfitamountTwo.setText(profitTxtTwo + "");
                            break;
                        case 2:
                            linBuySizeThree.setVisibility(View.VISIBLE);
                            txtBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "");
                            String profitTxtThree = "+" + Float.parseFloat(tradeQuotas.get(2).flu_price) / 100 * sizeAdapter.getSelectedSize();
                            txtProfitamountThree.setText(profitTxtThree + "");
                            break;
                    }
                }
            }
            // The hint text follows the same premium split as the profit seek bar range above.
            if (MarketState.isPremiumLevel(typeId)) {
                txt_hint_loss_profit.setText("默认止盈200% 止损75%；开启持仓过夜(建仓后可手动设置)");
            } else {
                txt_hint_loss_profit.setText("默认止盈100% 止损75%；开启持仓过夜(建仓后可手动设置)");
            }
            if (product != null && !TextUtils.isEmpty(product.name)) {
                txt_product_name.setText("" + product.name);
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
            // Must come last: it styles the direction buttons and selects selectedLayout, and that
            // selection fills productId, price, fee and holdFee and refreshes every amount.
            selectDirection(Integer.parseInt(direction));
        }

        /**
         * Both bars share one listener that maps progress to a level as progress + 1; fromUser is
         * not checked, so programmatic progress changes update the texts too.
         */
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (seekBar.getId()) {
                    case R.id.seekBar_less:
                        lossLevel = progress + 1;
                        updateLossDisplay();
                        break;
                    case R.id.seekBar_add:
                        profitLevel = progress + 1;
                        updateProfitDisplay();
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
         * The selected row gets a border colored by direction and the other two go plain; price
         * and fee are then reset to "0" before the row's quota is validated.
         */
        private void selectBuySize(LinearLayout itemLayout) {
            selectedLayout = itemLayout;
            for (LinearLayout layout : buySizeLayouts) {
                if (layout == itemLayout) {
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
            if (itemLayout == linBuySizeOne) {
                // A quota missing any of price, fee, id, hold fee or floating price returns early:
                // price and fee stay "0", productId keeps its previous value and no display is
                // refreshed.
                if (TextUtils.isEmpty(tradeQuotas.get(0).price) || TextUtils.isEmpty(tradeQuotas.get(0).fee) || TextUtils.isEmpty(tradeQuotas.get(0).id) || TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                    return;
                } else {
                    productId = tradeQuotas.get(0).id;
                    price = tradeQuotas.get(0).price;
                    fee = tradeQuotas.get(0).fee;
                    floatingPoint = tradeQuotas.get(0).flu_price;
                    holdFee = tradeQuotas.get(0).hold_fee;
                    highlightSizeText(txtBuySizeOne);
                }
            } else if (itemLayout == linBuySizeTwo) {
                if (TextUtils.isEmpty(tradeQuotas.get(1).price) || TextUtils.isEmpty(tradeQuotas.get(1).fee) || TextUtils.isEmpty(tradeQuotas.get(1).id) || TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                    return;
                } else {
                    productId = tradeQuotas.get(1).id;
                    price = tradeQuotas.get(1).price;
                    fee = tradeQuotas.get(1).fee;
                    floatingPoint = tradeQuotas.get(1).flu_price;
                    holdFee = tradeQuotas.get(1).hold_fee;
                    highlightSizeText(txtBuySizeTwo);
                }
            } else if (itemLayout == linBuySizeThree) {
                if (TextUtils.isEmpty(tradeQuotas.get(2).price) || TextUtils.isEmpty(tradeQuotas.get(2).fee) || TextUtils.isEmpty(tradeQuotas.get(2).id) || TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) || TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                    return;
                } else {
                    productId = tradeQuotas.get(2).id;
                    price = tradeQuotas.get(2).price;
                    fee = tradeQuotas.get(2).fee;
                    floatingPoint = tradeQuotas.get(2).flu_price;
                    holdFee = tradeQuotas.get(2).hold_fee;
                    highlightSizeText(txtBuySizeThree);
                }
            }
            //建仓手数
            updateCostDisplay();
            //止盈金额
            updateProfitDisplay();
            //止损金额
            updateLossDisplay();
        }

        /**
         * Colors the selected row's lot text by direction and resets the other two to the neutral
         * color; nothing happens unless all three views are present.
         */
        private void highlightSizeText(TextView selectedView) {
            if (buySizeTexts == null || buySizeTexts.length != 3)
                return;
            for (TextView textView : buySizeTexts) {
                if (textView == selectedView) {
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
         * Shows flu_price times the lot count for each row, formatted by PriceFormatter: flu_price
         * "150" with 5 lots gives 750. Rows with an empty floating price keep their previous text.
         */
        private void updateProfitAmounts() {
            if (tradeQuotas != null && tradeQuotas.size() >= 3) {
                String profitTxt = "+";
                if (tradeQuotas.get(0) != null) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                        Float profitTxt1 = Float.parseFloat(tradeQuotas.get(0).flu_price) * sizeAdapter.getSelectedSize();
                        txtProfitamountOne.setText(profitTxt + PriceFormatter.format(profitTxt1));
                    }
                }
                if (tradeQuotas.get(1) != null) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                        Float profitTxt2 = Float.parseFloat(tradeQuotas.get(1).flu_price) * sizeAdapter.getSelectedSize();
                        txtProfitamountTwo.setText(profitTxt + PriceFormatter.format(profitTxt2));
                    }
                }
                if (tradeQuotas.get(2) != null) {
                    if (!TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                        Float profitTxt3 = Float.parseFloat(tradeQuotas.get(2).flu_price) * sizeAdapter.getSelectedSize();
                        txtProfitamountThree.setText(profitTxt + PriceFormatter.format(profitTxt3));
                    }
                }
            }
        }

        /**
         * Calling selectBuySize again is what recolors the selected row and its text for the new
         * direction. The chosen side then gets a solid background with white text and the other
         * side a lighter background with colored text.
         */
        private void selectDirection(int selectedIndex) {
            sizeAdapter.setDirection(String.valueOf(selectedIndex));
            clearOneTypeTexts();
            selectBuySize(selectedLayout);
            updateProfitColors();
                if (selectedIndex == 0) {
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

        /**
         * Blanks the per-row type texts for either direction; nothing happens unless all three
         * views are present.
         */
        private void clearOneTypeTexts() {
            if (oneTypeTexts == null || oneTypeTexts.length != 3)
                return;
            for (TextView textView : oneTypeTexts) {
                if (direction.equals("0")) {
                    textView.setText("");
                } else if (direction.equals("1")) {
                    textView.setText("");
                }
            }
        }

        /**
         * All three profit amounts take the color of the current direction, one color for "0" and
         * another for any other value.
         */
        private void updateProfitColors() {
            if (profitAmountTexts == null || profitAmountTexts.length != 3)
                return;
            for (TextView textView : profitAmountTexts) {
                if (direction.equals("0")) {
                    textView.setTextColor(activity.getResources().getColor(R.color.color_FF424A));
                } else {
                    textView.setTextColor(activity.getResources().getColor(R.color.color_0cb46a));
                }
            }
        }

        //设置止损
        private void updateLossDisplay() {
            // Without a selected price the loss text and lossLimit keep their previous values.
            if (TextUtils.isEmpty(price))
                return;
            if (lossLevel > 7) {
                // Level 8 is capped at 75 percent of the cost: price "10000" with 1 lot gives
                // 10000 / 100 * 0.75 = 75.0, shown as -75.0 with lossLimit "75".
                float profitLossMoney = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * 0.75f * 100) / 100f;
                String losstxt = "-" + profitLossMoney;
                txtLossMoney.setText(losstxt + "");
                lossLimit = "75";
                txtSeekBarLessPosition.setText(lossLimit + "%");
            } else {
                // Below level 8 the percentage is ten times the level: level 5 with price "10000"
                // and 2 lots gives 200 * 0.5 = 100.0, shown as -100.0 with lossLimit "50"; the
                // round to hundredths keeps two decimals at most.
                float profitLossMoney = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (lossLevel / 10f) * 100) / 100f;
                String losstxt = "-" + profitLossMoney;
                txtLossMoney.setText(losstxt + "");
                lossLimit = (lossLevel * 10) + "";
                txtSeekBarLessPosition.setText(lossLimit + "%");
            }
        }

        //设置止盈
        private void updateProfitDisplay() {
            if (!TextUtils.isEmpty(price)) {
                // Price "10000", 2 lots and level 20 give 200 * 2.0 = 400.0, shown as +400.0.
                float profitMoney = Math.round(Float.parseFloat(price) * sizeAdapter.getSelectedSize() / 100 * (profitLevel / 10f) * 100) / 100f;
                String profitTxt = "+" + profitMoney;
                txtProfitMoney.setText(profitTxt + "");
            }
            // The limit and its label are updated even when no price is selected yet.
            profitLimit = (profitLevel * 10) + "";
            txtSeekBarAddPosition.setText(profitLimit + "%");
        }

        private void updateCostDisplay() {
            // Price, fee and hold fee must all parse as numbers, which selectBuySize ensures
            // before calling. Price "10000", fee "500" and 2 lots give a total of 20000 shown as
            // 200 and a closing fee of 1000 shown as 10.0.
            Float feeNumnber = Float.parseFloat(price) * sizeAdapter.getSelectedSize();
            Float feedsNumber = Float.parseFloat(fee) * sizeAdapter.getSelectedSize();
            txt_construction_fee.setText("(平仓手续费：" + feedsNumber / 100 + "");
            mTxtAllNeedMoney.setText(feeNumnber.intValue() / 100 + "");
            Float feeNumber = Float.parseFloat(holdFee) * sizeAdapter.getSelectedSize();
            txt_hold_fee.setText("持仓过夜手续费 " + PriceFormatter.formatMoney(activity, feeNumber / 100) + "");
            // The start button is disabled when the unscaled total exceeds the cached balance and
            // enabled again otherwise; with no cached user info it is always enabled here.
            if (userInfo != null && feeNumnber > userInfo.getBallance()) {
                txtStartBuy.setEnabled(false);
                txtStartBuy.setText("");
            } else {
                txtStartBuy.setEnabled(true);
                if (TextUtils.equals("0", direction))
                    txtStartBuy.setText("");
                else
                    txtStartBuy.setText("");
            }
        }

        /**
         * Initial lot choices; the grid listener treats the fifth entry as a trigger to expand the
         * list rather than as a size.
         */
        private List<Integer> buildProfitLevels() {
            List<Integer> list = new ArrayList<>();
            list.add(1);
            list.add(5);
            list.add(8);
            list.add(10);
            list.add(99);
            return list;
        }

        /**
         * Lot counts 1 through 10, in order.
         */
        private List<Integer> buildSizeIndexes() {
            List<Integer> indexes = new ArrayList<>();
            for (int i = 1; i < 11; i++) {
                indexes.add(i);
            }
            return indexes;
        }

        /**
         * The body is encrypted as one JSON object, with the outer typeId and the followed order
         * id added to the popup's own choices.
         */
        private void submitOrder(String productId, final String flag, int quantity, String profitLimit, String lossLimit, String tobuyOrderId) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", productId);
            jsonObject.put("quantity", quantity);  //买多少手
            jsonObject.put("flag", flag);    //涨跌标志
            jsonObject.put("profitLimit", profitLimit);    //止盈
            jsonObject.put("lossLimit", lossLimit); //止损
            jsonObject.put("typeId", typeId); //产品ID
            jsonObject.put("tobuyOrderid", tobuyOrderId); //跟买ID
            ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encryptBody(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<PurchaseBean>() {
                @Override
                public void onSuccess(PurchaseBean data) {
                    // Tracking events are sent only for flag "0" or "1"; the failure branch below
                    // does the same with error events.
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag))
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_SUCCESS);
                        if ("1".equals(flag))
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_SUCCESS);
                    }
                    // The result dialog needs open price, floating price, flag and quantity; if
                    // any is missing only a toast is shown.
                    if (data != null && !TextUtils.isEmpty(data.getOpenPrice())
                            && !TextUtils.isEmpty(data.getFluPrice()) && !TextUtils.isEmpty(data.getFlag())
                            && !TextUtils.isEmpty(data.getQuantity())) {
                        showPurchaseResult(data);
                        //跟随买成功
                        loadOnceFull();
                    } else {
                        ToastUtils.show("");
                    }
                    // On success the user info is refreshed and the popup is dismissed whether or
                    // not the dialog was shown; dismissing also clears the session state.
                    refreshUserInfo();
                    if (orderPopup != null)
                        orderPopup.dismiss();
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(flag)) {
                        if ("0".equals(flag))
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_UP_ERROR);
                        if ("1".equals(flag))
                            EventTracker.onEvent(activity, UmengEnum.HOME_PRODUCT_DETAIL_BUY_DOWN_ERROR);
                    }
                    if (orderPopup != null)
                        orderPopup.dismiss();
                    // The server's message is shown after the popup is closed.
                    ToastUtils.show(msg);
                }
            });
        }

        /**
         * Saves the new user info to the cache only; the next BuyWinowds picks it up in its
         * constructor.
         */
        private void refreshUserInfo() {
            ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
                @Override
                public void onSuccess(HLUserInfoEntity data) {
                    if (data != null) {
                        CacheUtils.saveUserInfo(activity, "hluserinfo", data);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    //显示跟随买界面
    private void showBuyWindow(View view, int flag) {
        // A BuyWinowds survives only until dismiss, so a new popup view always gets a new
        // instance. loadOnceFull is asynchronous, so setupView below still sees the previous
        // onceFullBean.
        if (buyWindow == null)
            buyWindow = new BuyWinowds(view, flag);
        if (buyWindow != null)
            buyWindow.loadOnceFull();
        buyWindow.setupView();
    }

    private void showPurchaseResult(PurchaseBean purchase) {
        String flagstr = "" + "";
        if (!"".equals(purchase.getFlag())) {
            flagstr = "";
        }
        String profittxt = "";

        // The profit shown is floating price times quantity divided by 100 for premium products
        // and by 10 otherwise, to two decimals: "50" and "3" give 1.50 or 15.00.
        if (MarketState.isPremiumLevel(typeId)) {
            profittxt = NumberUtils.divide(String.valueOf(Integer.parseInt(purchase.getFluPrice()) * Integer.parseInt(purchase.getQuantity())), "100", 2).toString();
        } else {
            profittxt = NumberUtils.divide(String.valueOf(Integer.parseInt(purchase.getFluPrice()) * Integer.parseInt(purchase.getQuantity())), "10", 2).toString();
        }
        String factOrderCost = "";
        if (!TextUtils.isEmpty(purchase.getOpenPrice())) {
            if (!TextUtils.isEmpty(typeId)) {
                // For non-premium products the open price is divided by 10 to one decimal, so
                // "1234" becomes 123.4; premium products show it unchanged, and an empty type id
                // leaves the cost empty.
                factOrderCost = MarketState.isPremiumLevel(typeId) ? purchase.getOpenPrice() : NumberUtils.divide(String.valueOf(purchase.getOpenPrice()), "10", 1).toString();
            }
        }

        // Falls back to a single space when the session product is gone or unnamed, since
        // dismissing the popup clears product.
        String productName = product == null || TextUtils.isEmpty(product.name) ? " " : MarketState.getProductCategory(product.name);

        // The dialog is skipped once the activity is finishing, because the order callback can
        // arrive after the user has left the screen.
        if (!activity.isFinishing()) {
            DialogHelper.showBuyWithOrderIntegralSuccess(activity, profittxt, purchase.getMybuyPoint(), purchase.getFlag(), productName,
                    String.format("", flagstr, purchase.getQuantity()), factOrderCost);
        }
    }

}
