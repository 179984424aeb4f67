package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.entity.KlineBean;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.DateUtils;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;
import com.tj.dasheng.views.ckchart.KChartAdapter;
import com.tj.dasheng.views.ckchart.KChartUtils;
import com.tj.dasheng.views.ckchart.KChartView;
import com.tj.dasheng.views.ckchart.KLineEntity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K-line chart page for one product and one period. It draws cached bars first, then the network
 * result. While resumed, it checks once a second whether a new fetch is due.
 */
public class KLineFragment extends PagerFragment {
    /*****
     * 这里的 chartView 就是自定义的K线View
     **/
    private KChartView chartView;
    /**
     * 默认 加载中 进度条
     **/
    private ProgressBar progressBar;
    /****
     * 适配器
     **/
    private KChartAdapter adapter;
    /*****
     * K线周期类型
     **/
    private String type;
    private String typeCode;/***通道Id**/
    private boolean isNight;/***是否夜间模式**/
    private String productId;/***产品Id**/
    private KlineBean klineBean;
    /**
     * refreshIfDue matches exact second values, so the tick must not exceed one second. A longer
     * interval can step over the matching second and skip that fetch.
     */
    private int refreshInterval = 1000;//刷新间隔，单位毫秒 - 1秒
    private int randomDelay = 1;//随机延迟计算值 - 小与20大于10

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_professional_kline;
    }

    @Override
    protected void initView(View rootView) {
        // Gives 11..19 inclusive: Math.random()*9 stays below 9, so the int cast tops out at 19.
        // Both second % 20 and second % 30 can reach every value in that range.
        randomDelay = (int) (11 + Math.random() * 9);
        progressBar = (ProgressBar) getContentView().findViewById(R.id.loading_progress);
        chartView = (KChartView) getContentView().findViewById(R.id.ly_professional_kline);//获取 自定义的K线View
        // Relies on onCreate having already read type and typeCode from the arguments.
        chartView.setType(type, typeCode);
        adapter = new KChartAdapter();//创建适配器
        chartView.setAdapter(adapter);
        chartView.setOverScrollRange(ScreenUtils.dp2px(getContext(), 100f));
        if (chartView != null) {
            chartView.setTabBackground(isNight);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            isNight = bundle.getBoolean("is_night");
            productId = bundle.getString("product_id");
            try {
                typeCode = bundle.getString("typeCode");
                // An absent or empty typeCode falls back to the current channel.
                if (TextUtils.isEmpty(typeCode))
                    typeCode = ChatState.currentChannel;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadKline();
    }

    private Handler handler = new Handler();
    /**
     * Self-rescheduling loop. onResume posts it and onPause removes it, so only one chain runs at
     * a time.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshIfDue();
            //使用递归实现周期执行
            handler.postDelayed(this, refreshInterval);
        }
    };

    /******
     * <p>
     * 请求K线图数据，先显示缓存再请求网络
     */
    private void loadKline() {
        // Cleared first so a later redraw never uses the previous product's or period's bean.
        klineBean = null;
        try {
            // The cache key is the product id followed by the period, e.g. "12" + "kline_five"
            // gives "12kline_five".
            if (Reservoir.contains(productId + type)) {
                klineBean = (KlineBean) Reservoir.get(productId + type, klineType);
                if (klineBean != null)
                    refreshChart();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("id", productId);
        // Number of bars requested per fetch.
        param.put("quantity", 500);
        final String requestProductId = productId;
        ApiClient.getInstance().getApiService().fetchKlineData(RequestBuilder.build(param))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<KlineBean>() {
                    @Override
                    public void onSuccess(KlineBean bean) {
                        if (!TextUtils.equals(requestProductId, productId)) {
                            return;
                        }
                        // Even an empty reply is drawn, which brings the progress bar back. Only a
                        // non-empty reply replaces the cache, so cached bars survive an empty one.
                        klineBean = bean;
                        refreshChart();//刷新数据
                        if (bean != null && bean.getArraydata() != null && bean.getArraydata().size() > 0) {
                            // Saved after refreshChart, so the cache holds the low/high values
                            // already clamped to the close.
                            saveCache(bean);
                        }
                    }

                    // On failure, whatever bars are already drawn, cached or earlier, stay as they
                    // are.
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void saveCache(KlineBean bean) {
        Reservoir.putAsync(productId + type, bean, new ReservoirPutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /****
     * 将K线数据转换为图表数据并刷新
     */
    private void refreshChart() {
        // Five-field rows are date, open, close, low, high. Six-field rows hold open, close, low,
        // high at 1..4 and a millisecond timestamp at 5; index 0 is not read. Rows of any other
        // length are skipped.
        if (klineBean != null && klineBean.getArraydata() != null && klineBean.getArraydata().size() > 0) {
            List<KLineEntity> list = new ArrayList();
            for (int i = 0; i < klineBean.getArraydata().size(); i++) {
                KLineEntity kLineEntity = new KLineEntity();
                List<String> orgList = klineBean.getArraydata().get(i);
                if (orgList.size() == 5) {
                    kLineEntity.date = orgList.get(0);
                    kLineEntity.open = Float.valueOf(orgList.get(1));//开盘价
                    // Only the newest bar takes its close from the live quote, and only when the
                    // quote's first field equals this bean's id. The quote then needs at least
                    // three fields. A quote for another id is discarded for every reader by
                    // nulling the shared list.
                    if (i == klineBean.getArraydata().size() - 1) {
                        if (ProductDetailActivity_K.lastQuoteList != null && ProductDetailActivity_K.lastQuoteList.size() > 0) {
                            if (!TextUtils.isEmpty(ProductDetailActivity_K.lastQuoteList.get(0)) && TextUtils.equals(ProductDetailActivity_K.lastQuoteList.get(0), klineBean.getId() + ""))
                                kLineEntity.close = Float.valueOf(ProductDetailActivity_K.lastQuoteList.get(2));//收盘价
                            else {
                                ProductDetailActivity_K.lastQuoteList = null;
                                kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                            }
                        } else
                            kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                    } else
                        kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                    kLineEntity.low = Float.valueOf(orgList.get(3));//最低价
                    kLineEntity.high = Float.valueOf(orgList.get(4));//最高价
                    // Keeps low <= close <= high once the live close is in. For example, low 10.5
                    // with close 10.2 makes low 10.2. The value is written back into the raw row,
                    // so the bean and any cache saved from it match the chart.
                    if (kLineEntity.low > kLineEntity.close) {
                        kLineEntity.low = kLineEntity.close;
                        orgList.set(3, String.valueOf(kLineEntity.close));
                    }
                    if (kLineEntity.high < kLineEntity.close) {
                        kLineEntity.high = kLineEntity.close;
                        orgList.set(4, String.valueOf(kLineEntity.close));
                    }
                    list.add(kLineEntity);
                } else if (orgList.size() == 6) {
                    if (klineBean.getType().equals("kline_hour")) {
                        // The timestamp moves forward by one period before formatting, so a bar
                        // shows its end time. An hourly row adds 3,600,000 ms and a five-minute
                        // row adds 300,000 ms.
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60 * 60));//时间戳
                    } else if (klineBean.getType().equals("kline_five")) {
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60 * 5));//时间戳
                    } else if (klineBean.getType().equals("kline_one")) {
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60));//时间戳
                    } else if (klineBean.getType().equals("kline_quarter")) {
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60 * 15));//时间戳
                    } else if (klineBean.getType().equals("kline_halfhour")) {
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60 * 30));//时间戳
                    } else if (klineBean.getType().equals("kline_fourHour")) {
                        kLineEntity.date = DateUtils.formatMillisTime(String.valueOf(Long.parseLong(orgList.get(5)) + 1000 * 60 * 60 * 4));//时间戳
                    } else if (klineBean.getType().equals("kline_day")) {
                        // Day bars are formatted as a date with no shift. Unlisted types use the
                        // raw timestamp.
                        kLineEntity.date = DateUtils.formatMillisDate(orgList.get(5));//时间戳
                    } else
                        kLineEntity.date = DateUtils.formatMillisTime(orgList.get(5));//时间戳
                    kLineEntity.open = Float.valueOf(orgList.get(1));//开盘价
                    kLineEntity.low = Float.valueOf(orgList.get(3));//最低价
                    kLineEntity.high = Float.valueOf(orgList.get(4));//最高价
                    // Same live-close rule as for five-field rows.
                    if (i == klineBean.getArraydata().size() - 1) {
                        if (ProductDetailActivity_K.lastQuoteList != null && ProductDetailActivity_K.lastQuoteList.size() > 0) {
                            if (!TextUtils.isEmpty(ProductDetailActivity_K.lastQuoteList.get(0)) && TextUtils.equals(ProductDetailActivity_K.lastQuoteList.get(0), klineBean.getId() + ""))
                                kLineEntity.close = Float.valueOf(ProductDetailActivity_K.lastQuoteList.get(2));//收盘价
                            else {
                                ProductDetailActivity_K.lastQuoteList = null;
                                kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                            }
                        } else
                            kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                    } else
                        kLineEntity.close = Float.valueOf(orgList.get(2));//收盘价
                    if (kLineEntity.low > kLineEntity.close) {
                        kLineEntity.low = kLineEntity.close;
                        orgList.set(3, String.valueOf(kLineEntity.close));
                    }
                    if (kLineEntity.high < kLineEntity.close) {
                        kLineEntity.high = kLineEntity.close;
                        orgList.set(4, String.valueOf(kLineEntity.close));
                    }
                    list.add(kLineEntity);
                }
            }
            // Runs over the complete list before the adapter receives it.
            KChartUtils.calculate(list);
            adapter.setData(list);//为KChartAdapter填充数据
            progressBar.setVisibility(View.GONE);//隐藏进度条
        } else {
            // With no usable rows, the spinner shows and the adapter keeps whatever data it
            // already had.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gson type token that Reservoir.get uses to read the cached KlineBean.
     */
    Type klineType = new GsonTypes.Token<KlineBean>() {
    }.getType();

    @Override
    public void onEventReceived(int type, Bundle data) {
        super.onEventReceived(type, data);
        switch (type) {
            // Reloads for the current period. The shared daily quote list is dropped first, and
            // the product id changes only when the event carries one.
            case 68:
                progressBar.setVisibility(View.VISIBLE);
                ProductDetailActivity_K.dailyQuoteList = null;
                if (data.containsKey("product_id")) {//切换产品
                    productId = data.getString("product_id");
                }
                loadKline();
                break;
            case 82:
                // Redraws from the bean already held, with no network call, so a new live quote
                // for the last bar shows at once.
                refreshChart();
                break;
            case 34://切换主题
                if (data.containsKey("IS_NIGHT")) {
                    // This local shadows the field. Only the chart is restyled; the field keeps
                    // its argument value.
                    Boolean isNight = data.getBoolean("IS_NIGHT");
                    if (chartView != null) {
                        chartView.setTabBackground(isNight);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("KLineFragment");
        // Guarded so repeated resumes never register twice; onPause undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.post(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KLineFragment");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(refreshTask);
    }

    int lastMinute;

    private void refreshIfDue() {
        // Uses the device clock in the default time zone. kline_one fetches at seconds 2, 22 and
        // 42 of every minute. Five-, fifteen- and thirty-minute periods fetch only in the first
        // two minutes of each block, three times a minute at seconds set by randomDelay; 13 gives
        // :13, :33 and :53, six fetches per block. kline_day and other types are never polled.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "kline_one")) {
                int second = calendar.get(Calendar.SECOND);//获取现在时间的秒数
                Logger.logError("second == " + second);
                if (second % 20 == 2) {
                    loadKline();
                }
            } else if (TextUtils.equals(type, "kline_five")) {
                int minute = calendar.get(Calendar.MINUTE);//获取现在时间的分钟数
                int second = calendar.get(Calendar.SECOND);//获取现在时间的秒数
                if (minute % 5 == 0 || minute % 5 == 1) {
                    if (second % 20 == randomDelay) {
                        loadKline();
                    }
                }
            } else if (TextUtils.equals(type, "kline_quarter")) {
                int minute = calendar.get(Calendar.MINUTE);//获取现在时间的分钟数
                int second = calendar.get(Calendar.SECOND);//获取现在时间的秒数
                if (minute % 15 == 0 || minute % 15 == 1) {
                    if (second % 20 == randomDelay) {
                        loadKline();
                    }
                }
                lastMinute = minute;
            } else if (TextUtils.equals(type, "kline_halfhour")) {
                int minute = calendar.get(Calendar.MINUTE);//获取现在时间的分钟数
                int second = calendar.get(Calendar.SECOND);//获取现在时间的秒数
                if (minute % 30 == 0 || minute % 30 == 1) {
                    if (second % 20 == randomDelay) {
                        loadKline();
                    }
                }
            } else if (TextUtils.equals(type, "kline_hour") || TextUtils.equals(type, "kline_fourHour")) {
                int minute = calendar.get(Calendar.MINUTE);//获取现在时间的分钟数
                int second = calendar.get(Calendar.SECOND);//获取现在时间的秒数
                // Hourly and four-hour bars both fetch in minutes 0 to 5 of every hour, twice a
                // minute; 13 gives :13 and :43.
                if (minute >= 0 && minute <= 5) {
                    if (second % 30 == randomDelay)
                        loadKline();
                }
            }
        }
    }
}
