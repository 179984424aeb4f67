/*
 * Shows a popup for placing a pending order on one product. The user picks a direction, one of up
 * to three quota tiers, a lot size, stop-profit and stop-loss levels and a suspend price with a
 * float point count, then submits. The constructor runs initViews, bindListeners and initData in
 * that order. initData starts a one-second price poll and, when quotas exist, calls setupViews to
 * build the size adapter and make the first selection. Fields such as productPrice, productFee,
 * holdFee, flag, colorMode, profitLevel and lossLevel hold the current choice: selectBuySize
 * copies a quota into them, then recomputes coupons, costs and limits, and submitOrder packs them
 * into an encrypted request.
 */
package com.tj.dasheng.views.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.HighLowBean;
import com.tj.dasheng.entity.OnceFullBean;
import com.tj.dasheng.entity.PendingOrderSuccess;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.entity.TradeQuota;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every tappable row and button registered with this listener is handled in onClick, switching on
 * the view id; the seek bar, grid and coupon checkbox listeners are set up separately in
 * setupViews.
 */
public class PendingOrderPopup extends PopupWindow implements View.OnClickListener {
    /**
     * The direction values are sent as "flag" in the order JSON and passed to the adapter's
     * setDirection; UP_FLAG is also the starting direction.
     */
    private final String UP_FLAG = "0";
    private final String DOWN_FLAG = "1";
    /**
     * These four arrays are filled in bindListeners so that index 0, 1 and 2 always refer to the
     * same tier row; the helpers that walk them return early unless each holds exactly three
     * entries.
     */
    private LinearLayout[] buySizeLayouts;
    private TextView[] buySizeTexts;
    private TextView[] oneTypeTexts;
    private TextView[] profitTexts;
    private View contentView;
    private LinearLayout llBuySizeOne;
    private TextView tvBuySizeOne;
    private TextView tvOneTypeOne;
    private TextView tvProfitAmountOne;
    private LinearLayout llBuySizeTwo;
    private TextView tvBuySizeTwo;
    private TextView tvOneTypeTwo;
    private TextView tvProfitAmountTwo;
    private LinearLayout llBuySizeThree;
    private TextView tvBuySizeThree;
    private TextView tvOneTypeThree;
    private TextView tvProfitAmountThree;
    private TextView tvBuyUpPercentage;
    private TextView tvBuyUp;
    private LinearLayout llBuyUp;
    private TextView tvBuyLowPercentage;
    private TextView tvBuyLow;
    private LinearLayout llBuyLow;
    private NoScrollGridView gridSizes;
    private CheckBox cbAvailableBalance;
    private TextView tvAvailableMoney;
    private LinearLayout llUseBalance;
    private TextView tvGoRecharge;
    private CheckBox cbCoupon;
    private LinearLayout llCoupon;
    private TextView tvAllNeedMoney;
    private LinearLayout llAllPrice;
    private TextView tvConstructionFee;
    private TextView tvStartBuy;
    private RelativeLayout rlBottom;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The current direction, changed only through selectUp and selectDown. colorMode is tracked
     * separately and is what the styling helpers read.
     */
    private String flag = UP_FLAG;
    private TextView tvProductName;
    private TextView tvOrderPrice;
    private TextView tvHoldFee;
    private ScrollView svContent;
    private Activity activity;
    /**
     * The tier amounts are kept as strings and parsed on each use. The code divides them by 100
     * before showing them with the yuan label.
     */
    private String productPrice = "";
    private String productFee = "";
    /**
     * Stays empty until selectBuySize copies a complete quota. onClick ignores tier, recharge and
     * buy taps while it is empty.
     */
    private String productId = "";
    private String floatPrice = "";
    private String holdFee = "";
    private TextView tvCouponSize;
    /**
     * The fee sent with the order, set only by updateCostInfo: "0" when paying with a coupon,
     * otherwise productFee times the lot size as a float string such as "4000.0".
     */
    private String fee = "";
    private SeekBar sbLess;
    private SeekBar sbAdd;
    /**
     * Set to seek bar progress plus one; profitLimit becomes level times 10, so progress 19 gives
     * level 20 and "200".
     */
    private int profitLevel;
    private TextView tvAddPosition;
    private TextView tvLessPosition;
    /**
     * These starting limits match the seek bars' initial maximum positions: 200 for profit, and 75
     * because the loss level starts above 7.
     */
    private String profitLimit = "200";
    private String lossLimit = "75";
    private TextView tvLossMoney;
    private TextView tvLessMinPosition;
    private TextView tvLessMaxPosition;
    private TextView tvProfitMoney;
    private TextView tvProfitMinPosition;
    private TextView tvProfitMaxPosition;
    private EditText etSuspendPrice;
    private EditText etFloatPoint;
    private ImageView ivClose;
    private EditText etPointCount;
    private ImageView ivAdd;
    private ImageView ivDecrease;
    private LinearLayout selectedLayout;
    /**
     * Set to loss seek bar progress plus one; any level above 7 is clamped to a 75 percent loss
     * limit in updateLossLimit.
     */
    private int lossLevel = 8;
    /**
     * Remembers the last point count. The minus button never takes it below 5, and the plus button
     * has no upper bound.
     */
    private int pointCount = 5;
    /**
     * "0" selects the up-direction colours and labels and "1" the down ones. onClick sets it
     * before calling selectUp or selectDown.
     */
    private String colorMode = "0";
    private PendingOrderBuySizeAdapter buySizeAdapter;
    /**
     * Filled from product.items in initData; only the first three entries are mapped to the tier
     * rows.
     */
    private List<TradeQuota> tradeQuotas = new ArrayList<>();
    private HLUserInfoEntity userInfo;
    private ETProductEntity product;
    private OnceFullBean onceFullBean;
    /**
     * Holds the user's coupons whose amount equals the current tier price, rebuilt by loadCoupons.
     * Only the last one is sent as couponId.
     */
    private List<HLUserInfoEntity.CouponsBean> coupons = new ArrayList<>();
    private String productType = "";

    /**
     * The setup order matters. initViews must find the views before bindListeners builds the
     * arrays from them, and initData runs last because setupViews uses both the views and the
     * listeners.
     */
    @SuppressLint("WrongConstant")
    public PendingOrderPopup(Activity activity, Context context, ETProductEntity product, OnceFullBean bean, String productType) {
        super(context);
        this.activity = activity;
        this.productType = productType;
        this.context = context;
        this.product = product;
        this.onceFullBean = bean;
        userInfo = CacheUtils.getUserInfo(this.context, "hluserinfo");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_pendingorder, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        double percentHeight = 3.8;
        // The height is a fraction of the screen height, with the integer division done first. For
        // example, 1920 / 5 = 384, and 384 * 3.8 = 1459.2, which casts to 1459 pixels.
        setHeight((int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 5 * percentHeight));
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Consume touches that land outside the popup
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_OUTSIDE consumes that event before the popup's own
                // handling sees it; every other action returns false and is processed normally.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        initViews();
        bindListeners();
        initData();
    }

    /**
     * Only looks up views in popupwindow_pendingorder; the three tier rows get their click
     * listener here and the remaining views in bindListeners.
     */
    private void initViews() {
        svContent = contentView.findViewById(R.id.scrollview);
        llBuySizeOne = contentView.findViewById(R.id.lin_buysize_one);
        llBuySizeOne.setOnClickListener(this);
        tvBuySizeOne = contentView.findViewById(R.id.txt_buy_size_one);
        tvOneTypeOne = contentView.findViewById(R.id.txt_onetype_one);
        tvProfitAmountOne = contentView.findViewById(R.id.txt_profitamount_one);
        llBuySizeTwo = contentView.findViewById(R.id.lin_buysize_two);
        llBuySizeTwo.setOnClickListener(this);
        tvBuySizeTwo = contentView.findViewById(R.id.txt_buy_size_two);
        tvOneTypeTwo = contentView.findViewById(R.id.txt_onetype_two);
        tvProfitAmountTwo = contentView.findViewById(R.id.txt_profitamount_two);
        llBuySizeThree = contentView.findViewById(R.id.lin_buysize_three);
        llBuySizeThree.setOnClickListener(this);
        tvBuySizeThree = contentView.findViewById(R.id.txt_buy_size_three);
        tvOneTypeThree = contentView.findViewById(R.id.txt_onetype_three);
        tvProfitAmountThree = contentView.findViewById(R.id.txt_profitamount_three);
        tvBuyUpPercentage = contentView.findViewById(R.id.txt_buy_up_num_percentage);
        tvBuyUp = contentView.findViewById(R.id.txt_buy_up);
        llBuyUp = contentView.findViewById(R.id.lin_buy_up);
        tvBuyLowPercentage = contentView.findViewById(R.id.txt_buy_low_num_percentage);
        tvBuyLow = contentView.findViewById(R.id.txt_buy_low);
        llBuyLow = contentView.findViewById(R.id.lin_buy_low);
        gridSizes = contentView.findViewById(R.id.noGridView);
        cbAvailableBalance = contentView.findViewById(R.id.checkbox_available_balance);
        tvAvailableMoney = contentView.findViewById(R.id.txt_Available_money);
        llUseBalance = contentView.findViewById(R.id.lin_use_balance);
        tvGoRecharge = contentView.findViewById(R.id.txt_go_Recharge);
        cbCoupon = contentView.findViewById(R.id.checkbox_coupon);
        llCoupon = contentView.findViewById(R.id.lin_coupon);
        tvAllNeedMoney = contentView.findViewById(R.id.txt_allneed_money);
        llAllPrice = contentView.findViewById(R.id.line_all_price);
        tvConstructionFee = contentView.findViewById(R.id.txt_construction_fee);
        tvStartBuy = contentView.findViewById(R.id.txt_start_buy);
        rlBottom = contentView.findViewById(R.id.lin_Bottom);
        tvProductName = contentView.findViewById(R.id.txt_product_name);
        tvOrderPrice = contentView.findViewById(R.id.txt_OrderWindows_Price);
        tvHoldFee = contentView.findViewById(R.id.txt_hold_fee);
        tvCouponSize = contentView.findViewById(R.id.txt_coupon_size);
        sbLess = contentView.findViewById(R.id.seekBar_less);
        sbAdd = contentView.findViewById(R.id.seekBar_add);
        tvAddPosition = contentView.findViewById(R.id.txt_seekBar_add_position);
        tvLessPosition = contentView.findViewById(R.id.txt_seekBar_less_position);
        tvLossMoney = contentView.findViewById(R.id.txt_loss_money);
        tvLessMinPosition = contentView.findViewById(R.id.txt_less_min_position);
        tvLessMaxPosition = contentView.findViewById(R.id.txt_less_max_position);
        tvProfitMoney = contentView.findViewById(R.id.txt_profit_money);
        tvProfitMinPosition = contentView.findViewById(R.id.txt_profit_min_position);
        tvProfitMaxPosition = contentView.findViewById(R.id.txt_profit_max_position);
        etSuspendPrice = contentView.findViewById(R.id.edit_suspendPrice);
        etFloatPoint = contentView.findViewById(R.id.edit_floatPoint);
        ivClose = contentView.findViewById(R.id.image_close);
        etPointCount = contentView.findViewById(R.id.edit_point_count);
        ivAdd = contentView.findViewById(R.id.image_add);
        ivDecrease = contentView.findViewById(R.id.image_decrease);
        ivClose = contentView.findViewById(R.id.image_close);
    }

    /**
     * Builds the parallel tier arrays, attaches the shared click listener and picks the recharge
     * button's label and style.
     */
    private void bindListeners() {
        buySizeLayouts = new LinearLayout[]{llBuySizeOne, llBuySizeTwo, llBuySizeThree};
        buySizeTexts = new TextView[]{tvBuySizeOne, tvBuySizeTwo, tvBuySizeThree};
        oneTypeTexts = new TextView[]{tvOneTypeOne, tvOneTypeTwo, tvOneTypeThree};
        profitTexts = new TextView[]{tvProfitAmountOne, tvProfitAmountTwo, tvProfitAmountThree};
        tvStartBuy.setEnabled(true);
        ivClose.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivDecrease.setOnClickListener(this);
        llBuyUp.setOnClickListener(this);
        llBuyLow.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llUseBalance.setOnClickListener(this);
        tvStartBuy.setOnClickListener(this);
        tvGoRecharge.setOnClickListener(this);

        // When the bean supplies non-empty activity text, that text replaces the default label on
        // a button-shaped background; otherwise the default label is shown with no background.
        if (onceFullBean != null && !TextUtils.isEmpty(onceFullBean.getChargeActivity())) {
            tvGoRecharge.setBackgroundResource(R.drawable.shape_round_yellow_button);
            tvGoRecharge.setTextColor(Color.parseColor("#333333"));
            tvGoRecharge.setText(onceFullBean.getChargeActivity());
        } else {
            tvGoRecharge.setTextColor(Color.parseColor("#FFC20B"));
            tvGoRecharge.setText("去充值");
            tvGoRecharge.setBackground(null);
        }

        AppCommonUtils.applyPriceStyle(tvOrderPrice, context);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Closing goes through the overridden dismiss, so the price poll is stopped as well.
            case R.id.image_close:
                dismiss();
                break;
            // This only acts when at least one matching coupon exists and the coupon box is
            // unchecked. Checking it fires the coupon listener from setupViews, which resets the
            // size to 1 and recomputes costs; the balance box is unchecked first so only one
            // payment option stays checked.
            case R.id.lin_coupon:
                if (coupons != null && coupons.size() > 0) {
                    if (!cbCoupon.isChecked()) {
                        cbAvailableBalance.setChecked(false);
                        cbCoupon.setChecked(true);
                    }
                }

                break;
            // colorMode is set before selectUp so that switchDirection's styling helpers read the
            // new mode.
            case R.id.lin_buy_up:
                colorMode = "0";
                selectUp();
                break;
            case R.id.lin_buy_low:
                colorMode = "1";
                selectDown();
                break;
            // Tier taps are ignored until a tier has been loaded, and also when the tapped row is
            // already the selected one.
            case R.id.lin_buysize_one:
                if (!TextUtils.isEmpty(productId)) {
                    if (selectedLayout != llBuySizeOne) {
                        selectBuySize(llBuySizeOne);
                    }
                }

                break;
            case R.id.lin_buysize_two:
                if (!TextUtils.isEmpty(productId)) {
                    if (selectedLayout != llBuySizeTwo) {
                        selectBuySize(llBuySizeTwo);
                    }
                }

                break;
            case R.id.lin_buysize_three:
                if (!TextUtils.isEmpty(productId)) {
                    if (selectedLayout != llBuySizeThree) {
                        selectBuySize(llBuySizeThree);
                    }
                }

                break;
            // This only switches while coupons are available; with none, loadCoupons has already
            // checked the balance box.
            case R.id.lin_use_balance:
                if (coupons != null && coupons.size() > 0) {
                    if (!cbAvailableBalance.isChecked()) {
                        cbAvailableBalance.setChecked(true);
                        cbCoupon.setChecked(false);
                    }
                }

                break;
            case R.id.txt_go_Recharge:
                if (!TextUtils.isEmpty(productId)) {
                    Intent goRecharge = new Intent(context, RechargeActivity.class);
                    context.startActivity(goRecharge);
                }

                break;
            // Validation runs in order: the suspend price must be 4 to 6 characters after trimming
            // (so "3250" passes and "3" fails), then the point count must be at least 5.
            // Integer.parseInt throws a NumberFormatException on text that is not a whole number
            // within int range.
            case R.id.txt_start_buy:
                if (!TextUtils.isEmpty(productId)) {
                    String suspendPrice = etSuspendPrice.getText().toString().trim();
                    if (!TextUtils.isEmpty(suspendPrice)) {

                        if (suspendPrice.length() >= 4 && suspendPrice.length() <= 6) {
                            String floatPoint = etPointCount.getText().toString().trim();
                            if (!TextUtils.isEmpty(floatPoint)) {
                                if (Integer.parseInt(floatPoint) >= 5) {
                                    submitOrder(suspendPrice, floatPoint);
                                } else {
                                    ToastUtils.show("最小5个点误差值");
                                }

                            } else {
                                ToastUtils.show("最小5个点误差值");
                            }

                        } else {
                            ToastUtils.show("请输入准确的挂单价格");
                        }
                    } else {
                        ToastUtils.show("请输入准确的挂单价格");
                    }
                }

                break;
            // Reads the field when it is non-empty, otherwise keeps the last pointCount. It
            // decrements only above 5, so a field holding 3 is left unchanged.
            case R.id.image_decrease:
                if (!TextUtils.isEmpty(etPointCount.getText().toString())) {
                    pointCount = Integer.parseInt(etPointCount.getText().toString());
                }
                if (pointCount > 5) {
                    pointCount--;
                    etPointCount.setText(String.valueOf(pointCount));
                }
                break;
            // Increments from the field's value, or from the last pointCount when the field is
            // empty, with no upper limit.
            case R.id.image_add:
                if (!TextUtils.isEmpty(etPointCount.getText().toString())) {
                    pointCount = Integer.parseInt(etPointCount.getText().toString());
                }
                pointCount++;
                etPointCount.setText(String.valueOf(pointCount));
                break;
        }
    }

    /**
     * Highlights the chosen row with the current colorMode, then copies that tier's quota into the
     * shared fields. If any of the five quota fields is empty it returns early, skipping coupon
     * and cost recalculation. The tier's list index is fixed by its row, so a row tap needs that
     * many quotas in tradeQuotas.
     */
    private void selectBuySize(LinearLayout selected) {
        selectedLayout = selected;
        for (LinearLayout layout : buySizeLayouts) {
            if (layout == selected) {
                if (colorMode.equals("0")) {
                    layout.setBackgroundResource(R.drawable.shape_solid_0df74f54_stroke_f74f54_4dp);
                } else if (colorMode.equals("1")) {
                    layout.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                }
            } else {
                layout.setBackgroundResource(R.drawable.white);
            }
        }

        // Reset first so that, until a complete quota is copied, later cost and limit math parses
        // zero for price and fee.
        productPrice = "0";
        productFee = "0";

        if (selected == llBuySizeOne) {
            if (!TextUtils.isEmpty(tradeQuotas.get(0).price) && !TextUtils.isEmpty(tradeQuotas.get(0).fee) && !TextUtils.isEmpty(tradeQuotas.get(0).id) && !TextUtils.isEmpty(tradeQuotas.get(0).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
                productId = tradeQuotas.get(0).id;
                productPrice = tradeQuotas.get(0).price;
                productFee = tradeQuotas.get(0).fee;
                floatPrice = tradeQuotas.get(0).flu_price;
                holdFee = tradeQuotas.get(0).hold_fee;
            } else {
                return;
            }
            updateBuySizeColor(tvBuySizeOne);
        } else if (selected == llBuySizeTwo) {
            if (!TextUtils.isEmpty(tradeQuotas.get(1).price) && !TextUtils.isEmpty(tradeQuotas.get(1).fee) && !TextUtils.isEmpty(tradeQuotas.get(1).id) && !TextUtils.isEmpty(tradeQuotas.get(1).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
                productId = tradeQuotas.get(1).id;
                productPrice = tradeQuotas.get(1).price;
                productFee = tradeQuotas.get(1).fee;
                floatPrice = tradeQuotas.get(1).flu_price;
                holdFee = tradeQuotas.get(1).hold_fee;
            } else {
                return;
            }
            updateBuySizeColor(tvBuySizeTwo);
        } else if (selected == llBuySizeThree) {
            if (!TextUtils.isEmpty(tradeQuotas.get(2).price) && !TextUtils.isEmpty(tradeQuotas.get(2).fee) && !TextUtils.isEmpty(tradeQuotas.get(2).id) && !TextUtils.isEmpty(tradeQuotas.get(2).hold_fee) && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
                productId = tradeQuotas.get(2).id;
                productPrice = tradeQuotas.get(2).price;
                productFee = tradeQuotas.get(2).fee;
                floatPrice = tradeQuotas.get(2).flu_price;
                holdFee = tradeQuotas.get(2).hold_fee;
            } else {
                return;
            }
            updateBuySizeColor(tvBuySizeThree);
        }
        // loadCoupons runs before updateCostInfo because it sets the coupon checkbox that
        // updateCostInfo branches on; profit and loss limits are then rescaled to the new price.
        loadCoupons();
        updateCostInfo();
        updateProfitLimit();
        updateLossLimit();
    }

    /**
     * Gives the selected tier's price text the colour for the current direction and resets the
     * other two to the neutral colour.
     */
    private void updateBuySizeColor(TextView textView) {
        if (buySizeTexts == null || buySizeTexts.length != 3) {
            return;
        }
        for (TextView text : buySizeTexts) {
            if (text == textView) {
                if (colorMode.equals("0")) {
                    text.setTextColor(context.getResources().getColor(R.color.color_FF424A));
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
                }
            } else {
                text.setTextColor(context.getResources().getColor(R.color.color_657180));
            }
        }
    }


    /**
     * Builds the order JSON from the shared fields and the adapter's selected size. typeId is
     * added only when the product id is non-empty, and couponId only when the coupon box is
     * checked and a matching coupon exists.
     */
    private void submitOrder(String suspendPrice, String floatPoint) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("suspendPrice", suspendPrice);
        jsonObject.put("floatPoint", floatPoint);
        jsonObject.put("flag", flag);
        jsonObject.put("quantity", buySizeAdapter.getSelectedSize());
        jsonObject.put("productId", productId);
        jsonObject.put("productName", product.name);
        jsonObject.put("productPrice", productPrice);
        jsonObject.put("profitLimit", profitLimit);
        jsonObject.put("lossLimit", lossLimit);
        if (!TextUtils.isEmpty(product.id)) {
            jsonObject.put("typeId", product.id);
        }

        jsonObject.put("fee", fee);
        if (cbCoupon.isChecked() && coupons != null && coupons.size() > 0) {
            jsonObject.put("couponId", coupons.get(coupons.size() - 1).getId());
        }

        // The buy button stays disabled while the request is in flight and is re-enabled in both
        // callbacks, so repeated taps cannot send duplicate orders.
        tvStartBuy.setEnabled(false);
        ApiClient.getInstance().getApiService().suspendOrder(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<PendingOrderSuccess>() {
            @Override
            public void onSuccess(PendingOrderSuccess data) {
                // A successful order closes the popup, which also stops the price poll, and posts
                // event code 88 through EventPoster for other listeners.
                PendingOrderPopup.this.dismiss();
                EventPoster.post(88);
                tvStartBuy.setEnabled(true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                tvStartBuy.setEnabled(true);
                ToastUtils.show(errorMsg);
            }
        });

    }

    /**
     * Ignored on a fast repeat tap or when the direction is already down; otherwise the flag
     * changes before switchDirection and the cost display is refreshed.
     */
    private void selectDown() {
        if (ScreenUtils.isFastClick() || TextUtils.equals(DOWN_FLAG, flag)) {
            return;
        } else {
            flag = DOWN_FLAG;
            switchDirection(flag);
            updateCostInfo();
        }
    }

    /**
     * Mirrors selectDown for the up direction.
     */
    private void selectUp() {
        if (ScreenUtils.isFastClick() || TextUtils.equals(UP_FLAG, flag)) {
            return;
        } else {
            flag = UP_FLAG;
            switchDirection(flag);
            updateCostInfo();
        }
    }

    /**
     * The parameter shadows the field of the same name. Reselecting the current tier re-highlights
     * it in the new direction's colours and recomputes coupons, costs and limits before the two
     * direction buttons are restyled; the buy button text is the same in both branches.
     */
    private void switchDirection(String flag) {
        buySizeAdapter.setDirection(String.valueOf(flag));
        updateOneTypeTexts();
        selectBuySize(selectedLayout);
        updateProfitColors();
        if (TextUtils.equals(flag, UP_FLAG)) {
            if (llBuyUp != null && tvBuyUp != null && tvBuyUpPercentage != null) {
                llBuyUp.setBackgroundResource(R.drawable.shape_solid_f74f54_leftradius_4dp);
                tvBuyUp.setTextColor(context.getResources().getColor(R.color.white));
                tvBuyUpPercentage.setTextColor(context.getResources().getColor(R.color.white));
            }

            if (llBuyLow != null && tvBuyLow != null && tvBuyLowPercentage != null) {
                llBuyLow.setBackgroundResource(R.drawable.shape_solid_590cb46a_rightradius_4dp);
                tvBuyLow.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
                tvBuyLowPercentage.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
            }
            tvStartBuy.setText("下单");

        } else {
            if (llBuyUp != null && tvBuyUp != null && tvBuyUpPercentage != null) {
                llBuyUp.setBackgroundResource(R.drawable.shape_solid_59f74f54_leftradius_4dp);
                tvBuyUp.setTextColor(context.getResources().getColor(R.color.color_f74f54));
                tvBuyUpPercentage.setTextColor(context.getResources().getColor(R.color.color_f74f54));
            }

            if (llBuyLow != null && tvBuyLow != null && tvBuyLowPercentage != null) {
                llBuyLow.setBackgroundResource(R.drawable.shape_solid_0cb46a_rightradius_4dp);
                tvBuyLow.setTextColor(context.getResources().getColor(R.color.white));
                tvBuyLowPercentage.setTextColor(context.getResources().getColor(R.color.white));
            }
            tvStartBuy.setText("下单");
        }
    }

    /**
     * Colours all three per-point profit labels by colorMode; no tier is treated differently.
     */
    private void updateProfitColors() {
        if (profitTexts == null || profitTexts.length != 3) {
            return;
        }

        for (TextView profitText : profitTexts) {
            if (colorMode.equals("0")) {
                profitText.setTextColor(context.getResources().getColor(R.color.color_FF424A));
            } else {
                profitText.setTextColor(context.getResources().getColor(R.color.color_0cb46a));
            }
        }
    }

    /**
     * Sets the per-point caption on all three tiers to the up or down wording; any colorMode other
     * than "0" or "1" leaves the captions unchanged.
     */
    private void updateOneTypeTexts() {
        if (oneTypeTexts == null || oneTypeTexts.length != 3) {
            return;
        }

        for (TextView oneTypeText : oneTypeTexts) {
            if (colorMode.equals("0")) {
                oneTypeText.setText("涨1点");
            } else if (colorMode.equals("1")) {
                oneTypeText.setText("跌1点");
            }

        }
    }

    /**
     * With a coupon, the size is forced to 1 and the fee and total become zero. Otherwise the
     * costs scale with the lot size: for price "10000", fee "800" and size 5, needAll is 50000,
     * shown as 500 after integer division; allFee is 4000.0, stored as "4000.0" and shown as 40.0.
     */
    private void updateCostInfo() {
        if (cbCoupon.isChecked()) {
            buySizeAdapter.setSelectedSize(1);
            tvConstructionFee.setText("(手续费：0元)");
            tvAllNeedMoney.setText("0");
            fee = "0";
            tvHoldFee.setText("优惠券下单不支持持仓过夜");
        } else {
            Float needAll = Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize();
            Float allFee = Float.parseFloat(productFee) * buySizeAdapter.getSelectedSize();
            fee = String.valueOf(allFee);
            tvConstructionFee.setText("(平仓手续费：" + allFee / 100 + "元)");
            tvAllNeedMoney.setText("" + (needAll.intValue() / 100));
            // The overnight holding fee is also per lot. For example, holdFee "120" with size 5
            // gives 120 / 100 * 5 = 6.0 per day, then formatted.
            tvHoldFee.setText("持仓过夜手续费 " + PriceFormatter.formatMoney(context, Float.parseFloat(holdFee) / 100 * buySizeAdapter.getSelectedSize()) + "元/天");
        }

    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the popup. dismiss removes the task and sets the handler to null.
     */
    private Handler handler = new Handler();
    // Refreshes the current price every second
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchPrice();
            // The next run is scheduled right after the request is issued, so the one-second
            // cadence does not wait for the response.
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Nothing is loaded unless both the product and its items are non-null. The sentiment request
     * and the price poll also need a non-empty product id. Without any quotas, setupViews is
     * skipped and buySizeAdapter stays null.
     */
    private void initData() {
        if (product != null && product.items != null) {
            if (!TextUtils.isEmpty(product.id)) {
                loadHighLow(product.id);
                handler.post(refreshTask);
            }
            if (!TextUtils.isEmpty(product.name)) {
                tvProductName.setText("建仓-" + product.name);
            }


            tradeQuotas.addAll(product.items);
        }
        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            setupViews();
        }
    }

    /**
     * Calls the superclass dismiss first, then notifies the activity helper and stops the poll.
     * Because the handler is set to null, a second dismiss skips the removal.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AppCommonUtils.onPopupDismiss(activity);
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            handler = null;
        }

    }

    /**
     * Requests the current price for this product. Failures are silently ignored, and the next
     * tick simply tries again.
     */
    private void fetchPrice() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "now");
        params.put("id", product.id);

        ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(params))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<ProductPrice>() {
                    @Override
                    public void onSuccess(ProductPrice data) {

                        if (data != null && data.getPrices() != null && data.getPrices().size() > 0) {
                            updatePrice(data);
                        }

                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
    }

    /**
     * Uses only the first price row, and only when it has at least seven entries. Entry 2 is the
     * current value, compared against entry 4, or entry 3 when 4 is empty, or 0 when both are
     * empty.
     */
    private void updatePrice(ProductPrice data) {

        if (data.getPrices().get(0) != null && data.getPrices().get(0).size() >= 7) {

            Float now = 0F;
            Float last;

            now = Float.parseFloat(data.getPrices().get(0).get(2));

            if (!TextUtils.isEmpty(data.getPrices().get(0).get(4))) {
                last = Float.parseFloat(data.getPrices().get(0).get(4));

            } else if (!TextUtils.isEmpty(data.getPrices().get(0).get(3))) {
                last = Float.parseFloat(data.getPrices().get(0).get(3));
            } else {
                last = 0.0F;
            }

            // The colour follows the comparison: higher, lower and equal each pick a different
            // resource. The shown text is the truncated integer part, so 3250.8 displays as
            // "3250".
            int colorId = R.color.color_666666;
            if (now > last) {
                colorId = R.color.color_f74f54;
            } else if (now < last) {
                colorId = R.color.color_0cb46a;
            }
            tvOrderPrice.setTextColor(context.getResources().getColor(colorId));
            tvOrderPrice.setText("" + now.intValue());
        }

    }

    /**
     * Starts the adapter at size 1 with the five default choices and the up direction. The seek
     * bar maximums are set before their listeners are attached, so no callback fires here, which
     * is why profitLevel and lossLevel are assigned directly below.
     */
    private void setupViews() {
        buySizeAdapter = new PendingOrderBuySizeAdapter();
        buySizeAdapter.setSelectedSize(1);
        gridSizes.setAdapter(buySizeAdapter);
        buySizeAdapter.setItems(buildDefaultSizes());
        buySizeAdapter.setDirection(UP_FLAG);
        sbLess.setMax(7);
        sbLess.setProgress(7);
        // isPremiumLevel decides the profit bar's range. Premium types get progress 0 to 19,
        // giving levels 1 to 20 (up to 200 percent); others get 0 to 9, giving levels 1 to 10.
        if (MarketState.isPremiumLevel(productType)) {
            sbAdd.setMax(19);
            sbAdd.setProgress(19);
        } else {
            sbAdd.setMax(9);
            sbAdd.setProgress(9);
        }


        profitLevel = 20;
        lossLevel = 8;
        // Any toggle of the coupon box, whether by the user or by setChecked calls in onClick and
        // loadCoupons, resets the size to 1 and recomputes costs.
        cbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                buySizeAdapter.setSelectedSize(1);
                updateCostInfo();
            }
        });

        // On the five-item default list, position 4 swaps in the 1 to 10 list without changing the
        // selection. Any other tap selects that item's value; for example, position 2 selects 8.
        // While a coupon is used, the size is pinned to 1 and a toast appears for any tap other
        // than the first item. After each tap, per-point profits, limits and costs are recomputed.
        gridSizes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (buySizeAdapter.getItems().size() == 5) {
                    if (position == 4) {
                        buySizeAdapter.setItems(buildAllSizes());
                    } else {
                        if (cbCoupon.isChecked()) {
                            if (position != 0) {
                                ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                            }

                            buySizeAdapter.setSelectedSize(1);
                        } else {
                            buySizeAdapter.setSelectedSize(buySizeAdapter.getItems().get(position));
                        }
                    }
                } else {
                    if (cbCoupon.isChecked()) {
                        if (position != 0) {
                            ToastUtils.show("当前使用优惠券，不能更改建仓大小");
                        }

                        buySizeAdapter.setSelectedSize(1);
                    } else {
                        buySizeAdapter.setSelectedSize(buySizeAdapter.getItems().get(position));
                    }
                }
                updateFloatProfit();
                updateLossLimit();
                updateProfitLimit();
                updateCostInfo();
            }
        });

        // Each available quota shows its tier row. The price is shown as an integer divided by
        // 100, and the per-point profit as flu_price / 100 times the size: for example, price
        // "10000" gives "100元/手" and flu_price "80" gives "+0.8". Only tier one is preselected,
        // and quotas beyond the third are ignored.
        if (tradeQuotas != null && tradeQuotas.size() > 0) {
            for (int i = 0; i < tradeQuotas.size(); i++) {
                switch (i) {
                    case 0:
                        selectedLayout = llBuySizeOne;
                        llBuySizeOne.setVisibility(View.VISIBLE);
                        tvBuySizeOne.setText(Integer.parseInt(tradeQuotas.get(0).price) / 100 + "元/手");
                        tvProfitAmountOne.setText("+" + (Float.parseFloat(tradeQuotas.get(0).flu_price) / 100) * buySizeAdapter.getSelectedSize());
                        break;
                    case 1:
                        llBuySizeTwo.setVisibility(View.VISIBLE);
                        tvBuySizeTwo.setText(Integer.parseInt(tradeQuotas.get(1).price) / 100 + "元/手");
                        tvProfitAmountTwo.setText("+" + (Float.parseFloat(tradeQuotas.get(1).flu_price) / 100) * buySizeAdapter.getSelectedSize());
                        break;
                    case 2:
                        llBuySizeThree.setVisibility(View.VISIBLE);
                        tvBuySizeThree.setText(Integer.parseInt(tradeQuotas.get(2).price) / 100 + "元/手");
                        tvProfitAmountThree.setText("+" + (Float.parseFloat(tradeQuotas.get(2).flu_price) / 100) * buySizeAdapter.getSelectedSize());
                        break;
                }
            }

        }


        // Applies the starting direction. Through selectBuySize this loads tier one, picks coupon
        // or balance, and fills in costs and limits.
        switchDirection(flag);
        if (userInfo != null) {
            PriceFormatter.setMoneyText(context, tvAvailableMoney, R.color.black, Float.parseFloat("" + userInfo.getBallance()));
        }


        // profitLevel is progress plus one, so progress 4 gives level 5 and a "50%" limit.
        sbAdd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                profitLevel = progress + 1;
                updateProfitLimit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });

        // lossLevel is progress plus one. Progress 3 gives 40 percent, while progress 7 gives
        // level 8, which is clamped to 75 percent.
        sbLess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lossLevel = progress + 1;
                updateLossLimit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });

    }

    /**
     * Needs at least three quotas; with fewer, the per-point labels keep the values written in
     * setupViews and are not rescaled by size changes.
     */
    private void updateFloatProfit() {
        if (tradeQuotas == null || tradeQuotas.size() < 3) {
            return;
        }

        if (tradeQuotas.get(0) != null && !TextUtils.isEmpty(tradeQuotas.get(0).flu_price)) {
            tvProfitAmountOne.setText("+" + PriceFormatter.formatAmount(Float.parseFloat(tradeQuotas.get(0).flu_price) / 100 * buySizeAdapter.getSelectedSize()));
        }

        if (tradeQuotas.get(1) != null && !TextUtils.isEmpty(tradeQuotas.get(1).flu_price)) {
            tvProfitAmountTwo.setText("+" + PriceFormatter.formatAmount(Float.parseFloat(tradeQuotas.get(1).flu_price) / 100 * buySizeAdapter.getSelectedSize()));
        }

        if (tradeQuotas.get(2) != null && !TextUtils.isEmpty(tradeQuotas.get(2).flu_price)) {
            tvProfitAmountThree.setText("+" + PriceFormatter.formatAmount(Float.parseFloat(tradeQuotas.get(2).flu_price) / 100 * buySizeAdapter.getSelectedSize()));
        }
    }

    /**
     * Rebuilds the matching-coupon list for the current tier price. For example, with productPrice
     * "10000", only coupons whose amount is 10000 are kept. Integer.parseInt throws if the price
     * string is not a whole number.
     */
    private void loadCoupons() {
        coupons.clear();
        if (userInfo != null && userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
            for (HLUserInfoEntity.CouponsBean bean : userInfo.getCoupons()) {
                if (bean.getAmount() == Integer.parseInt(productPrice)) {
                    coupons.add(bean);
                }
            }
        }

        // Any match preselects coupon payment, and no match preselects balance. Either way the
        // size returns to 1, and changing the coupon box fires its listener once setupViews has
        // attached it.
        if (coupons != null && coupons.size() > 0) {
            tvCouponSize.setText(String.format("(%s可用优惠券)", coupons.size()));
            cbCoupon.setChecked(true);
            cbAvailableBalance.setChecked(false);
            if (buySizeAdapter != null) {
                buySizeAdapter.setSelectedSize(1);
            }
        } else {
            cbCoupon.setChecked(false);
            cbAvailableBalance.setChecked(true);
            tvCouponSize.setText("无可用优惠券");
            if (buySizeAdapter != null) {
                buySizeAdapter.setSelectedSize(1);
            }
        }
    }

    /**
     * The profit is price times size divided by 100, times the level divided by 10, rounded to two
     * decimals. For example, price "10000", size 2 and level 20 give 200 * 2.0 = 400.0, shown as
     * "+400.0元", with profitLimit "200".
     */
    private void updateProfitLimit() {
        if (!TextUtils.isEmpty(productPrice)) {
            float profitPrice = (((Math.round(Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100
                    * ((float) profitLevel / 10) * 100)) / 100F));
            tvProfitMoney.setText("+" + profitPrice + "元");
        }

        profitLimit = "" + profitLevel * 10;
        tvAddPosition.setText(profitLimit + "%");

    }

    /**
     * Levels above 7 use a fixed 75 percent: price "10000" with size 1 gives 100 * 0.75 =
     * "-75.0元". Lower levels use level times 10 percent, so level 3 gives 30.0. When productPrice
     * is empty, lossLimit keeps its previous value.
     */
    private void updateLossLimit() {
        if (!TextUtils.isEmpty(productPrice)) {

            if (lossLevel > 7) {
                float loss = (((Math.round(Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100
                        * ((float) 75 / 100) * 100)) / 100F));

                tvLossMoney.setText("-" + loss + "元");
                lossLimit = "75";
                tvLessPosition.setText(lossLimit + "%");
            } else {
                float loss = (((Math.round(Float.parseFloat(productPrice) * buySizeAdapter.getSelectedSize() / 100
                        * ((float) lossLevel / 10) * 100)) / 100F));
                tvLossMoney.setText("-" + loss + "元");
                lossLimit = "" + lossLevel * 10;
                tvLessPosition.setText(lossLimit + "%");
            }

        }

    }

    /**
     * The fifth value, 99, is never used as a quantity: the grid's item click handler treats
     * position 4 of a five-item list as a request to expand.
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
     * Produces the sizes 1 through 10 inclusive.
     */
    private List<Integer> buildAllSizes() {
        List<Integer> sizes = new ArrayList<>();
        for (int i = 1; i < 11; i++) {
            sizes.add(i);
        }
        return sizes;
    }

    /**
     * Sends the product id under "typeName", encoded with RequestEncryptor.encode rather than the
     * encrypt used for orders. It fills each direction's label only when the matching response
     * field is non-empty, and failures leave the labels as they were.
     */
    private void loadHighLow(String typeName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("typeName", typeName);
        ApiClient.getInstance().getApiService().fetchHighLow(RequestEncryptor.encode(jsonObject.toString()))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<HighLowBean>() {
            @Override
            public void onSuccess(HighLowBean data) {
                if (data != null) {
                    if (tvBuyLowPercentage != null && !TextUtils.isEmpty(data.getLow())) {
                        tvBuyLowPercentage.setText(data.getLow() + "用户");
                    }
                    if (tvBuyUpPercentage != null && !TextUtils.isEmpty(data.getHigh())) {
                        tvBuyUpPercentage.setText(data.getHigh() + "用户");
                    }

                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });

    }
}
