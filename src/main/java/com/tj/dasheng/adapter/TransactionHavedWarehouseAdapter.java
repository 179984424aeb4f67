/*
 * Turns a list of open position orders into list rows and runs the dialogs that act on a position:
 * closing it, changing its stop-loss and take-profit percentages, and toggling overnight holding.
 * getView recycles rows through ViewHolder, whose bind() fills a row from an OrdersBean and wires
 * its clicks to the adapter's private methods. Those methods send encrypted JSON requests through
 * ApiClient and, on success, update the order in place or report the close, rebind rows and tell
 * the OnOrdersChangedListener. Adapter fields hold state shared by all rows: the one expanded
 * order number, the Activity used for dialogs, and the open close dialog with its selected order.
 */
package com.tj.dasheng.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseNewEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.PopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：持仓适配器
 */
public class TransactionHavedWarehouseAdapter extends BaseListAdapter<TransactionHavedWarehouseEntity.OrdersBean> {

    /**
     * Taken from the list's parent context in getView. Dialog inflation, resource lookups and
     * event tracking all use it, so it stays null until a row has been shown from an Activity
     * context.
     */
    private Activity activity;
    /**
     * Built anew each time the limit dialog opens. The callbacks of modifyLimit dismiss whichever
     * instance is current at the moment the server answers.
     */
    private PopupDialog setLimitDialog;
    /**
     * Non-null while the close-position dialog exists. bind() checks that it is showing before
     * refreshing the dialog, and resetCloseDialogState() nulls it.
     */
    private PopupDialog closeDialog;
    /**
     * Order number of the single row whose detail section is expanded. Empty or null means every
     * row is collapsed. Only the detail click handler in bind() changes it.
     */
    private String expandedOrderNo;
    /**
     * Order shown in the close dialog. bind() swaps in the fresh OrdersBean that has the same id,
     * so the dialog reads current prices.
     */
    TransactionHavedWarehouseEntity.OrdersBean selectedOrder;

    /**
     * Views of the close dialog. refreshClosePositionDialog() looks them up again on each refresh,
     * and resetCloseDialogState() clears them together.
     */
    View closeDialogView;
    TextView latestPriceView;
    TextView latestChangeView;
    TextView neutralButton;
    TextView negativeButton;
    /**
     * lossAmount, stopLossPrice, profitPrice and profitAmount hold the last values computed by the
     * limit dialog's seek bar listeners. They are boxed Floats and stay null until a bar has
     * moved.
     */
    Float lossAmount;
    Float stopLossPrice;
    Float profitPrice;
    Float profitAmount;

    /**
     * 设置回调方法
     */
    public interface OnOrdersChangedListener {
        /**
         * 平仓
         *
         * @param entity  平仓结果
         * @param orderId 订单id
         */
        void onPositionClosed(DealCloseWareHouseNewEntity entity, String orderId);

        /**
         * 订单更改
         */
        void onOrdersChanged();
    }

    /**
     * 订单变化监听
     */
    private OnOrdersChangedListener listener;

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Passing null turns the
     * callbacks off, since every call site checks for null.
     */
    public void setOnOrdersChangedListener(OnOrdersChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its holder is stored as the
        // view's tag. Otherwise the tagged holder is reused, so ButterKnife lookups run once per
        // row view, not once per bind.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_havedwarehouse, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The Activity is captured once, from the first parent whose context is an Activity. Later
        // calls keep that same one.
        if (activity == null && parent.getContext() instanceof Activity) {
            activity = (Activity) parent.getContext();
        }
        holder.bind(activity, getItem(position), position, getCount());
        return convertView;
    }

    /**
     * viewHolder类
     */
    class ViewHolder {
        ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            AppCommonUtils.applyFont(txtProductFloatingProfitOrLoss, itemView.getContext());
            AppCommonUtils.applyFont(txtLatestPrice, itemView.getContext());
            AppCommonUtils.applyFont(txtHavedPrice, itemView.getContext());
            AppCommonUtils.applyFont(txtFloatSize, itemView.getContext());
            AppCommonUtils.applyFont(txtVolatility, itemView.getContext());
        }

        /**
         * Root view of the row, kept for the colour and resource lookups in bind().
         */
        private View itemView;
        @BindView(R.id.txt_latest_price)
        TextView txtLatestPrice;
        @BindView(R.id.sell_havedwarehouse)
        TextView sellHavedwarehouse;
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_product_floating_profit_or_loss)
        TextView txtProductFloatingProfitOrLoss;
        @BindView(R.id.txt_profit_limit)
        TextView txtProfitLimit;
        @BindView(R.id.txt_loss_limit)
        TextView txtLossLimit;
        @BindView(R.id.lin_setlimit)
        LinearLayout mLinSetLimit;
        @BindView(R.id.image_haved_tra_voucher)
        ImageView mImageHavedTraVoucher;
        @BindView(R.id.txt_hangqing)
        TextView mTextHangQing;
        @BindView(R.id.lin_header)
        LinearLayout mLinHeader;
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_buy_size)
        TextView txtBuySize;
        @BindView(R.id.lin_night)
        LinearLayout mLinNight;
        @BindView(R.id.image_night)
        ImageView mImageNight;
        @BindView(R.id.txt_yuan)
        TextView txtYuan;
        @BindView(R.id.txt_fees)
        TextView mFees;
        @BindView(R.id.txt_open_time)
        TextView mOpenTime;
        @BindView(R.id.lin_detail)
        LinearLayout linDetail;
        @BindView(R.id.lin_show_detail)
        LinearLayout lin_showDetial;
        @BindView(R.id.image_instruction)
        ImageView imageInstruction;
        @BindView(R.id.lin_sell_havedwarehouse)
        LinearLayout mLinSellhavedwarehouse;
        @BindView(R.id.txt_float_size)
        TextView txtFloatSize;
        @BindView(R.id.txt_volatility)
        TextView txtVolatility;

        /**
         * Fills every view of the row from order and replaces all click listeners, so a recycled
         * row carries nothing over from its previous order. Visibility of the header and detail
         * sections is decided first, because later steps write the product name, latest price, fee
         * and open price only into sections that are visible.
         */
        public void bind(final Context context, final TransactionHavedWarehouseEntity.OrdersBean order, int position, int count) {
            // A row is expanded only when both order numbers are non-empty and equal, so an order
            // with no order number always shows collapsed.
            if (!TextUtils.isEmpty(expandedOrderNo) && !TextUtils.isEmpty(order.getOrder_no()) && TextUtils.equals(expandedOrderNo, order.getOrder_no())) {
                linDetail.setVisibility(View.VISIBLE);
                imageInstruction.setBackgroundResource(R.drawable.order_up);
            } else {
                linDetail.setVisibility(View.GONE);
                imageInstruction.setBackgroundResource(R.drawable.order_down);
            }

            // isShowHeader decides whether this row shows the product summary strip. The growth
            // and percentage texts take the same colour resource as the latest price.
            if (order.isShowHeader) {
                mLinHeader.setVisibility(View.VISIBLE);

                txtFloatSize.setTextColor(itemView.getContext().getResources().getColor(order.getLaststPriceTextColor()));
                txtVolatility.setTextColor(itemView.getContext().getResources().getColor(order.getLaststPriceTextColor()));

                // Positive growth gets an explicit plus sign, so 12 shows as +12. Negative values
                // already carry their minus sign. Zero writes a fixed 0 and 0%.
                if (order.getGrowthSize() > 0) {
                    txtFloatSize.setText("+" + order.getGrowthSize());
                    txtVolatility.setText(order.getQuotechange()+"");
                } else if (order.getGrowthSize() < 0) {
                    txtFloatSize.setText(order.getGrowthSize() + "");
                    txtVolatility.setText(order.getQuotechange()+"");
                } else {
                    txtFloatSize.setText("0");
                    txtVolatility.setText("0%");
                }
            } else {
                mLinHeader.setVisibility(View.GONE);
            }

            // Reading visibility back from the view relies on the header branch above having just
            // set it for this order.
            if (mLinHeader.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(order.getName()))
                    txtProductName.setText(MarketState.getProductCategory(order.getName()));
            }
            // A limit "30" shows as 30%. An empty limit clears the text, so a recycled row does
            // not keep the previous order's percentage.
            if (!TextUtils.isEmpty(order.getProfit_limit())) {
                txtProfitLimit.setText(order.getProfit_limit() + "%");
            } else {
                txtProfitLimit.setText("");
            }
            if (!TextUtils.isEmpty(order.getLoss_limit())) {
                txtLossLimit.setText(order.getLoss_limit() + "%");
            } else {
                txtLossLimit.setText("");
            }

            // While the close dialog is open, each rebind of the matching order makes it the
            // selectedOrder and redraws the dialog. This way the dialog's price follows the list's
            // updates.
            if (closeDialog != null && closeDialog.isShowing() && selectedOrder != null) {
                if (order.getId() == selectedOrder.getId()) {
                    selectedOrder = order;
                    refreshClosePositionDialog();
                }
            }

            if (linDetail.getVisibility() == View.VISIBLE) {
                // The fee is divided by 100 for display in 元, so "250" shows 2.5元. The open time
                // is written only when create_time is non-empty.
                float f = Float.parseFloat(order.getFee()) / 100;
                mFees.setText(f + "元");
                if (!TextUtils.isEmpty(order.getCreate_time()))
                    PriceFormatter.setTimeText(context, mOpenTime, R.color.color_666666, order.getCreate_time());
            }

            // An order with a coupon shows the voucher icon and hides the overnight switch, so
            // hold-night cannot be toggled for it from this row. Otherwise the switch icon
            // reflects hold_night, where 1 means on.
            if (!TextUtils.isEmpty(order.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
                mLinNight.setVisibility(View.GONE);
            } else {
                mImageHavedTraVoucher.setVisibility(View.GONE);
                mLinNight.setVisibility(View.VISIBLE);
                if (order.getHold_night() == 1) {
                    mImageNight.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mImageNight.setImageResource(R.drawable.icon_switch_off);
                }
            }
            // Integer division drops the remainder, so an amount of "1050" shows as 10元.
            if (!TextUtils.isEmpty(order.getAmount()))
                txtBuySize.setText(Integer.parseInt(order.getAmount()) / 100 + "元");

            // Flag 0 is shown as 买涨 with color_FF424A styling. Any other flag falls into 买跌 with
            // color_00AA3B styling.
            if (order.getFlag() == 0) {
                txtBuyType.setText("买涨");
                txtBuyType.setBackgroundResource(R.drawable.shape_ff424a_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_ff424a_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_FF424A));
            } else {
                txtBuyType.setText("买跌");
                txtBuyType.setBackgroundResource(R.drawable.shape_00aa3b_2dp_left);
                txtBuySize.setBackgroundResource(R.drawable.shape_00aa3b_2dp_right);
                txtBuySize.setTextColor(context.getResources().getColor(R.color.color_00AA3B));
            }

            // Premium-level products show prices as whole numbers: the current price is truncated
            // with intValue() and the open price parsed as an int. Other products go through the
            // float formatter. Both branches need an open price and a current price.
            if (MarketState.isPremiumLevel(order.getType() + "") && !TextUtils.isEmpty(order.getOpen_price()) && order.getmCurrentPrice() != null) {
                if (mLinHeader.getVisibility() == View.VISIBLE)
                    PriceFormatter.setPriceText(itemView.getContext(), txtLatestPrice, order.getLaststPriceTextColor(), order.getmCurrentPrice().intValue() + "");
                if (linDetail.getVisibility() == View.VISIBLE)//持仓的价格
                    PriceFormatter.setPriceText(context, txtHavedPrice, R.color.color_666666, Integer.parseInt(order.getOpen_price()) + "");

            } else if (!TextUtils.isEmpty(order.getOpen_price()) && order.getmCurrentPrice() != null) {
                if (linDetail.getVisibility() == View.VISIBLE)//持仓的价格
                    PriceFormatter.setFloatPriceText(context, txtHavedPrice, R.color.color_666666, Float.parseFloat(order.getOpen_price()));
                if (mLinHeader.getVisibility() == View.VISIBLE)
                    PriceFormatter.setFloatPriceText(itemView.getContext(), txtLatestPrice, order.getLaststPriceTextColor(), order.getmCurrentPrice());
            }

            // The sign of getStrQuoteChange picks one colour for both the floating profit text and
            // its 元 label.
            if (order.getStrQuoteChange() > 0) {
                PriceFormatter.setChangeText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_FF424A, order.getStrQuoteChange());
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FF424A));
            } else if (order.getStrQuoteChange() < 0) {
                PriceFormatter.setChangeText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_00AA3B, order.getStrQuoteChange());
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_00AA3B));
            } else {
                PriceFormatter.setChangeText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_333333, order.getStrQuoteChange());
                txtYuan.setTextColor(itemView.getContext().getResources().getColor(R.color.color_333333));
            }

            // Listeners are set on every bind, so each click acts on the order now in this row
            // rather than one from before recycling. isFastClick() filters out rapid repeated
            // taps.
            mLinSellhavedwarehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        EventTracker.onEvent(context, UmengEnum.DEAL_HOLD_POSITION_CLOSE);
                        showClosePositionDialog(order);
                    }
                }
            });

            mTextHangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        // Opens ProductDetailActivity_K, passing the order's type as the string
                        // extra product_id.
                        Intent intent = new Intent(context, ProductDetailActivity_K.class);
                        intent.putExtra("product_id", String.valueOf(order.getType()));
                        context.startActivity(intent);
                    }
                }
            });
            mLinSetLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        EventTracker.onEvent(context, UmengEnum.DEAL_HOLD_MODIFY);
                        showSetLimitDialog(order);
                    }
                }
            });
            mLinNight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        toggleHoldNight(order);
                    }
                }
            });
            lin_showDetial.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastClick()) {
                        // Clicking the expanded row collapses it by setting the number to empty.
                        // Clicking any other row makes that row the only expanded one.
                        // notifyDataSetChanged() rebinds every row, so the previously expanded row
                        // collapses too.
                        if (!TextUtils.isEmpty(expandedOrderNo) && !TextUtils.isEmpty(order.getOrder_no()) && TextUtils.equals(order.getOrder_no(), expandedOrderNo)) {//匹配到展开数据
                            expandedOrderNo = "";
                        } else {
                            expandedOrderNo = order.getOrder_no();
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 过夜与否
     *
     * @param order 订单
     */
    private void toggleHoldNight(final TransactionHavedWarehouseEntity.OrdersBean order) {
        // Asks for the opposite of the current state: hold_night 1 sends false, and any other
        // value sends true.
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getId());
            object.put("holdNight", order.getHold_night() == 1 ? false : true);
            // The JSON body is passed through RequestEncryptor.encrypt before the holdNight call.
            ApiClient.getInstance().getApiService().holdNight(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The toast reads hold_night before the next line flips it. So an
                            // order that was at 1 shows the "switched off" message, which
                            // describes its new state.
                            ToastUtils.show(order.getHold_night() == 1 ? "关闭过夜，当日收盘平仓" : "开启过夜");
                            order.setHold_night(order.getHold_night() == 1 ? 0 : 1);
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onOrdersChanged();
                            }
                        }

                        // On failure nothing changes locally and no message is shown, so the
                        // switch keeps its old icon.
                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 显示设置界限对话框
     *
     * @param order 订单
     */
    private void showSetLimitDialog(final TransactionHavedWarehouseEntity.OrdersBean order) {
        // The views are filled before the dialog is built, so it opens with the current limits and
        // prices already shown. Each call creates a new PopupDialog and replaces the field.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_set_limit, null);
        bindLimitDialog(view, order);
        setLimitDialog = new PopupDialog.PopupDialogBuilder(activity).
                setView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setBackgroundDark(true)
                .setOutsideTouchable(true)
                .build();
        setLimitDialog.show(activity);
    }

    /**
     * 绑定限额对话框
     *
     * @param view      视图
     * @param bean 订单
     */
    private void bindLimitDialog(View view, final TransactionHavedWarehouseEntity.OrdersBean bean) {
        // Premium-level products show integer prices and others float prices. Take-profit and
        // stop-loss prices of 0 are treated as unset and left blank.
        final TextView openPriceView = view.findViewById(R.id.txt_open_price);
        final TextView stopLossPriceView = view.findViewById(R.id.txt_stoploss_price);
        final TextView profitPriceView = view.findViewById(R.id.txt_stopprofit_price);
        if (MarketState.isPremiumLevel(bean.getType() + "") && !TextUtils.isEmpty(bean.getOpen_price())) {
            PriceFormatter.setPriceText(activity, openPriceView, R.color.color_212122, Integer.parseInt(bean.getOpen_price()) + "");//开仓的价格
            if (bean.getProfit_limit_price() != 0) {//设置止盈
                PriceFormatter.setPriceText(activity, profitPriceView, R.color.color_212122, bean.getProfit_limit_price() + "");
            }
            if (bean.getLoss_limit_price() != 0) {
                PriceFormatter.setPriceText(activity, stopLossPriceView, R.color.color_212122, bean.getLoss_limit_price() + "");
            }
        } else if (!TextUtils.isEmpty(bean.getOpen_price())) {
            //开仓的价格
            if (!TextUtils.isEmpty(bean.getOpen_price())) {
                PriceFormatter.setFloatPriceText(activity, openPriceView, R.color.color_494A4B, Float.parseFloat(bean.getOpen_price()));
            }

            if (bean.getProfit_limit_price() != 0) {//设置止盈
                PriceFormatter.setFloatPriceText(activity, profitPriceView, R.color.color_212122, Float.parseFloat(bean.getProfit_limit_price() + ""));
            }
            if (bean.getLoss_limit_price() != 0) {
                PriceFormatter.setFloatPriceText(activity, stopLossPriceView, R.color.color_212122, Float.parseFloat(bean.getLoss_limit_price() + ""));
            }
        }

        // The "old" size views also hold state. Their labels show the chosen percentages, and
        // their tags carry the values that the confirm button sends.
        final TextView oldLossLimitSizeView = view.findViewById(R.id.old_losslimit_size);
        oldLossLimitSizeView.setText(activity.getResources().getString(R.string.txt_losslimit_size, bean.getLoss_limit() + "%"));
        final TextView oldProfitLimitSizeView = view.findViewById(R.id.old_profitlimit_size);
        oldProfitLimitSizeView.setText(activity.getResources().getString(R.string.txt_profitlimit_size, bean.getProfit_limit() + "%"));
        //-------------------------------------止损金额--------------------------------------------------------------------

        final TextView lossLimitSizeView = view.findViewById(R.id.txt_losslimit_size);
        // The tag starts at the order's current loss limit, so pressing confirm without moving the
        // bar sends that limit again. parseInt throws if loss_limit is not an integer string.
        oldLossLimitSizeView.setTag(Integer.parseInt(bean.getLoss_limit()));

        final TextView lossMoneyView = view.findViewById(R.id.txt_loss_money);
        // The starting loss money is amount × loss_limit / 100. For example, amount 1000 with a
        // limit of 30 gives 300.
        float lossPrice = Float.parseFloat(bean.getAmount()) * Float.parseFloat(bean.getLoss_limit()) / 100;
        lossMoneyView.setText("(-" + PriceFormatter.formatMoney(lossPrice) + ")");
        //------------------------------------------------------------------------------------------------------------------


        //--------------------------------------止盈--------------------------------------------------------------------
        final TextView profitMoneyView = view.findViewById(R.id.txt_profit_money);
        float pPrice = Float.parseFloat(bean.getAmount()) * Float.parseFloat(bean.getProfit_limit()) / 100;
        profitMoneyView.setText("(+" + PriceFormatter.formatMoney(pPrice) + ")");
        //---------------------------------------------------------------------------------------------------------------

        //-------------------------------------滑动条最大值--------------------------------------------------------------------
        //每滑动触发事件
        SeekBar lessSeekBar = view.findViewById(R.id.seekBar_less);
        // The bar has eight steps, 0 to 7, each worth 10%: step p means (p+1)×10 percent. A limit
        // of 30 starts at (30-10)/10 = 2. Any limit above 70 starts at the last step.
        lessSeekBar.setMax(7);
        if (Integer.parseInt(bean.getLoss_limit()) > 70) {
            lessSeekBar.setProgress(7);
        } else {
            lessSeekBar.setProgress((Integer.parseInt(bean.getLoss_limit()) - 10) / 10);
        }
        // The label fixes the loss maximum at 75%, which matches the cap in the listener.
        lossLimitSizeView.setText("75%");

        lessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 每格 10%，止损最多 75%
                int realProgress = (progress + 1) * 10;
                // Step 7 would mean 80%, so it is clamped to 75.
                if (realProgress > 75) {
                    realProgress = 75;
                }
                oldLossLimitSizeView.setText(activity.getResources().getString(R.string.txt_losslimit_size, realProgress + "%"));
                // The tag keeps the chosen percentage for the confirm button.
                oldLossLimitSizeView.setTag(realProgress);
                // Example: amount 1000 at 30% gives lossAmount 300. With open price 3500,
                // flu_price 10 and quantity 2, the price moves by 300/10/2 = 15. The stop-loss is
                // then 3485 for flag 0 and 3515 for any other flag.
                lossAmount = Float.parseFloat(bean.getAmount()) * realProgress / 100;
                lossMoneyView.setText("(-" + PriceFormatter.formatMoney(lossAmount) + ")");
                if (bean.getFlag() == 0) {
                    stopLossPrice = Float.parseFloat(bean.getOpen_price()) - lossAmount / bean.getFlu_price() / bean.getQuantity();
                    if (MarketState.isPremiumLevel(bean.getType() + "")) {
                        stopLossPriceView.setText(stopLossPrice.intValue() + "");
                    } else {

                        stopLossPriceView.setText(PriceFormatter.formatPrice(stopLossPrice) + "");
                    }
                } else {
                    stopLossPrice = Float.parseFloat(bean.getOpen_price()) + lossAmount / bean.getFlu_price() / bean.getQuantity();
                    if (MarketState.isPremiumLevel(bean.getType() + "")) {
                        stopLossPriceView.setText(stopLossPrice.intValue() + "");
                    } else {

                        stopLossPriceView.setText(PriceFormatter.formatPrice(stopLossPrice) + "");
                    }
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
        });

        //------------------------------------------------------------------------------------------------------------------


        //-------------------------------------止盈--------------------------------------------------------------------
        final TextView profitLimitSizeView = view.findViewById(R.id.txt_profitlimit_size);
        // Seeded like the loss tag, so an untouched profit bar sends the current profit limit.
        oldProfitLimitSizeView.setTag(Integer.parseInt(bean.getProfit_limit()));

        SeekBar addSeekBar = view.findViewById(R.id.seekBar_add);
        // Premium-level products get 20 steps (10% to 200%) and others 10 steps (10% to 100%).
        // Each step p means (p+1)×10 percent.
        if (MarketState.isPremiumLevel(bean.getType() + "")) {
            addSeekBar.setMax(19);
            profitLimitSizeView.setText("200%");
        } else {
            addSeekBar.setMax(9);
            profitLimitSizeView.setText("100%");
        }
        // A profit limit of 50 starts at (50-10)/10 = 4. SeekBar clamps any value beyond the max
        // to the max.
        addSeekBar.setProgress((Integer.parseInt(bean.getProfit_limit()) - 10) / 10);

        addSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                oldProfitLimitSizeView.setText(activity.getResources().getString(R.string.txt_profitlimit_size, (progress + 1) * 10 + "%"));
                oldProfitLimitSizeView.setTag((progress + 1) * 10);
                // Take-profit moves the opposite way to stop-loss. Amount 1000 at 50% gives
                // profitAmount 500. With open price 3500, flu_price 10 and quantity 2 the price
                // moves by 25, so take-profit is 3525 for flag 0 and 3475 otherwise.
                profitAmount = Float.parseFloat(bean.getAmount()) * (progress + 1) * 10 / 100;
                profitMoneyView.setText("(+" + PriceFormatter.formatMoney(profitAmount) + ")");
                if (bean.getFlag() == 0) {
                    profitPrice = Float.parseFloat(bean.getOpen_price()) + profitAmount / bean.getFlu_price() / bean.getQuantity();
                    if (MarketState.isPremiumLevel(bean.getType() + "")) {
                        profitPriceView.setText(profitPrice.intValue() + "");
                    } else {
                        profitPriceView.setText(PriceFormatter.formatPrice(profitPrice) + "");
                    }
                } else {
                    profitPrice = Float.parseFloat(bean.getOpen_price()) - profitAmount / bean.getFlu_price() / bean.getQuantity();
                    if (MarketState.isPremiumLevel(bean.getType() + "")) {
                        profitPriceView.setText(profitPrice.intValue() + "");
                    } else {
                        profitPriceView.setText(PriceFormatter.formatPrice(profitPrice) + "");
                    }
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
        });
        //------------------------------------------------------------------------------------------------------------------

        view.findViewById(R.id.txt_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastClick()) {
                    // Reads both percentages back from the tags. The dialog stays open until
                    // modifyLimit gets the server's answer.
                    int pro = (int) oldProfitLimitSizeView.getTag();
                    int los = (int) oldLossLimitSizeView.getTag();
                    modifyLimit(bean, pro, los);
                }
            }
        });

        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel only hides the dialog. The order is untouched and no request is sent.
                if (setLimitDialog != null && setLimitDialog.isShowing()) {
                    setLimitDialog.dismiss();
                }
            }
        });

    }

    /**
     * 修改限制
     *
     * @param order       订单
     * @param profitLimit 利润限
     * @param lossLimit   损失限制
     */
    private void modifyLimit(final TransactionHavedWarehouseEntity.OrdersBean order, final int profitLimit, final int lossLimit) {
        // Uses fastjson, so there is no checked exception here. The body carries the order id and
        // the two whole percentages, and it is encrypted before the setLossProfit call.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("order_id", order.getId());
        object.put("profitLimit", profitLimit);
        object.put("lossLimit", lossLimit);
        ApiClient.getInstance().getApiService().setLossProfit(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The dialog is closed if still showing; the order is updated locally and
                        // listeners notified either way.
                        if (setLimitDialog != null && setLimitDialog.isShowing()) {
                            setLimitDialog.dismiss();
                        }
                        // The order stores the limits as strings, matching how bind() and
                        // bindLimitDialog read them back.
                        order.setProfit_limit(String.valueOf(profitLimit));
                        order.setLoss_limit(String.valueOf(lossLimit));
                        notifyDataSetChanged();
                        ToastUtils.show("修改成功");
                        if (listener != null) {
                            listener.onOrdersChanged();
                        }

                        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_SUCCESS);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure also closes the dialog and shows the server's message. The order
                        // keeps its old limits.
                        if (setLimitDialog != null && setLimitDialog.isShowing()) {
                            setLimitDialog.dismiss();
                        }
                        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_ERROR);

                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * 显示平仓对话框
     *
     * @param selectedOrder 所选订单
     */
    private void showClosePositionDialog(TransactionHavedWarehouseEntity.OrdersBean selectedOrder) {
        // Stores the order in the field so bind() can swap in fresh copies while the dialog is
        // open. The parameter shadows that field.
        this.selectedOrder = selectedOrder;
        closeDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_closeposition, null);
        // The dialog height is fixed at 300 dp through DensityUtil.dp2px.
        closeDialog = new PopupDialog.PopupDialogBuilder(activity).
                setView(closeDialogView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(300.0F))
                .setFocusable(true)
                .setBackgroundDark(true)
                .setOutsideTouchable(true)
                .build();
        closeDialog.show(activity);
        // This first refresh fills in the prices and attaches the button listeners. Without it,
        // the buttons would do nothing until a row rebinds.
        refreshClosePositionDialog();
    }

    /**
     * 刷新平仓对话框
     */
    private void refreshClosePositionDialog() {
        // The views are looked up again on each call and the listeners re-attached, replacing
        // earlier ones. Once resetCloseDialogState() has nulled closeDialogView, this method does
        // nothing.
        if (closeDialogView != null) {
            latestPriceView = closeDialogView.findViewById(R.id.txt_latest_price);
            latestChangeView = closeDialogView.findViewById(R.id.txt_latest_float);
            neutralButton = closeDialogView.findViewById(R.id.btn_neutral);
            negativeButton = closeDialogView.findViewById(R.id.btn_negative);

            if (latestChangeView != null && selectedOrder != null && selectedOrder.getStrQuoteChange() != null) {
                PriceFormatter.setChangeText(activity, latestChangeView, R.color.color_323232, selectedOrder.getStrQuoteChange());
            }
            if (latestPriceView != null && selectedOrder != null && selectedOrder.getmCurrentPrice() != null) {
                // Premium-level products show the current price truncated to an integer; others
                // show it as a float.
                if (MarketState.isPremiumLevel(selectedOrder.getType() + "")) {
                    PriceFormatter.setPriceText(activity, latestPriceView, R.color.color_2e2e2e, selectedOrder.getmCurrentPrice().intValue() + "");
                } else
                    PriceFormatter.setFloatPriceText(activity, latestPriceView, R.color.color_2e2e2e, Float.valueOf(selectedOrder.getmCurrentPrice()));
            }
            if (neutralButton != null) {//取消按钮
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (closeDialog != null && closeDialog.isShowing()) {
                            closeDialog.dismiss();
                            resetCloseDialogState();
                        }
                    }
                });
            }

            // closePosition runs before resetCloseDialogState(), because the listener reads the
            // selectedOrder field at click time. Resetting first would leave that field null.
            if (negativeButton != null) {//确定按钮
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!ScreenUtils.isFastClick()) {
                            closePosition(selectedOrder.getId() + "");//平仓
                            closeDialog.dismiss();
                            closeDialog = null;
                            resetCloseDialogState();
                        }
                    }
                });
            }

            (closeDialogView.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {//平仓关闭按钮
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (closeDialog != null && closeDialog.isShowing()) {
                        closeDialog.dismiss();
                        resetCloseDialogState();
                    }
                }
            });
        }
    }


    /**
     * 重置平仓对话框状态
     */
    private void resetCloseDialogState() {
        // Clearing closeDialog and selectedOrder stops bind() from refreshing a dialog that is
        // gone.
        closeDialog = null;
        closeDialogView = null;
        latestPriceView = null;
        latestChangeView = null;
        neutralButton = null;
        negativeButton = null;
        selectedOrder = null;
    }

    /**
     * 平仓
     *
     * @param orderId 订单id
     */
    private void closePosition(final String orderId) {
        // force is always sent as true. orderId is the order's id turned into a string, and the
        // result is routed to the success or error handler.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("orderid", orderId);
        object.put("force", true);

        ApiClient.getInstance().getApiService().removeOrder(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<DealCloseWareHouseNewEntity>() {
                    @Override
                    public void onSuccess(DealCloseWareHouseNewEntity data) {
                        onClosePositionSuccess(data, orderId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onClosePositionError(msg);
                    }
                });
    }

    /**
     * 平仓成功
     *
     * @param data    数据
     * @param orderId 订单id
     */
    private void onClosePositionSuccess(DealCloseWareHouseNewEntity data, String orderId) {
        // User info is fetched again after every successful close, whether or not the response
        // carries data.
        refreshUserInfo();
        // With a response body, only the listener reports the result. Without one, only a toast is
        // shown. So non-null data with no listener set shows nothing here.
        if (data != null) {
            if (listener != null)
                listener.onPositionClosed(data, orderId);
        } else {
            ToastUtils.show("平仓成功");
        }
        // EventPoster.post(2) and the success event fire in both cases.
        EventPoster.post(2);
        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_SUCCESS);
    }

    /**
     * 平仓失败
     */
    private void onClosePositionError(String error) {
        // Failure records the error event and shows the server's message. No adapter state
        // changes.
        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_ERROR);
        ToastUtils.show(error);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Success caches the user info under the key hluserinfo. Failures are ignored and leave
        // the old cache in place.
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HLUserInfoEntity>() {
            @Override
            public void onSuccess(HLUserInfoEntity data) {
                CacheUtils.saveObject(activity, "hluserinfo", data);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Holds seven row TextViews, filled by its own binding class. It has no bind logic of its own
     * in this adapter.
     */
    class WindowsViewHolder {
        @BindView(R.id.txt_flag)
        TextView txtFlag;
        @BindView(R.id.txt_haved_cost)
        TextView txtHavedCost;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_univalent)
        TextView txtUnivalent;
        @BindView(R.id.txt_fee)
        TextView txtFee;
        @BindView(R.id.txt_buy_type)
        TextView txtBuyType;
        @BindView(R.id.txt_open_time)
        TextView txtOpenTime;

    }
}
