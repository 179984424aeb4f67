/*
 * Drives a pending-order form: the user picks direction flag "0" or "1", a lot size through
 * sizeAdapter, and either a coupon or a paid fee, then enters a suspend price and float points and
 * submits. Clicks enter through onClick. The two direction handlers update flag, then
 * applyFlagStyle restyles the controls and refreshPriceInfo recomputes the fee and income texts
 * from productPrice, closeFeePerUnit and unitProfit. submitOrder reads the same shared state
 * (flag, fee, selected size, coupon box) into a JSON body, encrypts it and posts it, keeping the
 * submit button disabled while the request is in flight.
 */
package com.tj.dasheng.views.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.PendingOrderBuySizeAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.CouponEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.PendingOrderSuccess;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;

import java.util.List;

public class SaleProductPopupWindow {

    /**
     * Size choice buttons that applyFlagStyle restyles for each direction; any of them may be
     * null, so every use is null-checked.
     */
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    /**
     * feeModeCheckBox and couponCheckBox work as a pair: the click handlers check one and uncheck
     * the other. couponCheckBox decides both the zero fee in refreshPriceInfo and whether a
     * couponId is sent.
     */
    CheckBox feeModeCheckBox;
    CheckBox couponCheckBox;
    TextView feeValueText;
    TextView feeLabelText;
    TextView submitButton;
    TextView incomeText;
    EditText suspendPriceInput;
    EditText floatPointInput;

    private ETProductEntity product;
    private List<CouponEntity> coupons;
    /**
     * productPrice, unitProfit and closeFeePerUnit are parsed with Float.parseFloat in
     * refreshPriceInfo, so a null or non-numeric value there throws. While productId is empty, the
     * submit and recharge clicks do nothing.
     */
    String productId;
    String productPrice;
    String unitProfit;
    String closeFeePerUnit;
    /**
     * Fee sent with the order: "0" when a coupon covers it, otherwise String.valueOf of the float
     * fee, e.g. "240.0".
     */
    String fee;
    /**
     * Direction, "0" or "1". Any other value, including null, makes applyFlagStyle take the "1"
     * styling and makes refreshPriceInfo leave the income text unchanged.
     */
    private String flag;
    private String lossLimit;
    private String profitLimit;
    private PendingOrderBuySizeAdapter sizeAdapter;
    private Context context;
    /**
     * Direction tabs: applyFlagStyle highlights the left one for flag "0" and the right one
     * otherwise, touching a side only when its layout and both of its texts are non-null.
     */
    LinearLayout leftTabLayout;
    TextView leftTabTitle;
    TextView leftTabSubtitle;
    LinearLayout rightTabLayout;
    TextView rightTabTitle;
    TextView rightTabSubtitle;

    @OnClick({R.id.txt_no_haved_warehouse, R.id.txt_FloatingMoney, R.id.rel_show_detail, R.id.txt_onetype_three, R.id.seekBar_add,R.id.txt_hold_fee})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is dispatched by id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.txt_no_haved_warehouse:
                selectFixedMode();
                break;
            case R.id.txt_FloatingMoney:
                selectFloatingMode();
                break;
            case R.id.rel_show_detail:
                // The coupon and fee boxes can only be switched while at least one coupon exists;
                // with none, these clicks are ignored and the boxes stay as they are.
                if (coupons != null && coupons.size() > 0) {
                    if (!couponCheckBox.isChecked()) {
                        feeModeCheckBox.setChecked(false);
                        couponCheckBox.setChecked(true);
                    }
                }
                break;
            case R.id.txt_onetype_three:
                if (coupons != null && coupons.size() > 0) {
                    if (!feeModeCheckBox.isChecked()) {
                        feeModeCheckBox.setChecked(true);
                        couponCheckBox.setChecked(false);
                    }
                }
                break;
            case R.id.txt_hold_fee:
                if(!TextUtils.isEmpty(productId)){
                    context.startActivity(new Intent(context, RechargeActivity.class));
                }
                break;
            case R.id.seekBar_add:
                if (!TextUtils.isEmpty(productId)) {
                    String point = suspendPriceInput.getText().toString().trim();
                    // Accepts a trimmed suspend price of 4 to 6 characters, so "1234" and "123.45"
                    // pass but "123" does not; a decimal point counts toward the length.
                    if (TextUtils.isEmpty(point) || point.length() < 4 || point.length() > 6) {
                        ToastUtils.show("请输入准确的挂单价格");
                        return;
                    }
                    String floatPoint = floatPointInput.getText().toString().trim();
                    // Float points must parse as an int of at least 5: "5" submits, while "4" or
                    // an empty field only shows the toast.
                    if (!TextUtils.isEmpty(floatPoint) && Integer.parseInt(floatPoint) >= 5) {
                        submitOrder(point, floatPoint);
                    } else {
                        ToastUtils.show("最小5个点误差值");
                    }
                }
                break;
        }
    }

    /**
     * 提交挂单
     */
    private void submitOrder(String point, String floatPoint) {
        // Collects the form state into the JSON body; product must be non-null, since product.name
        // is read unconditionally.
        JSONObject params = new JSONObject();
        params.put("suspendPrice", point); //挂单价格
        params.put("floatPoint", floatPoint); //浮动点
        params.put("flag", flag);
        // The lot size comes from sizeAdapter, which refreshPriceInfo forces to 1 while the coupon
        // box is checked.
        params.put("quantity", sizeAdapter.getSelectedSize()); // 手数
        params.put("productId", productId); // 合约 id
        params.put("productName", product.name); // 合约名称
        params.put("productPrice", productPrice);
        params.put("profitLimit", profitLimit); // 止盈
        params.put("lossLimit", lossLimit); // 止损
        // typeId is taken from product.id, not from the productId field, and is left out when
        // empty.
        if (!TextUtils.isEmpty(product.id))
            params.put("typeId", product.id);
        params.put("fee", fee);
        // 抵用券 / 手续费
        if (couponCheckBox.isChecked() && coupons != null && coupons.size() > 0) {
            params.put("couponId", coupons.get(coupons.size() - 1).getId());
        }
        // Stays disabled until one of the callbacks below runs, so a second tap cannot send a
        // duplicate order while the request is pending.
        submitButton.setEnabled(false);
        ApiClient
                .getInstance()
                .getApiService()
                .suspendOrder(RequestEncryptor.encrypt(params.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<PendingOrderSuccess>() {
                    @Override
                    public void onSuccess(PendingOrderSuccess pendingOrderSuccess) {
                        // Success only re-enables the button; the returned PendingOrderSuccess is
                        // not read.
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        submitButton.setEnabled(true);
                        // Failure re-enables the button and shows the message passed to onFailure.
                        ToastUtils.show(message);
                    }
                });
    }

    private void selectFloatingMode() {
        // Ignores taps that ScreenUtils.isFastClick flags and taps on the already active
        // direction, so restyling and recomputing run only on a real change.
        if (ScreenUtils.isFastClick()) return;
        if (TextUtils.equals("1", flag)) return;
        // The field is set before the calls because refreshPriceInfo reads it to pick the income
        // text.
        flag = "1";
        applyFlagStyle(flag);
        refreshPriceInfo();
    }

    private void selectFixedMode() {
        if (ScreenUtils.isFastClick()) return;
        if (TextUtils.equals("0", flag)) return;
        flag = "0";
        applyFlagStyle(flag);
        refreshPriceInfo();
    }

    private void applyFlagStyle(String flag) {
        // Passes the direction to sizeAdapter before restyling, so the size list follows the same
        // flag.
        sizeAdapter.setDirection(String.valueOf(flag));
        // Flag "0" gives the size buttons the default indicator styling and highlights the left
        // tab; every other value takes the second branch. Both branches set the same submit label.
        if (TextUtils.equals(flag, "0")) {
            if (radioButton1 != null) {
                radioButton1.setBackgroundResource(R.drawable.section_indicator_background_default_rounded);
                radioButton1.setTextColor(context.getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (radioButton2 != null) {
                radioButton2.setBackgroundResource(R.drawable.section_indicator_background_default_rounded);
                radioButton2.setTextColor(context.getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (radioButton3 != null) {
                radioButton3.setBackgroundResource(R.drawable.section_indicator_background_default_rounded);
                radioButton3.setTextColor(context.getResources().getColorStateList(R.color.selector_buy_low_size_txt_color));
            }
            if (leftTabLayout != null && leftTabTitle != null && leftTabSubtitle != null) {
                leftTabLayout.setBackgroundResource(R.drawable.shape_solid_0d0cb46a_stroke_0cb46a_4dp);
                leftTabTitle.setTextColor(context.getResources().getColor(R.color.tv_title));
                leftTabSubtitle.setTextColor(context.getResources().getColor(R.color.tv_title));
            }
            if (rightTabLayout != null && rightTabTitle != null && rightTabSubtitle != null) {
                rightTabLayout.setBackgroundResource(R.drawable.shape_separator_gap_8dp);
                rightTabTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
                rightTabSubtitle.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            submitButton.setText("下单");
        } else {
            if (radioButton1 != null) {
                radioButton1.setBackgroundResource(R.drawable.search_clear_pressed);
                radioButton1.setTextColor(context.getResources().getColorStateList(R.color.my_button_color_state_list));

            }
            if (radioButton2 != null) {
                radioButton2.setBackgroundResource(R.drawable.search_clear_pressed);
                radioButton2.setTextColor(context.getResources().getColorStateList(R.color.my_button_color_state_list));
            }
            if (radioButton3 != null) {
                radioButton3.setBackgroundResource(R.drawable.search_clear_pressed);
                radioButton3.setTextColor(context.getResources().getColorStateList(R.color.my_button_color_state_list));
            }
            if (leftTabLayout != null && leftTabTitle != null && leftTabSubtitle != null) {
                leftTabLayout.setBackgroundResource(R.drawable.shape_save_button_bg);
                leftTabTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
                leftTabSubtitle.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
            if (rightTabLayout != null && rightTabTitle != null && rightTabSubtitle != null) {
                rightTabLayout.setBackgroundResource(R.drawable.shape_oval_red);
                rightTabTitle.setTextColor(context.getResources().getColor(R.color.tv_title));
                rightTabSubtitle.setTextColor(context.getResources().getColor(R.color.tv_title));
            }
            submitButton.setText("下单");
        }
    }

    private void refreshPriceInfo() {
        // 建仓费用 / 手续费
        if (couponCheckBox.isChecked()) {
            sizeAdapter.setSelectedSize(1);
            feeLabelText.setText("(手续费：0元)");
            feeValueText.setText("0");
            fee = "0";
        } else {
            // Both totals scale by the selected size and are divided by 100 for display:
            // productPrice "1500" and closeFeePerUnit "120" at size 2 give 3000.0 and 240.0, shown
            // as 30 and 2.4.
            Float price = Float.parseFloat(productPrice) * sizeAdapter.getSelectedSize();
            Float fee = Float.parseFloat(closeFeePerUnit) * sizeAdapter.getSelectedSize();
            // Stores the undivided fee, e.g. "240.0", for submitOrder; the local fee variable
            // shadows this field.
            this.fee = String.valueOf(fee);
            feeLabelText.setText("(平仓手续费：" + fee / 100 + "元)");
            // The price is truncated to an int before an integer divide, so 3099.0 shows as 30,
            // while the fee label above uses float division.
            feeValueText.setText(price.intValue() / 100 + "");
        }
        // The income text uses one of four string resources, chosen by direction and by
        // MarketState.isOpen for product.id, each filled with unitProfit times the selected size;
        // e.g. unitProfit "10" at size 3 passes 30.0 to PriceFormatter.
        if (TextUtils.equals(flag, "0")) {
            if (MarketState.isOpen(product.id)) {
                incomeText.setText(context.getResources().getString(
                        R.string.txt_string_fall_income_01,
                        PriceFormatter.format(context, Float.parseFloat(unitProfit)
                                * sizeAdapter.getSelectedSize()))+"开启持仓过夜(建仓后可手动设置)");
            } else {
                incomeText.setText(context.getResources().getString(
                        R.string.txt_string_unit_income,
                        PriceFormatter.format(context, Float.parseFloat(unitProfit)
                                * sizeAdapter.getSelectedSize()))+"开启持仓过夜(建仓后可手动设置)");
            }
        } else if (TextUtils.equals(flag, "1")) {
            if (MarketState.isOpen(product.id)) {
                incomeText.setText(context.getResources().getString(
                        R.string.txt_size_role,
                        PriceFormatter.format(context, Float.parseFloat(unitProfit)
                                * sizeAdapter.getSelectedSize()))+"开启持仓过夜(建仓后可手动设置)");
            } else {
                incomeText.setText(context.getResources().getString(
                        R.string.txt_string_fall_income,
                        PriceFormatter.format(context, Float.parseFloat(unitProfit)
                                * sizeAdapter.getSelectedSize()))+"开启持仓过夜(建仓后可手动设置)");
            }
        }

    }


}
