/*
 * Shows orders as list rows and handles the actions started from each row. getView reuses a row
 * and its ViewHolder through the view tag, and ViewHolder.bind fills prices, limits and visibility
 * from one OrdersBean, then attaches listeners that capture that order. The row controls open a
 * stop-profit/stop-loss popup whose seek bars feed modifyLimit, a close-position popup that calls
 * closePosition, a hold-night switch handled by toggleHoldNight, and a product detail screen. The
 * close popup's views and order are held in adapter fields, so bind can refresh an open popup when
 * its order's row is redrawn, and clearClosePopup resets them. Successful server changes update
 * the local order, redraw the list and report to the optional Callback.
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

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseNewEntity;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity.OrdersBean;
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

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHavedWarehouseNewAdapter extends BaseListAdapter<OrdersBean> {
    private String emptyText = "";
    /**
     * Host listener. It may be null, and every call site checks it before use.
     */
    private Callback callback;
    /**
     * Serves as the context for inflating and showing popups, for resource lookups inside them and
     * for event tracking.
     */
    private Activity activity;
    /**
     * The most recently shown limit popup. Its cancel and close buttons and both modifyLimit
     * outcomes dismiss it while it is showing.
     */
    private PopupDialog limitPopup;
    /**
     * The open close-position popup. It becomes null after clearClosePopup or the confirm button
     * runs, and bind refreshes the popup only while this is non-null and showing.
     */
    private PopupDialog closePopup;

    /**
     * The callback may be null, and the activity hosts every popup that the rows open.
     */
    public TransactionHavedWarehouseNewAdapter(Activity activity, Callback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Inflates a row only when no recycled view is given, and keeps its ViewHolder in the view's
     * tag, so a recycled row skips the view lookups and typeface setup. bind must then overwrite
     * every piece of row state, because reused views still hold the previous order's values.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction_havedwarehouse_new, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrdersBean value = getItem(position);
        viewHolder.bind(activity, value, position, getCount());

        return convertView;
    }

    /**
     * Holds the views of one order row. ButterKnife.bind fills the fields through the matching
     * _ViewBinding class, and the same holder is bound to different orders as rows are recycled.
     */
    class ViewHolder {
        @BindView(R.id.lin_night)
        LinearLayout mLinNight;
        @BindView(R.id.image_night)
        ImageView mImageNight;
        @BindView(R.id.txt_open_time)
        TextView mOpenTime;
        @BindView(R.id.sell_havedwarehouse)
        TextView sellHavedwarehouse;
        @BindView(R.id.txt_product_name)
        TextView txtProductName;
        @BindView(R.id.txt_haved_price)
        TextView txtHavedPrice;
        @BindView(R.id.txt_latest_price)
        TextView txtLatestPrice;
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
        @BindView(R.id.txt_float_price)
        TextView txtFloatPrice;
        @BindView(R.id.lin_sell_havedwarehouse)
        LinearLayout mLinSellhavedwarehouse;
        @BindView(R.id.sell_havedwarehouse_new)
        TextView mSellhavedwarehouseNew;
        @BindView(R.id.txt_float_size)
        TextView txtFloatSize;
        @BindView(R.id.txt_volatility)
        TextView txtVolatility;
        @BindView(R.id.txt_buy_desc)
        TextView txtBuyDesc;
        @BindView(R.id.divide_line)
        View divide;
        /**
         * Kept for its context when colours and prices are set.
         */
        private View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            // Binding must come first, because the typeface calls below read fields that stay null
            // until ButterKnife.bind fills them.
            ButterKnife.bind(this, itemView);
            // Applied once per inflated row, to the six views that show numbers.
            AppCommonUtils.applyTypeface(txtProductFloatingProfitOrLoss, itemView.getContext());
            AppCommonUtils.applyTypeface(txtLatestPrice, itemView.getContext());
            AppCommonUtils.applyTypeface(txtHavedPrice, itemView.getContext());
            AppCommonUtils.applyTypeface(txtFloatSize, itemView.getContext());
            AppCommonUtils.applyTypeface(txtVolatility, itemView.getContext());
            AppCommonUtils.applyTypeface(txtFloatPrice, itemView.getContext());
        }

        /**
         * Fills the row from order in a fixed sequence that ends with the click listeners. Header
         * visibility is set first because the product name and latest price steps below test it.
         */
        public void bind(final Context context, final OrdersBean order, int position, int count) {
            // Growth size picks the sign prefix: 3 becomes "+3", -2 keeps its own minus as "-2",
            // and exactly 0 shows "0" and "0%" without reading the quote change. Both header texts
            // take their colour from getLaststPriceTextColor.
            if (order.isShowHeader) {
                mLinHeader.setVisibility(View.VISIBLE);

                txtFloatSize.setTextColor(itemView.getContext().getResources().getColor(order.getLaststPriceTextColor()));
                txtVolatility.setTextColor(itemView.getContext().getResources().getColor(order.getLaststPriceTextColor()));

                if (order.getGrowthSize() > 0) {
                    txtFloatSize.setText("+" + order.getGrowthSize());
                    txtVolatility.setText("" + order.getQuotechange());
                } else if (order.getGrowthSize() < 0) {
                    txtFloatSize.setText("" + order.getGrowthSize());
                    txtVolatility.setText("" + order.getQuotechange());
                } else {
                    txtFloatSize.setText("0");
                    txtVolatility.setText("0%");
                }
            } else {
                mLinHeader.setVisibility(View.GONE);
            }

            // Each visibility is set in both branches because a recycled row may still carry the
            // previous order's state.
            if (order.isShowDivide) {
                divide.setVisibility(View.VISIBLE);
            } else {
                divide.setVisibility(View.GONE);
            }

            // The name is written only while the header is visible. A hidden header leaves the
            // text as it was.
            if (mLinHeader.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(order.getName())) {
                txtProductName.setText(MarketState.getProductCategory(order.getName()));
            }
            // A limit such as "20" is shown as "20%". An empty value clears the text so a recycled
            // row does not keep an older limit.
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
            // keep an open close-position dialog in sync with the latest data of its order
            if (closePopup != null && closePopup.isShowing()
                    && selectedOrder != null && order.getId() == selectedOrder.getId()) {
                // Matching by id rather than by reference lets a newer object for the same order
                // replace the stored one before the popup reads its prices.
                selectedOrder = order;
                refreshClosePopup();
            }
            // An empty create time leaves the previous text in place.
            if (!TextUtils.isEmpty(order.getCreate_time())) {
                PriceFormatter.setTimeText(context, mOpenTime, R.color.color_666666, order.getCreate_time());
            }
            // An order with a coupon shows the voucher icon and the mSellhavedwarehouseNew button,
            // and hides the night switch and the other close control. Without a coupon the
            // opposite set is shown, and the switch icon reflects hold_night: 1 is on, any other
            // value is off.
            if (!TextUtils.isEmpty(order.getCoupon_id())) {
                mImageHavedTraVoucher.setVisibility(View.VISIBLE);
                mLinNight.setVisibility(View.GONE);
                mSellhavedwarehouseNew.setVisibility(View.VISIBLE);
                mLinSellhavedwarehouse.setVisibility(View.GONE);
            } else {
                mSellhavedwarehouseNew.setVisibility(View.GONE);
                mLinSellhavedwarehouse.setVisibility(View.VISIBLE);
                mImageHavedTraVoucher.setVisibility(View.GONE);
                mLinNight.setVisibility(View.VISIBLE);
                if (order.getHold_night() == 1) {
                    mImageNight.setImageResource(R.drawable.icon_switch_on);
                } else {
                    mImageNight.setImageResource(R.drawable.icon_switch_off);
                }
            }
            // For flag 0 the difference is current price minus open price, so a rise is a gain.
            // Current 3.25 and open "3.10" give about 0.15, shown with a "+" prefix in
            // color_FF424A. Zero or a fall takes the else branch, with no plus sign, in
            // color_00AA3B.
            if (order.getFlag() == 0) {// 买涨
                if (order.getmCurrentPrice() != null && !TextUtils.isEmpty(order.getOpen_price())) {
                    float price = order.getmCurrentPrice();
                    // The float goes through String.valueOf first, so BigDecimal sees its short
                    // decimal form rather than the float's exact binary value. The subtraction
                    // itself is done in double.
                    BigDecimal b1 = new BigDecimal(String.valueOf(price));
                    // Precondition: a non-empty open_price must be numeric. BigDecimal throws on a
                    // non-numeric string, and only the empty case is checked here.
                    BigDecimal b2 = new BigDecimal(order.getOpen_price());
                    double floatPrice = b1.doubleValue() - b2.doubleValue();

                    if (floatPrice > 0) {
                        txtFloatPrice.setTextColor(context.getResources().getColor(R.color.color_FF424A));
                        txtFloatPrice.setText("+" + PriceFormatter.formatDouble(floatPrice));
                    } else {
                        txtFloatPrice.setTextColor(context.getResources().getColor(R.color.color_00AA3B));
                        txtFloatPrice.setText(PriceFormatter.formatDouble(floatPrice));
                    }
                } else {
                    // Without a current price or an open price the difference is cleared rather
                    // than left over from a recycled row.
                    txtFloatPrice.setText("");
                }

                // Amount is divided by 100 with integer division, so "1050" shows 10. It must be
                // an integer string, since parseInt throws otherwise. The colour is set even when
                // amount is empty.
                if (!TextUtils.isEmpty(order.getAmount())) {
                    txtBuyDesc.setText("买涨" + (Integer.parseInt(order.getAmount())) / (100) + "元");
                }
                txtBuyDesc.setTextColor(context.getResources().getColor(R.color.color_FF424A));
            } else {// 买跌
                if (order.getmCurrentPrice() != null && !TextUtils.isEmpty(order.getOpen_price())) {
                    float price = order.getmCurrentPrice();
                    BigDecimal b1 = new BigDecimal(String.valueOf(price));
                    BigDecimal b2 = new BigDecimal(order.getOpen_price());
                    double floatPrice = b1.doubleValue() - b2.doubleValue();

                    if (floatPrice > 0) {
                        txtFloatPrice.setText(PriceFormatter.formatDouble(-floatPrice));
                        txtFloatPrice.setTextColor(context.getResources().getColor(R.color.color_00AA3B));
                    } else {
                        txtFloatPrice.setText("+" + PriceFormatter.formatDouble(Math.abs(floatPrice)));
                        txtFloatPrice.setTextColor(context.getResources().getColor(R.color.color_FF424A));
                    }
                } else {
                    txtFloatPrice.setText("");
                }
                if (!TextUtils.isEmpty(order.getAmount())) {
                    txtBuyDesc.setText("买跌" + (Integer.parseInt(order.getAmount())) / (100) + "元");
                }
                txtBuyDesc.setTextColor(context.getResources().getColor(R.color.color_00AA3B));
            }
            // Premium-level products show whole numbers: open_price must parse as an int here, and
            // the latest price is truncated by intValue, so 1234.7 becomes 1234. Other products go
            // through the float formatter. The latest price is written only while the header
            // shows, and both prices are cleared when either input is missing.
            if (MarketState.isPremiumLevel("" + order.getType())
                    && !TextUtils.isEmpty(order.getOpen_price()) && order.getmCurrentPrice() != null) {
                if (mLinHeader.getVisibility() == View.VISIBLE) {
                    PriceFormatter.setPriceText(itemView.getContext(), txtLatestPrice, order.getLaststPriceTextColor(), "" + order.getmCurrentPrice().intValue());
                }
                PriceFormatter.setPriceText(context, txtHavedPrice, R.color.color_666666, "" + Integer.parseInt(order.getOpen_price()));
            } else if (!TextUtils.isEmpty(order.getOpen_price()) && order.getmCurrentPrice() != null) {
                PriceFormatter.setFloatPriceText(context, txtHavedPrice, R.color.color_666666, Float.parseFloat(order.getOpen_price()));
                if (mLinHeader.getVisibility() == View.VISIBLE) {
                    PriceFormatter.setFloatPriceText(itemView.getContext(), txtLatestPrice, order.getLaststPriceTextColor(), order.getmCurrentPrice());
                }
            } else {
                txtHavedPrice.setText("");
                txtLatestPrice.setText("");
            }
            // getStrQuoteChange is compared to null elsewhere, so it is a boxed value. A null
            // value clears the text before the comparisons below unbox it.
            if (order.getStrQuoteChange() == null) {
                txtProductFloatingProfitOrLoss.setText("");
            } else if (order.getStrQuoteChange() > 0) {
                PriceFormatter.setPercentText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_FF424A, order.getStrQuoteChange());
            } else if (order.getStrQuoteChange() < 0) {
                PriceFormatter.setPercentText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_00AA3B, order.getStrQuoteChange());
            } else {
                PriceFormatter.setPercentText(itemView.getContext(), txtProductFloatingProfitOrLoss, R.color.color_333333, order.getStrQuoteChange());
            }


            // Listeners are replaced on every bind so they capture the order now in this row, not
            // the one a recycled row showed before. isFastDoubleClick filters repeated taps, and
            // VdsAgent.onClick reports the click.
            mSellhavedwarehouseNew.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastDoubleClick()) {
                        EventTracker.onEvent(context, UmengEnum.DEAL_HOLD_POSITION_CLOSE);
                        showClosePopup(order);
                    }
                }
            });

            // Same handler as the button above. The coupon check decides which of the two is
            // visible.
            mLinSellhavedwarehouse.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastDoubleClick()) {
                        EventTracker.onEvent(context, UmengEnum.DEAL_HOLD_POSITION_CLOSE);
                        showClosePopup(order);
                    }
                }
            });

            mTextHangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastDoubleClick()) {
                        // Opens the product detail screen with the order type passed as the
                        // product_id string extra.
                        Intent intent = new Intent(context, ProductDetailActivity_K.class);
                        intent.putExtra("product_id", String.valueOf(order.getType()));
                        context.startActivity(intent);
                    }
                }
            });
            // Records the modify event, then opens the limit popup for this row's order.
            mLinSetLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastDoubleClick()) {
                        EventTracker.onEvent(context, UmengEnum.DEAL_HOLD_MODIFY);
                        showLimitPopup(order);
                    }
                }
            });
            // The switch icon changes only after the server call succeeds and the list is redrawn.
            mLinNight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!ScreenUtils.isFastDoubleClick()) {
                        toggleHoldNight(order);
                    }
                }
            });

        }
    }

    /**
     * Holder with seven text views filled by its _ViewBinding class. It declares no constructor or
     * bind method of its own.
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

    /**
     * Asks the server to flip hold-night: holdNight is sent as true unless the order's hold_night
     * is currently 1. The body is encrypted by RequestEncryptor before sending. On failure nothing
     * changes locally.
     */
    private void toggleHoldNight(final OrdersBean order) {
        JSONObject js = new JSONObject();
        try {
            js.put("order_id", order.getId());
            js.put("holdNight", (order.getHold_night() == 1 ? false : true));
            ApiClient.getInstance().getApiService().holdNight(RequestEncryptor.encrypt(js.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The toast reads the old value, so it must come before setHold_night
                            // flips it. An order at 1 gets the first message and any other value
                            // gets the second.
                            ToastUtils.show(order.getHold_night() == 1 ? "关闭过夜，当日收盘平仓" : "开启过夜");
                            order.setHold_night(order.getHold_night() == 1 ? 0 : 1);
                            // Redraws the rows so the switch icon matches the new value.
                            notifyDataSetChanged();
                            if (callback != null) {
                                callback.onChanged();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        } catch (JSONException e) {
            // org.json's put declares JSONException. When it is thrown, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup on every call and replaces limitPopup with it. The content view is bound
     * before the popup is created, so all texts and listeners exist when it appears.
     */
    private void showLimitPopup(final OrdersBean orderInfo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_set_limit, null);
        bindLimitPopup(view, orderInfo);
        limitPopup = new PopupDialog.PopupDialogBuilder(activity)
                .setContentView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .create();
        limitPopup.show(activity);
    }

    /**
     * The latest amounts and stop prices computed by the seek bars. They are boxed and stay null
     * until a bar moves, and every limit popup this adapter opens shares them.
     */
    Float lossAmount, lossPrice, profitAmount, profitPrice;

    /**
     * An empty limit is read as 0, the same unset value the limit prices use.
     */
    private int parseLimit(String limit) {
        // A non-empty limit must be an integer string, since parseInt throws otherwise.
        return TextUtils.isEmpty(limit) ? 0 : Integer.parseInt(limit);
    }

    /**
     * Fills the limit popup from orderInfo and wires its controls. Each chosen percentage is
     * stored as an Integer tag on the old_losslimit_size or old_profitlimit_size text. The tag is
     * set from the order first and from the seek bars afterwards, and the confirm button reads the
     * tags back.
     */
    private void bindLimitPopup(View view, final OrdersBean orderInfo) {
        TextView openPrice = (TextView) view.findViewById(R.id.txt_open_price);
        final TextView stoplossPrice = (TextView) view.findViewById(R.id.txt_stoploss_price);
        final TextView stopProfitPrice = (TextView) view.findViewById(R.id.txt_stopprofit_price);
        // Premium-level products show prices as whole numbers and require an integer open_price. A
        // limit price of 0 counts as unset and leaves its text empty.
        if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
            if (!TextUtils.isEmpty(orderInfo.getOpen_price())) {
                int price = Integer.parseInt(orderInfo.getOpen_price());
                PriceFormatter.setPriceText(activity, openPrice, R.color.color_212122, "" + price);
                if (orderInfo.getProfit_limit_price() != 0) {
                    PriceFormatter.setPriceText(activity, stopProfitPrice, R.color.color_212122, "" + orderInfo.getProfit_limit_price());
                }
                if (orderInfo.getLoss_limit_price() != 0) {
                    PriceFormatter.setPriceText(activity, stoplossPrice, R.color.color_212122, "" + orderInfo.getLoss_limit_price());
                }
            }
        } else {
            // Other products use float formatting in the same pattern, with 0 again meaning unset.
            if (!TextUtils.isEmpty(orderInfo.getOpen_price())) {
                if (!TextUtils.isEmpty(orderInfo.getOpen_price())) {
                    float openprice = Float.parseFloat(orderInfo.getOpen_price());
                    PriceFormatter.setFloatPriceText(activity, openPrice, R.color.color_494A4B, openprice);
                }
                if (orderInfo.getProfit_limit_price() != 0) {
                    float profitlimitprice = Float.parseFloat("" + orderInfo.getProfit_limit_price());
                    PriceFormatter.setFloatPriceText(activity, stopProfitPrice, R.color.color_212122, profitlimitprice);
                }
                if (orderInfo.getLoss_limit_price() != 0) {
                    float losslimitprice = Float.parseFloat("" + orderInfo.getLoss_limit_price());
                    PriceFormatter.setFloatPriceText(activity, stoplossPrice, R.color.color_212122, losslimitprice);
                }
            }
        }

        final TextView oldlosslimitsize = (TextView) view.findViewById(R.id.old_losslimit_size);
        oldlosslimitsize.setText(activity.getResources().getString(R.string.txt_losslimit_size, orderInfo.getLoss_limit() + "%"));

        final TextView oldprofitlimitsize = (TextView) view.findViewById(R.id.old_profitlimit_size);
        oldprofitlimitsize.setText(activity.getResources().getString(R.string.txt_profitlimit_size, orderInfo.getProfit_limit() + "%"));

        final TextView losslimitsize = (TextView) view.findViewById(R.id.txt_losslimit_size);
        // The tag starts at the current loss limit, so confirming without moving the bar resends
        // that limit.
        oldlosslimitsize.setTag(parseLimit(orderInfo.getLoss_limit()));
        final TextView lossMoney = (TextView) view.findViewById(R.id.txt_loss_money);
        // The money at risk is amount × limit / 100: amount "1000" with limit 30 gives 300. amount
        // must parse as a float here, and this path does not check for an empty value.
        lossMoney.setText("(-" + PriceFormatter.formatFloat(Float.parseFloat(orderInfo.getAmount()) * parseLimit(orderInfo.getLoss_limit()) / 100) + ")");

        final TextView profitMoney = (TextView) view.findViewById(R.id.txt_profit_money);
        profitMoney.setText("(+" + PriceFormatter.formatFloat(Float.parseFloat(orderInfo.getAmount()) * parseLimit(orderInfo.getProfit_limit()) / 100) + ")");
        SeekBar seekbar_less = (SeekBar) view.findViewById(R.id.seekBar_less);
        // Loss progress p maps to (p + 1) × 10 percent, capped at 75, so 0 gives 10%, 6 gives 70%
        // and 7 gives 75%. A stored limit above 70 starts at 7. Otherwise the start is (limit −
        // 10) / 10, so 30 starts at 2, and an empty limit gives −1, which SeekBar clamps to 0.
        seekbar_less.setMax(7);
        if (parseLimit(orderInfo.getLoss_limit()) > 70) {
            seekbar_less.setProgress(7);
        } else {
            seekbar_less.setProgress((parseLimit(orderInfo.getLoss_limit()) - 10) / 10);
        }

        // The label shows the top of the loss range, matching the cap of 75 below.
        losslimitsize.setText("75%");
        // The listener is attached after setProgress, so the initial position does not overwrite
        // the tag or texts set from the order.
        seekbar_less.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int size = (progress + 1) * 10 > 75 ? 75 : (progress + 1) * 10;
                oldlosslimitsize.setText(activity.getResources().getString(R.string.txt_losslimit_size, size + "%"));
                oldlosslimitsize.setTag(size);
                lossAmount = Float.parseFloat(orderInfo.getAmount()) * size / 100;
                lossMoney.setText("(-" + PriceFormatter.formatFloat(lossAmount) + ")");
                // The stop-loss price moves against the position by the lost amount per price
                // unit. With amount 1000, size 30, flu_price 10 and quantity 3, lossAmount is 300
                // and the move is 300 / 10 / 3 = 10, so open 500 gives 490 for flag 0 and 510
                // otherwise. Premium products show the result truncated by intValue.
                if (orderInfo.getFlag() == 0) {
                    lossPrice = Float.parseFloat(orderInfo.getOpen_price()) - lossAmount / orderInfo.getFlu_price() / orderInfo.getQuantity();
                    if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
                        stoplossPrice.setText("" + lossPrice.intValue());
                    } else {
                        stoplossPrice.setText("" + PriceFormatter.formatPrice(lossPrice));
                    }
                } else {
                    lossPrice = Float.parseFloat(orderInfo.getOpen_price()) + lossAmount / orderInfo.getFlu_price() / orderInfo.getQuantity();
                    if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
                        stoplossPrice.setText("" + lossPrice.intValue());
                    } else {
                        stoplossPrice.setText("" + PriceFormatter.formatPrice(lossPrice));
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


        final TextView profitlimitsize = (TextView) view.findViewById(R.id.txt_profitlimit_size);
        oldprofitlimitsize.setTag(parseLimit(orderInfo.getProfit_limit()));
        SeekBar seekBar_add = (SeekBar) view.findViewById(R.id.seekBar_add);
        // Premium products allow up to 200% (progress 0..19) and others up to 100% (0..9). The
        // label shows that maximum.
        if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
            seekBar_add.setMax(19);
            profitlimitsize.setText("200%");
        } else {
            seekBar_add.setMax(9);
            profitlimitsize.setText("100%");
        }
        // Starts at (limit − 10) / 10, so 50 starts at 4. As with the loss bar, the listener is
        // attached afterwards, and the tag keeps the stored limit until the user moves the bar.
        seekBar_add.setProgress((parseLimit(orderInfo.getProfit_limit()) - 10) / 10);
        seekBar_add.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                oldprofitlimitsize.setText(activity.getResources().getString(R.string.txt_profitlimit_size, (progress + 1) * 10 + "%"));
                oldprofitlimitsize.setTag((progress + 1) * 10);
                profitAmount = Float.parseFloat(orderInfo.getAmount()) * (progress + 1) * 10 / 100;
                profitMoney.setText("(+" + PriceFormatter.formatFloat(profitAmount) + ")");
                // Profit moves the stop price the opposite way from loss: open plus profitAmount /
                // flu_price / quantity for flag 0, minus for other flags. Amount 1000 at progress
                // 4 (50%) with flu_price 10 and quantity 5 gives 500 / 10 / 5 = 10, so open 500
                // gives 510 for flag 0.
                if (orderInfo.getFlag() == 0) {
                    profitPrice = Float.parseFloat(orderInfo.getOpen_price()) + profitAmount / orderInfo.getFlu_price() / orderInfo.getQuantity();
                    if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
                        stopProfitPrice.setText("" + profitPrice.intValue());
                    } else {
                        stopProfitPrice.setText("" + PriceFormatter.formatPrice(profitPrice));
                    }
                } else {
                    profitPrice = Float.parseFloat(orderInfo.getOpen_price()) - profitAmount / orderInfo.getFlu_price() / orderInfo.getQuantity();
                    if (MarketState.isPremiumLevel("" + orderInfo.getType())) {
                        stopProfitPrice.setText("" + profitPrice.intValue());
                    } else {
                        stopProfitPrice.setText("" + PriceFormatter.formatPrice(profitPrice));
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

        view.findViewById(R.id.txt_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ScreenUtils.isFastDoubleClick()) {
                    // Both tags hold Integers, from parseLimit or a seek bar, so these casts unbox
                    // them.
                    int profitlimit = (int) oldprofitlimitsize.getTag();
                    int losslimit = (int) oldlosslimitsize.getTag();
                    modifyLimit(orderInfo, profitlimit, losslimit);
                }
            }
        });
        // Cancel and the close icon only dismiss the popup. Nothing is sent and the order is
        // unchanged.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (limitPopup != null && limitPopup.isShowing()) {
                    limitPopup.dismiss();
                }
            }
        });
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (limitPopup != null && limitPopup.isShowing()) {
                    limitPopup.dismiss();
                }
            }
        });
    }

    /**
     * Sends the chosen percentages. On success the popup is closed if still showing, and the local
     * order is updated either way.
     */
    private void modifyLimit(final OrdersBean order, final int profitLimit, final int lossLimit) {
        // fastjson's put throws no checked exception, so no try block surrounds this request.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("order_id", order.getId());
        jsonObject.put("profitLimit", profitLimit);
        jsonObject.put("lossLimit", lossLimit);
        ApiClient.getInstance().getApiService().setLossProfit(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (limitPopup != null && limitPopup.isShowing()) {
                            limitPopup.dismiss();
                        }
                        // Limits are stored back as strings, the form that bind reads and suffixes
                        // with "%".
                        order.setProfit_limit(String.valueOf(profitLimit));
                        order.setLoss_limit(String.valueOf(lossLimit));
                        notifyDataSetChanged();
                        ToastUtils.show("修改成功");
                        if (callback != null) {
                            callback.onChanged();
                        }
                        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_SUCCESS);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The popup is closed on failure too, and the server's message is shown.
                        if (limitPopup != null && limitPopup.isShowing()) {
                            limitPopup.dismiss();
                        }
                        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_MODIFY_ERROR);
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * selectedOrder and closeDialogView must be set before refreshClosePopup runs, since it reads
     * both. Later binds of the same order's row call the refresh again with fresh data.
     */
    private void showClosePopup(OrdersBean orderInfo) {
        selectedOrder = orderInfo;
        closeDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_closeposition, null);
        closePopup = new PopupDialog.PopupDialogBuilder(activity)
                .setContentView(closeDialogView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setBackgroundDim(true)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.popwin_anim_style).create();
        closePopup.show(activity);
        refreshClosePopup();
    }

    /**
     * Views of the open close popup, looked up again on every refresh, and the order it shows.
     * clearClosePopup resets all of them.
     */
    TextView latestPriceView, latestFloatView, neutralButton, negativeButton;
    View closeDialogView;
    OrdersBean selectedOrder;

    /**
     * Writes the selected order's quote change and current price into the popup and re-attaches
     * the button listeners. Each step is skipped when its view or value is missing, and the quote
     * change is always drawn in color_FF424A whatever its sign.
     */
    private void refreshClosePopup() {
        if (closeDialogView != null) {
            latestPriceView = closeDialogView.findViewById(R.id.txt_latest_price);
            latestFloatView = closeDialogView.findViewById(R.id.txt_latest_float);
            neutralButton = closeDialogView.findViewById(R.id.btn_neutral);
            negativeButton = closeDialogView.findViewById(R.id.btn_negative);
            if (latestFloatView != null) {
                if (selectedOrder != null && selectedOrder.getStrQuoteChange() != null) {
                    PriceFormatter.setPercentText(activity, latestFloatView, R.color.color_FF424A, selectedOrder.getStrQuoteChange());
                }
            }
            if (latestPriceView != null) {
                if (selectedOrder != null && selectedOrder.getmCurrentPrice() != null) {
                    // Premium products pass the Float's string form to setPriceText. Others use
                    // the float formatter.
                    if (MarketState.isPremiumLevel("" + selectedOrder.getType())) {
                        PriceFormatter.setPriceText(activity, latestPriceView, R.color.color_2e2e2e, "" + selectedOrder.getmCurrentPrice());
                    } else {
                        PriceFormatter.setFloatPriceText(activity, latestPriceView, R.color.color_2e2e2e, selectedOrder.getmCurrentPrice());
                    }
                }
            }
            // The neutral button and the close icon dismiss the popup and reset all its state, so
            // later binds stop refreshing it.
            if (neutralButton != null) {
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (closePopup != null && closePopup.isShowing()) {
                            closePopup.dismiss();
                            clearClosePopup();
                        }
                    }
                });
            }
            if (negativeButton != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!ScreenUtils.isFastDoubleClick()) {
                            // closePosition must read selectedOrder before clearClosePopup nulls
                            // it. The popup is dismissed at once, without waiting for the server's
                            // answer.
                            closePosition("" + selectedOrder.getId());
                            closePopup.dismiss();
                            closePopup = null;
                            clearClosePopup();
                        }
                    }
                });
            }
            closeDialogView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (closePopup != null && closePopup.isShowing()) {
                        closePopup.dismiss();
                        clearClosePopup();
                    }
                }
            });
        }
    }

    /**
     * Resets every field the close popup shares with bind. After this, bind's sync check fails on
     * the null closePopup.
     */
    private void clearClosePopup() {
        closePopup = null;
        closeDialogView = null;
        latestPriceView = null;
        latestFloatView = null;
        neutralButton = null;
        negativeButton = null;
        selectedOrder = null;
    }

    /**
     * Sends the order id as a string with force set to true. The result goes to onCloseSuccess or
     * onCloseError.
     */
    private void closePosition(final String orderid) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderid", orderid);
        jsonObject.put("force", true);
        ApiClient.getInstance().getApiService().removeOrder(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<DealCloseWareHouseNewEntity>() {
                    @Override
                    public void onSuccess(DealCloseWareHouseNewEntity data) {
                        onCloseSuccess(data, orderid);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onCloseError(msg);
                    }
                });
    }

    /**
     * Starts a user info refresh first, whatever the result. A non-null response goes to the
     * callback with the order id and shows no toast here, while a null one only shows the success
     * toast. Both then post 2 through EventPoster and record the success event.
     */
    private void onCloseSuccess(DealCloseWareHouseNewEntity data, String orderId) {
        refreshUserInfo();
        if (data != null) {

            if (callback != null) {
                callback.onClosed(data, orderId);
            }

        } else {
            ToastUtils.show("平仓成功");
        }

        EventPoster.post(2);
        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_SUCCESS);
    }

    /**
     * Records the failure and shows the server's message. The list is not changed.
     */
    private void onCloseError(String msg) {
        EventTracker.onEvent(activity, UmengEnum.DEAL_HOLD_POSITION_CLOSE_ERROR);
        ToastUtils.show(msg);
    }

    /**
     * Fetches user info and saves it in the cache under "hluserinfo". A failure keeps whatever was
     * cached before.
     */
    private void refreshUserInfo() {
        ApiClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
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
     * onChanged follows a successful hold-night or limit change, after the list is redrawn.
     * onClosed follows a successful close whose response is not null.
     */
    public interface Callback {
        void onChanged();

        void onClosed(DealCloseWareHouseNewEntity data, String orderId);
    }
}
