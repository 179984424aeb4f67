/*
 * Shows an intraday timeline chart for one product and keeps it refreshed. refreshData reads the
 * product id from CacheUtils and first draws any timeline cached in Reservoir. It then requests
 * today's timeline, falling back to loadRemoteData when the answer is empty; either success caches
 * the result and calls drawChart. drawChart appends or replaces a trailing point taken from
 * ProductDetailActivity_K.dailyQuoteList or MarketState.pendingTitle, then feeds dataHelper and
 * minuteHourView. EventBus subscriptions, active only between onShow and onHide, deliver marker
 * messages, rest-state changes and prices for the lightning view, while refreshTask repeats
 * refreshData every 10 seconds whenever the fragment is resumed.
 */
package com.tj.dasheng.ui.trade.minute_hour.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.LightRestEvent;
import com.tj.dasheng.entity.TimelineBean;
import com.tj.dasheng.event.BoltEvent;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.dasheng.ui.trade.minute_hour.helper.MinuteHourDataHelper;
import com.tj.dasheng.ui.trade.minute_hour.views.CrossView;
import com.tj.dasheng.ui.trade.minute_hour.views.LightSpotMarkerView;
import com.tj.dasheng.ui.trade.minute_hour.views.MinuteHourView;
import com.tj.dasheng.util.DateUtils;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.PagerFragment;
import com.tj.dasheng.views.lightning.LightningView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 分时图
 */

public class MinuteHourFragment extends PagerFragment {

    /**
     * Reread on every refresh; the network callbacks compare their captured id against it so that
     * they drop responses for a product that is no longer current.
     */
    String productId;
    private String priceText;
    private MinuteHourView minuteHourView;
    private RelativeLayout lightSpotLayout;
    private RelativeLayout disconnectionLayout;
    private MinuteHourDataHelper dataHelper;
    private String typeCode;
    private ProgressBar loadingProgress;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs it; it
     * schedules refreshTask.
     */
    private Handler handler = new Handler();
    private TimelineBean timelineData;

    /**
     * Records which endpoint produced timelineData: 1 for fetchProductTimeline, 2 for
     * fetchTimeline and 0 before any success; drawChart chooses its trailing-point branch from it.
     */
    private int loadSource;
    /**
     * Gson type token used when reading the cached TimelineBean back from Reservoir.
     */
    Type timelineType = new GsonTypes.TypeCapture<TimelineBean>() {
    }.getType();
    Type stringType = new GsonTypes.TypeCapture<String>() {
    }.getType();
    private LightningView lightningView;
    private CrossView crossView;

    /**
     * Stays false until the first List<String> price event arrives; until then BoltEvent prices
     * are not passed to lightningView.
     */
    private boolean hasPriceList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minute_line;
    }

    @Override
    protected void onViewCreated(View parent) {
        initViews();
    }

    /**
     * Takes typeCode from the "typeCode" argument and falls back to ChatState.currentChannel when
     * that argument is missing or empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeCode = getArguments().getString("typeCode");
        }
        if (TextUtils.isEmpty(typeCode)) {
            typeCode = ChatState.currentChannel;

        }

    }

    /**
     * Connects lightningView and crossView to minuteHourView using typeCode, makes a tap on the
     * disconnection layout retry the load, and starts the first load.
     */
    private void initViews() {
        dataHelper = new MinuteHourDataHelper();

        minuteHourView = (MinuteHourView) getContentView().findViewById(R.id.minute_hour_view);
        lightningView = (LightningView) getContentView().findViewById(R.id.anim_line_view);
        lightningView.setTypeCode(typeCode);
        minuteHourView.setLightingView(lightningView);
        crossView = (CrossView) getContentView().findViewById(R.id.cross_view);
        minuteHourView.setCrossView(crossView, typeCode);

        lightSpotLayout = (RelativeLayout) getContentView().findViewById(R.id.light_spot_ly);
        disconnectionLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_internet_disconnection);
        loadingProgress = (ProgressBar) getContentView().findViewById(R.id.loading_progress);
        TextView tvNetError = (TextView) getContentView().findViewById(R.id.tv_net_error);
        tvNetError.setText("网络无法连接,点击重新加载");
        disconnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                refreshData();
            }
        });
        refreshData();
    }

    /**
     * Registration is checked first because EventBus rejects registering the same subscriber
     * twice; markers left in lightSpotLayout from an earlier showing are cleared.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (!EventBus.getDefault().isRegistered(MinuteHourFragment.this)) {
            EventBus.getDefault().register(MinuteHourFragment.this);
        }
        if (lightSpotLayout != null) {
            lightSpotLayout.removeAllViews();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (EventBus.getDefault().isRegistered(MinuteHourFragment.this)) {
            EventBus.getDefault().unregister(MinuteHourFragment.this);
        }
    }

    /**
     * Does nothing when no product id is cached; otherwise the cached timeline is drawn first, so
     * a chart appears before the network replies.
     */
    private void refreshData() {
        productId = CacheUtils.getString(getActivity(), "product_activity_id", "");
        if (productId != null && !TextUtils.isEmpty(productId)) {
            try {
                if (Reservoir.contains(productId + "timeline_today")) {
                    timelineData = (TimelineBean) Reservoir.get(productId + "timeline_today", timelineType);
                    if (timelineData != null) {
                        drawChart(true);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("type", "timeline_today");
            params.put("id", productId);
            // Captured so a late response can be matched with the id that was current when the
            // request was made.
            final String requestProductId = productId;
            ApiClient.getInstance().getApiService().fetchProductTimeline(RequestBuilder.build(params)).compose(RxSchedulers.getTransformer()).subscribe(new ApiCallback<TimelineBean>() {
                @Override
                public void onSuccess(TimelineBean model) {
                    if (!TextUtils.equals(requestProductId, productId)) {
                        return;
                    }
                    // Only a non-empty arraydata counts as usable; anything else tries the second
                    // endpoint instead.
                    if (model != null && model.getArraydata() != null && model.getArraydata().size() > 0) {
                        loadSource = 1;
                        cachedTimeline.setId(model.getId());
                        cachedTimeline.setType(model.getType());
                        cachedTimeline.setArraydata(model.getArraydata());
                        // The cache key is the id followed by "timeline_today", for example
                        // "42timeline_today" for id 42, which is the same key read above.
                        saveTimeline(cachedTimeline, productId + "timeline_today");
                        MinuteHourFragment.this.timelineData = model;
                        drawChart(true);
                    } else {
                        loadRemoteData();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                    drawChart(true);
                }
            });
        }
    }

    /**
     * Second source for the timeline, tagged loadSource 2; unlike refreshData it does not fall
     * back further when the answer is empty, so the old timelineData is kept.
     */
    private void loadRemoteData() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", productId);
        final String requestProductId = productId;
        ApiClient.getInstance().getApiService().fetchTimeline(params).compose(RxSchedulers.getTransformer()).subscribe(new ApiCallback<TimelineBean>() {
            @Override
            public void onSuccess(TimelineBean model) {
                if (!TextUtils.equals(requestProductId, productId)) {
                    return;
                }
                if (model != null && model.getArraydata() != null && model.getArraydata().size() > 0) {
                    cachedTimeline.setId(model.getId());
                    cachedTimeline.setType(model.getType());
                    cachedTimeline.setArraydata(model.getArraydata());
                    saveTimeline(cachedTimeline, productId + "timeline_today");
                    loadSource = 2;
                    timelineData = model;
                    drawChart(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(msg);
                drawChart(true);
            }
        });
    }

    /**
     * The second parameter is the full Reservoir key, not a bare product id; a write failure is
     * only printed and the chart is unaffected.
     */
    private void saveTimeline(TimelineBean cache, String productId) {
        try {
            Reservoir.put(productId, cache);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared instance that both success callbacks overwrite field by field before saving it.
     */
    private TimelineBean cachedTimeline = new TimelineBean();

    /**
     * Set while drawChart runs so that a nested call returns at once; it is cleared at the end and
     * on the empty-data path.
     */
    private boolean isLoading = false;

    /**
     * Example for loadSource 1: if dailyQuoteList holds at least 7 entries and entry 0 is "5" for
     * timeline id 5, a point [now, dailyQuoteList[2]] is added. When the last point already
     * carries the current formatted time, it is replaced instead, so each formatted time keeps at
     * most one such point. For loadSource 2 the trailing point becomes the single value
     * MarketState.pendingTitle. Either branch forces a redraw; otherwise only needUpdate decides.
     */
    private void drawChart(boolean needUpdate) {
        // With no points there is nothing to plot, so the progress bar stays visible until data
        // arrives.
        if (timelineData == null || timelineData.getArraydata() == null || timelineData.getArraydata().size() == 0) {
            loadingProgress.setVisibility(View.VISIBLE);
            isLoading = false;
            return;
        }
        if (isLoading) return;
        isLoading = true;
        if (loadSource == 1 && ProductDetailActivity_K.dailyQuoteList != null &&
                ProductDetailActivity_K.dailyQuoteList.size() >= 7 && timelineData != null && timelineData.getArraydata() != null &&
                timelineData.getArraydata().size() != 0) {
            if (ProductDetailActivity_K.dailyQuoteList.get(0).equals(timelineData.getId() + "")) {
                long mill = System.currentTimeMillis();
                if (timelineData.getArraydata().get(timelineData.getArraydata().size() - 1).get(0).equals(DateUtils.formatMillisTime(mill + ""))) {
                    List<String> innerList = new ArrayList<>();
                    innerList.add(DateUtils.formatMillisTime(mill + ""));
                    innerList.add(ProductDetailActivity_K.dailyQuoteList.get(2));
                    timelineData.getArraydata().remove(timelineData.getArraydata().size() - 1);
                    timelineData.getArraydata().add(innerList);
                } else {
                    List<String> innerList = new ArrayList<>();
                    innerList.add(DateUtils.formatMillisTime(mill + ""));
                    innerList.add(ProductDetailActivity_K.dailyQuoteList.get(2));
                    timelineData.getArraydata().add(innerList);
                }
                needUpdate = true;
            }
        } else if (loadSource == 2 && ProductDetailActivity_K.dailyQuoteList != null && ProductDetailActivity_K.dailyQuoteList.size() >= 7
                && timelineData != null && timelineData.getArraydata() != null &&
                timelineData.getArraydata().size() != 0) {
            if (timelineData.getArraydata().get(timelineData.getArraydata().size() - 1).get(0).equals(MarketState.pendingTitle)) {
                List<String> innerList = new ArrayList<>();
                innerList.add(MarketState.pendingTitle);
                timelineData.getArraydata().remove(timelineData.getArraydata().size() - 1);
                timelineData.getArraydata().add(innerList);
            } else {
                List<String> innerList = new ArrayList<>();
                innerList.add(MarketState.pendingTitle);
                timelineData.getArraydata().add(innerList);
            }
            needUpdate = true;
        }
        // MarketState.currentMarketType is parsed as a double; if parsing or the update fails, the
        // error is logged and the chart and disconnection layout are left unchanged.
        if (needUpdate) {
            try {
                loadingProgress.setVisibility(View.GONE);
                priceText = MarketState.currentMarketType;
                dataHelper.update(timelineData, typeCode, priceText);
                minuteHourView.setData(dataHelper.getData(), typeCode, dataHelper.getTimes(), Double.parseDouble(priceText));
                disconnectionLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }
        isLoading = false;
    }

    /**
     * Turns a socket-style JSON message into a marker placed at the last point of the line,
     * removed again after 4 seconds. Any exception, including a missing "direction" key, is
     * dropped silently.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return;
            }
            String msg = "";
            // A non-empty plain "msg" is used only when typeCode is "XAG1"; in that case the
            // typeCode-specific key is not checked, so msg stays empty for other codes.
            if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                if (TextUtils.equals("XAG1", typeCode)) {
                    msg = jsonObject.getString("msg");
                }
            } else if (jsonObject.has(typeCode + "msg")) {
                msg = jsonObject.getString(typeCode + "msg");
            }

            if (!TextUtils.isEmpty(msg) && dataHelper != null && dataHelper.getData() != null && dataHelper.getData().size() > 0
                    && minuteHourView != null) {
                // isAttachedToWindow exists only from API 19, so on older versions the attachment
                // check is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || minuteHourView.isAttachedToWindow()) {
                    // Only one marker is shown at a time; a new message is ignored while the
                    // previous marker is still present.
                    if (lightSpotLayout.getChildCount() == 0 && getContentView() != null) {
                        float contentWidth = minuteHourView.getTrueWidth();
                        float contentHeight = minuteHourView.getExcludeTimeHeight();
                        float timeUnitWidth = minuteHourView.getxUnit();
                        // Zero sizes mean the chart has not been laid out yet, and placing a
                        // marker would be meaningless.
                        if (timeUnitWidth == 0 || contentWidth == 0 || contentHeight == 0) {
                            return;
                        }
                        //中线
                        float contentWidthCenterX = contentWidth / 2;
                        float contentHeightCenterY = contentHeight / 2;
                        // x of the latest point: for example xUnit 2 with 200 points gives 400.
                        float lastLineX = timeUnitWidth * dataHelper.getData().size();
                        float endPrice = (float) minuteHourView.convertPriceToY(((MinuteHourBean) dataHelper.getData().get(dataHelper.getData().size() - 1)).getPrice());
                        final LightSpotMarkerView marker = new LightSpotMarkerView(getContentView().getContext(), msg);
                        // The marker is turned to the side away from the chart edges. With width
                        // 600, height 400, last x 400 (at least 300) and y 100 (at most 200),
                        // scale type 1 applies and the marker is shifted left by its width minus
                        // half its height and up by half its height.
                        if ((lastLineX >= contentWidthCenterX) && (endPrice <= contentHeightCenterY)) {
                            marker.setScaleType(1);
                            lastLineX = lastLineX - marker.getMeasuredWidth() + (marker.getMeasuredHeight() >> 1);
                            endPrice = endPrice - (marker.getMeasuredHeight() >> 1);
                        } else if ((lastLineX < contentWidthCenterX) && (endPrice <= contentHeightCenterY)) {
                            marker.setScaleType(2);
                            lastLineX = lastLineX - (marker.getMeasuredHeight() >> 1);
                            endPrice = endPrice - (marker.getMeasuredHeight() >> 1);
                        } else if ((lastLineX <= contentWidthCenterX) && (endPrice > contentHeightCenterY)) {
                            marker.setScaleType(3);
                            lastLineX = lastLineX - (marker.getMeasuredHeight() >> 1);
                            endPrice = endPrice - marker.getMeasuredHeight() + (marker.getMeasuredHeight() >> 1);
                        } else if (lastLineX >= contentWidthCenterX && (endPrice > contentHeightCenterY)) {
                            marker.setScaleType(4);
                            lastLineX = lastLineX - marker.getMeasuredWidth() + (marker.getMeasuredHeight() >> 1);
                            endPrice = endPrice - marker.getMeasuredHeight() + (marker.getMeasuredHeight() >> 1);
                        }
                        //左边轴宽
                        lastLineX = lastLineX + minuteHourView.getmLeftPriceTextWidth();
                        marker.updateContent(msg, jsonObject.getString("direction"));
                        RelativeLayout.LayoutParams markerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        markerParam.setMargins((int) lastLineX, (int) endPrice, 0, 0);

                        lightSpotLayout.addView(marker, markerParam);
                        // Removes exactly this marker after 4000 ms, which makes room for the next
                        // message.
                        lightSpotLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lightSpotLayout.removeView(marker);
                            }
                        }, 4 * 1000);
                    }
                }
            }
        } catch (Exception e) {
        }
    }




    /**
     * Passes only the rest flag to the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightRestEvent event) {
        if (minuteHourView != null && event != null) {
            minuteHourView.setIsRest(event.isRest());
        }
    }

    /**
     * In a rest state the lightning animation is hidden. Prices are forwarded only after a price
     * list has been received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoltEvent event) {
        if (minuteHourView != null && event != null) {
            minuteHourView.setIsRest(event.isRest());
            if (event.isRest()) {
                if (lightningView != null && lightningView.getVisibility() == View.VISIBLE) {
                    lightningView.setVisibility(View.GONE);
                }
            }
        }
        if (!hasPriceList) return;

        if (event != null && lightningView != null) {
            lightningView.updatePrice(event.getCurrentPrice());
        }
    }


    /**
     * Any List<String> posted on the bus reaches this method; the flag is set even when the list
     * is null or empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<String> priceList) {
        hasPriceList = true;
        if (priceList != null && priceList.size() > 0 && lightningView != null) {
            lightningView.updatePrices(priceList);
        }
    }

    /**
     * Event 21 reloads data; event 33 redraws without forcing, so the chart changes only if
     * drawChart's trailing-point rules apply.
     */
    @Override
    public void onEventReceived(int type, Bundle args) {
        super.onEventReceived(type, args);
        switch (type) {
            case 21:
                refreshData();
                break;

            case 33:
                drawChart(false);
                break;

            default:
                break;
        }
    }

    /**
     * Stops the periodic refresh chain while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MinuteHourFragment");
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting immediately runs a refresh on every resume and restarts the 10-second chain.
        handler.post(refreshTask);
        MobclickAgent.onPageStart("MinuteHourFragment");

    }


    /**
     * Reschedules itself after each run, so it repeats every 10000 ms until onPause removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshData();
            handler.postDelayed(this, 10000);
        }
    };
}
