/*
 * Shows the details of one closed deal passed in through the launching intent. onCreate binds the
 * views, then readIntentData pulls a DealCloseWareHouseEntity out of the intent's "data" bundle.
 * populateDetails then fills every field from that entity. The only action is the back button,
 * which finishes the activity.
 */
package com.tj.dasheng.ui.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.util.PriceFormatter;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_product_name)
    TextView txtProductName;
    @BindView(R.id.img_have_tra_voucher)
    ImageView imageHavedTraVoucher;
    @BindView(R.id.txt_buy_type)
    TextView txtBuyType;
    @BindView(R.id.txt_buy_size)
    TextView txtBuySize;
    @BindView(R.id.txt_income)
    TextView txtIncome;
    @BindView(R.id.txt_have_price)
    TextView txtHavedPrice;
    @BindView(R.id.txt_close_price)
    TextView txtClosePrice;
    @BindView(R.id.txt_close_time)
    TextView txtCloseTime;
    @BindView(R.id.txt_close_type)
    TextView tvCloseType;
    @BindView(R.id.txt_open_position_time)
    TextView tvOpenPositionTime;
    @BindView(R.id.txt_open_position_close_fee)
    TextView tvCloseFee;
    @BindView(R.id.txt_open_position_hold_fee)
    TextView tvHoldFee;
    /**
     * Set only by readIntentData. It stays null when the intent has no "data" bundle or the bundle
     * lacks that key.
     */
    private DealCloseWareHouseEntity dealEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        readIntentData();
        // populateDetails reads fields straight off the entity, so the launching intent must carry
        // it.
        populateDetails(dealEntity);

    }


    private void readIntentData() {

        if (getIntent() != null) {
            Bundle data = getIntent().getBundleExtra("data");
            if (data != null) {
                // Read with Bundle.get and cast, so the stored value must be a
                // DealCloseWareHouseEntity or the cast throws ClassCastException.
                dealEntity = (DealCloseWareHouseEntity) data.get("DealCloseWareHouseEntity");
            }
        }
    }


    private void populateDetails(DealCloseWareHouseEntity dealEntity) {
        txtProductName.setText(MarketState.getProductCategory(dealEntity.product_name));
        // The voucher icon shows only when coupon_id is non-empty.
        if (!TextUtils.isEmpty(dealEntity.coupon_id)) {
            imageHavedTraVoucher.setVisibility(View.VISIBLE);
        }else{
            imageHavedTraVoucher.setVisibility(View.GONE);
        }
        String type = "";
        // flag 0 gets the first label in color_FF424A. Any other value gets the second label in
        // color_00AA3B.
        if (dealEntity.flag ==0) {
            type = "买涨";
            txtBuyType.setTextColor(getResources().getColor(R.color.color_FF424A));
        } else {
            type = "买跌";
            txtBuyType.setTextColor(getResources().getColor(R.color.color_00AA3B));
        }
        txtBuyType.setText(type);
        // The per-lot value is amount divided by quantity and then by 100, followed by the lot
        // count. For example, amount 20000 and quantity 2 give 100 per lot and 2 lots.
        txtBuySize.setText((dealEntity.amount / dealEntity.quantity / 100) + "元/手" + "×" + dealEntity.quantity + "手");

        // close_profit must parse as a float or parseFloat throws. Only a positive profit gets a
        // "+" and color_FF424A; zero and losses both use color_00AA3B.
        if (Float.parseFloat(dealEntity.close_profit) > 0) {
            txtIncome.setText("+" + PriceFormatter.formatAmount(Float.parseFloat(dealEntity.close_profit)) + "元");
            txtIncome.setTextColor(getResources().getColor(R.color.color_FF424A));
        } else {
            txtIncome.setText(PriceFormatter.formatAmount(Float.parseFloat(dealEntity.close_profit)) + "元");
            txtIncome.setTextColor(getResources().getColor(R.color.color_00AA3B));
        }


        // Commodity-group products parse prices with Integer.parseInt, so their price strings must
        // be whole numbers. All other products parse prices as floats.
        if (!TextUtils.isEmpty(dealEntity.product_name) && MarketState.isCommodityGroup(dealEntity.product_name)) {
            PriceFormatter.showPrice(this,txtHavedPrice,R.color.color_333333,"" + Integer.parseInt(dealEntity.open_price));
            PriceFormatter.showPrice(this,txtClosePrice,R.color.color_333333,"" + Integer.parseInt(dealEntity.close_price));

        } else {
            PriceFormatter.showPriceValue(this,txtHavedPrice,R.color.color_333333,Float.parseFloat(dealEntity.open_price));
            PriceFormatter.showPriceValue(this,txtClosePrice,R.color.color_333333,Float.parseFloat(dealEntity.close_price));
        }
        // Only types 3, 4, 5, 6, 8 and 9 set a label. Any other value leaves the layout's text
        // unchanged.
        switch (dealEntity.type) {
            case 3:
                tvCloseType.setText("止盈平仓");
                break;
            case 4:
                tvCloseType.setText("止损平仓");
                break;
            case 5:
                tvCloseType.setText("盈利平仓");
                break;
            case 6:
                tvCloseType.setText("亏损平仓");
                break;
            case 8:
                tvCloseType.setText("体验券平仓");
                break;
            case 9:
                tvCloseType.setText("零盈亏平仓");
                break;
        }

        // Each time is shown only when present. A null or empty string leaves that view as laid
        // out.
        if (!TextUtils.isEmpty(dealEntity.close_time)) {
            PriceFormatter.showTime(this,txtCloseTime,R.color.color_333333,dealEntity.close_time);

        }

        if (!TextUtils.isEmpty(dealEntity.open_time)) {
            PriceFormatter.showTime(this,tvOpenPositionTime,R.color.color_333333,dealEntity.open_time);
        }

        // fee is turned into text and parsed back to a float before being passed to
        // PriceFormatter.formatFee.
        tvCloseFee.setText(String.format("%s元",PriceFormatter.formatFee(this,Float.parseFloat(dealEntity.fee+""))));
        // hold_fee is divided by 100 for display, so 250 becomes 2.5元. Zero is shown directly as
        // 0元.
        if(dealEntity.hold_fee!=0){
            tvHoldFee.setText(Float.parseFloat(dealEntity.hold_fee+"")/100f+"元");
        }else{
            tvHoldFee.setText("0元");
        }
    }

    @OnClick({R.id.img_back})
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the GrowingIO VdsAgent before the view id is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.img_back:
                OrderDetailActivity.this.finish();
                break;
        }
    }
}
