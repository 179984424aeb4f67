/*
 * Shows the details of one closed position, taken from a DealCloseWareHouseEntity passed as a
 * Serializable intent extra under "close_out_detail". onCreate inflates the layout, binds the view
 * fields through ButterKnife and then fills every TextView from the entity in one pass. If the
 * extra is absent, nothing is filled and the layout's own texts stay. onResume and onPause report
 * the page to MobclickAgent.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.util.PriceFormatter;
import com.umeng.analytics.MobclickAgent;

public class ClearWareHouseDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_kind)
    TextView mKind;
    @BindView(R.id.tv_price)
    TextView mPrice;
    @BindView(R.id.tv_ups_downs)
    TextView mUpsDowns;
    @BindView(R.id.tv_profit_loss)
    TextView mProfitLoss;
    @BindView(R.id.tv_cost)
    TextView mCost;
    @BindView(R.id.tv_open_position_time)
    TextView mOpenPositionTime;
    @BindView(R.id.tv_detail_ups_downs)
    TextView mDetailUpsDowns;
    @BindView(R.id.tv_detail_cost)
    TextView mDetailCost;
    @BindView(R.id.tv_detail_open_price)
    TextView mDetailOpenPrice;
    @BindView(R.id.tv_detail_open_type)
    TextView mDetailOpenType;
    @BindView(R.id.tv_detail_open_service_charge)
    TextView mDetailOpenServiceCharge;
    @BindView(R.id.tv_detail_buy_type)
    TextView mDetailBuyType;
    @BindView(R.id.tv_close_money)
    TextView mCloseMoney;
    @BindView(R.id.tv_close_service_charge)
    TextView mCloseServiceCharge;
    @BindView(R.id.tv_close_type)
    TextView mCloseType;
    @BindView(R.id.tv_close_time)
    TextView mCloseTime;


    /**
     * Set only from the intent extra; null means no record, and then the fill step does nothing.
     */
    private DealCloseWareHouseEntity closeEntity;
    /**
     * Chosen once from flag and reused by both direction labels, so the two always agree.
     */
    private String upDownText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearwarehouse_details);
        // Must follow setContentView, because binding looks up the ids in the inflated layout; the
        // fill step after it writes to the bound fields.
        ButterKnife.bind(this);
        removeLoadingPage();

    }

    /**
     * Reads the entity and writes each view. Profit, price and fee strings are parsed with
     * Float.parseFloat, which throws on null or non-numeric text, and the per-lot figure divides
     * by quantity, so quantity has to be nonzero. The closing fee is turned into text with +"" and
     * parsed back before PriceFormatter.formatFee, and the opening service charge is always shown
     * as 0元.
     */
    private void removeLoadingPage() {
        // getExtras() is null for an intent without extras, so it is checked before containsKey.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("close_out_detail")) {
                // The stored value must be a DealCloseWareHouseEntity, or the cast throws
                // ClassCastException.
                closeEntity = (DealCloseWareHouseEntity) getIntent().getExtras().getSerializable("close_out_detail");
            }
        }
        if (closeEntity != null) {
            //品种
            if (!TextUtils.isEmpty(closeEntity.product_name)) {
                mKind.setText(closeEntity.product_name);
            }
            //开仓价格
            mPrice.setText(String.format("%s元/手",String.valueOf(closeEntity.amount / closeEntity.quantity /100)));
            // Per-lot price is amount divided by quantity, then by 100: for example, amount 50000
            // with quantity 5 gives 10000, then 100. The same value goes to the price header and
            // the detail row.
            mDetailOpenType.setText(String.format("%s元/手",String.valueOf(closeEntity.amount / closeEntity.quantity /100)));
            //开仓花费
            if (closeEntity.amount > 0) {
                // A zero or negative amount leaves the cost row with its layout text.
                mDetailCost.setText(String.format("%s元",String.valueOf(closeEntity.amount / 100)));
            }
            //买涨 还是买跌
            if (closeEntity.flag == 0) {
                // Only flag 0 means buying up; every other value is shown as buying down.
                upDownText = "买涨";
            } else {
                upDownText = "买跌";
            }
            // For example, buying up with quantity 3 reads 买涨3手.
            mUpsDowns.setText(String.format("%s%s手",upDownText,closeEntity.quantity));
            //开仓数量
            mDetailUpsDowns.setText(String.format("%s%s手",upDownText,closeEntity.quantity));
            //平仓盈利
            PriceFormatter.setTextColorValue(this,mProfitLoss,R.color.color_494A4B,Float.parseFloat(closeEntity.close_profit));
            //开仓价
            if (MarketState.isCommodityGroup(closeEntity.product_name)){
                // Commodity-group products hand the open and close price values to PriceFormatter
                // as they are; other products parse them to float first.
                PriceFormatter.setPriceTextColor(this,mCost,R.color.color_494A4B,closeEntity.open_price);
                PriceFormatter.setPriceTextColor(this,mDetailOpenPrice,R.color.color_494A4B,closeEntity.open_price);
                PriceFormatter.setPriceTextColor(this,mCloseMoney,R.color.color_494A4B,closeEntity.close_price);
            }else {
                PriceFormatter.setPriceTextColor(this,mCost,R.color.color_494A4B,Float.parseFloat(closeEntity.open_price));
                PriceFormatter.setPriceTextColor(this,mDetailOpenPrice,R.color.color_494A4B,Float.parseFloat(closeEntity.open_price));
                PriceFormatter.setPriceTextColor(this,mCloseMoney,R.color.color_494A4B,Float.parseFloat(closeEntity.close_price));
            }
            // Empty or null times are skipped, leaving the layout text in place.
            if (!TextUtils.isEmpty(closeEntity.close_time)){
                String closeTimeStamp = closeEntity.close_time;
                PriceFormatter.setTextColorValue(this,mCloseTime,R.color.color_494A4B,closeTimeStamp);
            }
            if (!TextUtils.isEmpty(closeEntity.open_time)){
                String openTimeStamp = closeEntity.open_time;
                PriceFormatter.setTextColorValue(this,mOpenPositionTime,R.color.color_494A4B,openTimeStamp);
            }
            //买入方式
            if (!TextUtils.isEmpty(closeEntity.coupon_id)){   //不为空为代金券
                mDetailBuyType.setText("代金券");
            }else {  //为空为现金购买
                mDetailBuyType.setText("现金");
            }

            //平仓方式
            switch (closeEntity.type) {
                    // Type values not listed here, such as 7, match no case and leave the
                    // close-type row unchanged.
                    case 3:
                        mCloseType.setText("止盈平仓");
                        break;
                    case 4:
                        mCloseType.setText("止损平仓");
                        break;
                    case 5:
                        mCloseType.setText("盈利平仓");
                        break;
                    case 6:
                        mCloseType.setText("亏损平仓");
                        break;
                    case 9:
                        mCloseType.setText("零盈亏平仓");
                        break;
                    case 8:
                        mCloseType.setText("体验券平仓");
                        break;
            }

            //开仓服务费
            mDetailOpenServiceCharge.setText("0元");
            //平仓服务费
            mCloseServiceCharge.setText(String.format("%s元",PriceFormatter.formatFee(this,Float.parseFloat(closeEntity.fee+""))));
        }
    }
    @Override
    protected void onResume() {
        // Paired with MobclickAgent.onPause in onPause, so each visible stretch of the page is
        // reported with a start and an end.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPause(this);
    }
}
