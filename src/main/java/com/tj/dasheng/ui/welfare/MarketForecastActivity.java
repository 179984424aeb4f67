/*
 * Shows a pull-to-refresh list of past guesses under a calendar header that features the first
 * financial-calendar item, and lets a logged-in user guess whether its release will be bullish or
 * bearish. onCreate binds the views and fires two independent requests. loadCalender fills the
 * header through showFinancialData, and loadGuessHistory fills the adapter and adds or removes a
 * second header. A single CountDownTimer, held in countDownTimers, ticks toward the release and
 * reloads the calendar every five minutes and at zero; it is cancelled before each redraw and in
 * onDestroy. Tapping up or down runs submitGuess after login, which posts an encrypted payload and
 * reloads the calendar on success.
 */
package com.tj.dasheng.ui.welfare;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.MarketForecastAdapter;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.entity.GuessBean;
import com.tj.dasheng.entity.GuessHistoryBean;
import com.tj.dasheng.entity.HomeCalenderBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketForecastActivity extends LoginRegistHandleActivity implements View.OnClickListener {

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    private ListView contentListView;

    /**
     * Both header views are inflated in code and attached to the list only by the load callbacks,
     * so these fields stay null until initViews and bindCalenderViews have run.
     */
    private View calenderHeaderView;
    private LinearLayout calenderLayout;
    private View lineView;
    private LinearLayout counterDownLayout;
    private LinearLayout countDownLayout;
    private LinearLayout buyUpDownLayout;
    private LinearLayout buyUpLayout;
    private LinearLayout buyDownLayout;
    private LinearLayout guessLayout;

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView contentText;
    private TextView advancingValueText;//前值
    private TextView predictedValueText;//预测值
    private TextView publishedValueText;//公布值
    private TextView guessIntegralText;// 猜对可得分
    private TextView guessUpText;//猜上涨 用户
    private TextView affectText;//影响
    private TextView guessDownText;//猜下跌 用户
    private TextView houseGuessText;
    private TextView minuteGuessText;
    private TextView secondGuessText;
    private TextView participateNumText;
    private TextView guessText;
    private TextView guessPercentageText;//百分之

    private MarketForecastAdapter marketForecastAdapter;
    /**
     * Holds at most one timer. cancelCountDowns sets it to null, and showFinancialData rebuilds it
     * with length one, so slot 0 is only indexed after that rebuild.
     */
    private CountDownTimer[] countDownTimers;
    /**
     * Receives, through addAll, the items of each non-empty calendar response.
     */
    private List<HomeCalenderBean.FinancialListBean> financialList = new ArrayList<>();

    private View marketHeadView;
    /**
     * Set by showFinancialData from the featured item's url, or built from WebUrls.baseUrl plus
     * the current date when the item has none.
     */
    private String url = "";
    /**
     * Id of the featured calendar item, which submitGuess sends. It keeps its previous value when
     * a new item arrives without an id, and stays empty until one is received.
     */
    private String dataId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_forecast);
        // Binding must come before initViews, which reads mPullToRefreshListView.
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops onTick and onFinish from updating views or starting another
        // calendar request once the activity is being destroyed.
        cancelCountDowns();
        super.onDestroy();
    }

    private void initViews() {
        contentListView = mPullToRefreshListView.getRefreshableView();
        // Both headers are inflated without a parent and are not attached here; loadCalender and
        // loadGuessHistory decide when each appears.
        calenderHeaderView = LayoutInflater.from(this).inflate(R.layout.home_calender, null);
        marketHeadView = LayoutInflater.from(this).inflate(R.layout.head_market_forecast, null);
        // Only the calendar header's children are looked up; marketHeadView is only ever added or
        // removed as a whole.
        bindCalenderViews(calenderHeaderView);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mPullToRefreshListView != null) {
                    // The refresh spinner is dismissed immediately rather than when the responses
                    // arrive, and both requests then run in the background.
                    mPullToRefreshListView.onRefreshComplete();
                }
                loadCalender();
                loadGuessHistory();
            }
        });
        marketForecastAdapter = new MarketForecastAdapter(this);
        contentListView.setAdapter(marketForecastAdapter);
    }

    /**
     * The two requests may complete in either order. Each callback removes and re-adds its own
     * header, and the calendar callback re-adds the market header after itself, so the calendar
     * header ends up first.
     */
    private void loadData() {
        loadCalender();
        loadGuessHistory();
    }

    private void bindCalenderViews(View view) {
        calenderLayout = view.findViewById(R.id.layout_calender);
        lineView =  view.findViewById(R.id.line);
        // The divider and the unpublished label in the calendar header are switched on here,
        // whatever the layout declares.
        lineView.setVisibility(View.VISIBLE);
        counterDownLayout =  view.findViewById(R.id.layout_counter_down);
        TextView unPublishedText = (TextView) view.findViewById(R.id.tv_unpublished);
        unPublishedText.setVisibility(View.VISIBLE);
        countDownLayout =  view.findViewById(R.id.layout_count_down);
        hourText =  view.findViewById(R.id.tv_house);
        minuteText =  view.findViewById(R.id.tv_minute);
        secondText =  view.findViewById(R.id.tv_second);
        contentText =  view.findViewById(R.id.tv_content);

        advancingValueText =  view.findViewById(R.id.tv_advancing_value);
        predictedValueText =  view.findViewById(R.id.tv_predicted_value);
        publishedValueText =  view.findViewById(R.id.tv_published_value);
        guessUpText =  view.findViewById(R.id.tv_guess_up);
        guessDownText = (TextView) view.findViewById(R.id.tv_guess_down);

        buyUpDownLayout = view.findViewById(R.id.layout_buy_up_down);
        buyUpLayout = view.findViewById(R.id.layout_buy_up);
        buyDownLayout =  view.findViewById(R.id.layout_buy_down);
        // Only the two guess buttons in the header get click handling, and both route to onClick.
        buyUpLayout.setOnClickListener(this);
        buyDownLayout.setOnClickListener(this);

        guessLayout =  view.findViewById(R.id.layout_guess);
        affectText =  view.findViewById(R.id.tv_affect);
        houseGuessText =  view.findViewById(R.id.tv_house_guess);
        minuteGuessText =  view.findViewById(R.id.tv_minute_guess);
        secondGuessText =view. findViewById(R.id.tv_second_guess);
        participateNumText =  view.findViewById(R.id.tv_participate_num);
        guessPercentageText =  view.findViewById(R.id.tv_guess_percentage);
        guessText =  view.findViewById(R.id.tv_guess);
        guessIntegralText = (TextView) view.findViewById(R.id.tv_guess_integral);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent before the fast-click check, so taps that are then
        // dropped are still reported.
        VdsAgent.onClick(this,v);
        // Returns early whenever ScreenUtils.isFastClick reports true, before the login check
        // runs.
        if (ScreenUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.layout_buy_up:
                // The callback passed to runAfterLogin submits guess "0" (up); this activity is
                // passed both as the context and as the last argument.
                AppCommonUtils.runAfterLogin(MarketForecastActivity.this,
                        new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                submitGuess("0");//0 上涨  1  下跌
                            }
                        }, this);
                break;
            case R.id.layout_buy_down:
                AppCommonUtils.runAfterLogin(MarketForecastActivity.this,
                        new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                submitGuess("1");//0 上涨  1  下跌
                            }
                        }, this);
                break;
        }
    }

    /**
     * Picks one of three header states after resetting the defaults, so each call fully replaces
     * the last one. If published, the guess panel shows with the affect tag and no countdown, and
     * canGuess is ignored. If unpublished with canGuess true, the guess panel shows with its own
     * countdown row and the tag is hidden. If unpublished with canGuess false, the button
     * countdown and the up/down buttons show and the guess panel is hidden.
     */
    private void updateGuessVisibility(boolean isPublished, boolean canGuess) {
        countDownLayout.setVisibility(View.GONE);
        buyUpDownLayout.setVisibility(View.GONE);
        guessLayout.setVisibility(View.VISIBLE);
        if (isPublished) {
            //已公布
            counterDownLayout.setVisibility(View.GONE);
            affectText.setVisibility(View.VISIBLE);
        } else {
            //未公布
            if (canGuess) {
                counterDownLayout.setVisibility(View.VISIBLE);
                affectText.setVisibility(View.GONE);
            } else {
                countDownLayout.setVisibility(View.VISIBLE);
                buyUpDownLayout.setVisibility(View.VISIBLE);
                guessLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the financial calendar. A non-empty list shows the calendar header and features item
     * 0; a null or empty result removes that header and stops the timer.
     */
    public void loadCalender() {
        ApiClient.getInstance().getApiService().fetchFinancialCalendar().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<HomeCalenderBean>() {
            @Override
            public void onSuccess(HomeCalenderBean result) {
                if (result != null && result.financialList != null && result.financialList.size() > 0) {
                    financialList.addAll(result.financialList);
                    if (calenderHeaderView != null) {
                        // Removing before adding stops the header from being added twice on
                        // repeated loads, and moves it to the end of the list's headers.
                        contentListView.removeHeaderView(calenderHeaderView);
                        contentListView.addHeaderView(calenderHeaderView);
                        calenderLayout.setVisibility(View.VISIBLE);
                    }
                    // removeHeaderView returns true only if the market header was attached, so it
                    // is re-added behind the calendar header only when it was already showing; it
                    // is never introduced here.
                    if(marketHeadView != null && contentListView.removeHeaderView(marketHeadView)) {
                        contentListView.addHeaderView(marketHeadView);
                    }
                    Log.d("headView====","headView");
                    showFinancialData(result.financialList);
                } else {
                    if (calenderHeaderView != null) {
                        contentListView.removeHeaderView(calenderHeaderView);
                        calenderLayout.setVisibility(View.GONE);
                    }
                    // With no item to track, any running countdown is stopped.
                    cancelCountDowns();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the header state is kept. If the calendar header was attached, it is
                // re-added with the market header behind it and calenderLayout is made visible;
                // otherwise nothing changes.
                if (calenderHeaderView != null && contentListView.removeHeaderView(calenderHeaderView)) {
                    contentListView.addHeaderView(calenderHeaderView);
                    if (marketHeadView != null && contentListView.removeHeaderView(marketHeadView)) {
                        contentListView.addHeaderView(marketHeadView);
                    }
                    calenderLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 显示第一条财经数据及竞猜状态
    private void showFinancialData(List<HomeCalenderBean.FinancialListBean> financialList) {
        // The earlier timer is cancelled and the array dropped before a fresh one-slot array is
        // made, and timers are created only after this point, so two countdowns never run
        // together.
        cancelCountDowns();
        if (financialList != null && financialList.size() > 0) {
            countDownTimers = new CountDownTimer[1];
            // Only the first item is displayed; the remaining items are not read here.
            HomeCalenderBean.FinancialListBean bean = financialList.get(0);
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.id)) {
                    dataId = bean.id;
                }
                if (!TextUtils.isEmpty(bean.guessStatus)) {
                    // A guessStatus of "0" shows the up share with an up arrow, "1" shows the down
                    // share with a down arrow, and any other value shows the up share with a
                    // not-joined label. An empty status leaves both texts as they were.
                    switch (bean.guessStatus) {
                        case "0":
                            if (!TextUtils.isEmpty(bean.high)) {
                                guessPercentageText.setText(Html.fromHtml(bean.high + "用户猜<font color='#F74F54'>利多</font>"));
                            }else {
                                guessPercentageText.setText(Html.fromHtml("0%" + "用户猜<font color='#F74F54'>利多</font>"));
                            }

                            Drawable upDrawable = getResources().getDrawable(R.drawable.home_icon_up);
                            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                            guessText.setCompoundDrawables(null, null, upDrawable, null);
                            guessText.setText(Html.fromHtml("我猜<font color='#F74F54'>利多</font>"));
                            break;
                        case "1":
                            if (!TextUtils.isEmpty(bean.low)) {
                                guessPercentageText.setText(Html.fromHtml(bean.low + "用户猜<font color='#0CB46A'>利空</font>"));
                            }else {
                                guessPercentageText.setText(Html.fromHtml("0%" + "用户猜<font color='#0CB46A'>利空</font>"));
                            }
                            Drawable downDrawable = getResources().getDrawable(R.drawable.home_icon_down);
                            // The down arrow's bounds start at y = 2 instead of 0, which draws it
                            // two pixels lower than the up arrow.
                            downDrawable.setBounds(0, 2, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                            guessText.setCompoundDrawables(null, null, downDrawable, null);
                            guessText.setText(Html.fromHtml("我猜<font color='#0CB46A'>利空</font>"));
                            break;
                        default:
                            if (!TextUtils.isEmpty(bean.high)) {
                                guessPercentageText.setText(Html.fromHtml(bean.high + "用户猜<font color='#F74F54'>利多</font>"));
                            }else {
                                guessPercentageText.setText(Html.fromHtml("0%" + "用户猜<font color='#F74F54'>利多</font>"));
                            }
                            guessText.setText("未参与");
                            break;
                    }
                }
                // A missing share falls back to 0%. For example, high "62%" shows "62%用户", and an
                // empty high shows "0%用户".
                if (!TextUtils.isEmpty(bean.high)) {
                    guessUpText.setText(String.format("%s用户", bean.high));
                } else {
                    guessUpText.setText(String.format("%s用户", "0%"));
                }
                if (!TextUtils.isEmpty(bean.low)) {
                    guessDownText.setText(String.format("%s用户", bean.low));
                } else {
                    guessDownText.setText(String.format("%s用户", "0%"));
                }
                if (!TextUtils.isEmpty(bean.totalnum)) {
                    participateNumText.setText(String.format("%s人已参与", bean.totalnum));
                } else {
                    participateNumText.setText(String.format("%s人已参与", "0"));
                }
                // Falls back to 50 points when the item gives none.
                if (!TextUtils.isEmpty(bean.points)) {
                    guessIntegralText.setText(String.format("猜对可得%s积分", bean.points));
                }else {
                    guessIntegralText.setText(String.format("猜对可得%s积分", "50"));
                }
                if (!TextUtils.isEmpty(bean.title)) {
                    contentText.setText(bean.title);
                } else {
                    // A missing title sets a single space rather than empty text.
                    contentText.setText(" ");
                }
                if (!TextUtils.isEmpty(bean.url)) {
                    url = bean.url;
                } else {
                    // Without an item url, one is built from WebUrls.baseUrl followed by the
                    // device's current local date formatted as yyyyMMdd.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                    Date date = new Date(System.currentTimeMillis());
                    url = WebUrls.baseUrl+formatter.format(date);
                }
                // A percent sign is appended only when unit contains "%". For example, previous
                // "3.5" with unit "%" shows "3.5%", with any other unit or none it shows "3.5",
                // and a missing value shows "--".
                if (!TextUtils.isEmpty(bean.previous)) {
                    if (!TextUtils.isEmpty(bean.unit)) {
                        if (bean.unit.contains("%")) {
                            advancingValueText.setText(String.format("%s%%", bean.previous));
                        } else {
                            advancingValueText.setText(String.format("%s", bean.previous));
                        }
                    } else {
                        advancingValueText.setText(String.format("%s", bean.previous));
                    }
                } else {
                    advancingValueText.setText("--");
                }
                // Follows the same rule as the previous value, except that a consensus already
                // containing "--" is shown as it is, with no percent sign.
                if (!TextUtils.isEmpty(bean.consensus)) {
                    if (!bean.consensus.contains("--")) {
                        if (!TextUtils.isEmpty(bean.unit)) {
                            if (bean.unit.contains("%")) {
                                predictedValueText.setText(String.format("%s%%", bean.consensus));
                            } else {
                                predictedValueText.setText(String.format("%s", bean.consensus));
                            }
                        } else {
                            predictedValueText.setText(String.format("%s", bean.consensus));
                        }
                    }else {
                        predictedValueText.setText(String.format("%s", bean.consensus));
                    }
                } else {
                    predictedValueText.setText("--");
                }
                if (!TextUtils.isEmpty(bean.actual)) {
                    if (!TextUtils.isEmpty(bean.unit)) {
                        if (bean.unit.contains("%")) {
                            publishedValueText.setText(String.format("%s%%", bean.actual));
                        } else {
                            publishedValueText.setText(String.format("%s", bean.actual));
                        }
                    } else {
                        publishedValueText.setText(String.format("%s", bean.actual));
                    }
                } else {
                    publishedValueText.setText("--");
                }
                // status_name decides the layout: if it contains the unpublished marker, the
                // countdown and guessing apply, and any other text is treated as published. An
                // empty status_name changes no visibility and starts no timer.
                if (!TextUtils.isEmpty(bean.status_name)) {
                    if (bean.status_name.contains("未公布")) {
                        // A logged-out user, or one whose guessStatus is neither "0" nor "1", gets
                        // the up/down buttons; a "0" or "1" status shows the guess panel with its
                        // countdown instead.
                        if (AppCommonUtils.isLogin()) {
                            //已登录
                            if (!TextUtils.isEmpty(bean.guessStatus)) {
                                //猜涨
                                if ("0".equals(bean.guessStatus)) {
                                    updateGuessVisibility(false, true);
                                } else if ("1".equals(bean.guessStatus)) {
                                    //猜跌
                                    updateGuessVisibility(false, true);
                                } else {
                                    updateGuessVisibility(false, false);

                                }
                            } else {
                                updateGuessVisibility(false, false);

                            }
                        } else {
                            updateGuessVisibility(false, false);
                        }
                        // countDown is in seconds; zero or a negative value starts no timer.
                        if (bean.countDown > 0) {
                            // Ticks once a second for countDown seconds. Example: l = 3725000 ms
                            // gives 3725 s, hours 1, minute (3725 - 3600) / 60 = 1 and second 125
                            // % 60 = 5, shown as 01:01:05 in both the button row and the guess
                            // panel. Single digits get a leading zero, and hours of 100 or more
                            // show all their digits.
                            countDownTimers[0] = new CountDownTimer(bean.countDown * 1000L, 1000) {
                                @Override
                                public void onTick(long l) {
                                    int seconds = (int) (l / 1000);
                                    int hours = seconds / 3600;
                                    hourText.setText(String.valueOf(String.valueOf(hours).length() == 1 ? "0" + hours : hours));
                                    houseGuessText.setText(String.valueOf(String.valueOf(hours).length() == 1 ? "0" + hours : hours));
                                    int minute = (seconds - hours * 3600) / 60;
                                    minuteText.setText(String.valueOf(String.valueOf(minute).length() == 1 ? "0" + minute : minute));
                                    minuteGuessText.setText(String.valueOf(String.valueOf(minute).length() == 1 ? "0" + minute : minute));
                                    int second = (seconds - hours * 3600) % 60;
                                    secondText.setText(String.valueOf(String.valueOf(second).length() == 1 ? "0" + second : second));
                                    secondGuessText.setText(String.valueOf(String.valueOf(second).length() == 1 ? "0" + second : second));
                                    //每五分钟刷新一次数据
                                    if (minute % 5 == 0 && second == 0) {
                                        loadCalender();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    hourText.setText("00");
                                    minuteText.setText("00");
                                    secondText.setText("00");
                                    houseGuessText.setText("00");
                                    minuteGuessText.setText("00");
                                    secondGuessText.setText("00");
                                    // Reloads at zero to pick up the released values and the
                                    // published layout.
                                    loadCalender();
                                    cancel();
                                }
                            };

                            countDownTimers[0].start();
                        } else {
                            if (countDownTimers[0] != null) {
                                countDownTimers[0].cancel();
                                countDownTimers[0] = null;
                            }
                        }
                    } else {
                        // Published items keep the calendar header, which shows the result panel
                        // and the affect tag.
                        if (AppCommonUtils.isLogin()) {
                            //已登录
                            if (!TextUtils.isEmpty(bean.guessStatus)) {
                                //猜涨
                                if ("0".equals(bean.guessStatus)) {
                                    updateGuessVisibility(true, true);
                                } else if ("1".equals(bean.guessStatus)) {
                                    //猜跌
                                    updateGuessVisibility(true, true);
                                } else {
                                    updateGuessVisibility(true, false);

                                }
                            } else {
                                updateGuessVisibility(true, false);

                            }
                        } else {
                            updateGuessVisibility(true, false);
                        }
                        // The three checks are independent, so a status_name that matches more
                        // than one takes the styling of the last match. One that matches none
                        // keeps the tag's previous text and colors.
                        if (bean.status_name.contains("利多")) {
                            affectText.setText(bean.status_name + "金银");
                            affectText.setTextColor(Color.parseColor("#FFFFFF"));
                            affectText.setBackgroundResource(R.drawable.shape_f74f54_13dp);
                        }
                        if (bean.status_name.contains("利空")) {
                            affectText.setText(bean.status_name + "金银");
                            affectText.setTextColor(Color.parseColor("#FFFFFF"));
                            affectText.setBackgroundResource(R.drawable.shape_0cb46a_13dp);
                        }
                        if (bean.status_name.contains("影响较小")) {
                            affectText.setText(bean.status_name);
                            affectText.setTextColor(Color.parseColor("#333333"));
                            affectText.setBackgroundResource(R.drawable.shape_f6f6f6_13dp);
                        }
                        if (countDownTimers[0] != null) {
                            countDownTimers[0].cancel();
                            countDownTimers[0] = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels every timer in the array and then drops the array itself, so showFinancialData must
     * allocate a new one before indexing it. A second call in a row does nothing because the array
     * is already null.
     */
    private void cancelCountDowns() {
        if (countDownTimers != null && countDownTimers.length > 0) {
            for (int i = 0; i < countDownTimers.length; i++) {
                if (countDownTimers[i] != null) {
                    countDownTimers[i].cancel();
                    countDownTimers[i] = null;
                }
            }
            countDownTimers = null;
        }
    }

    /**
     * guesKey is "0" for up and "1" for down. The JSON body {dataId, guessStatus} goes through
     * RequestEncryptor.encrypt before sending, and dataId is the empty string if no item has
     * loaded yet. On success the calendar is reloaded so the header is redrawn from the server's
     * data; on failure the message is toasted.
     */
    private void submitGuess(String guesKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dataId", dataId);//数据ID
        jsonObject.put("guessStatus", guesKey);//0:猜涨 1:猜跌
        ApiClient.getInstance().getApiService().submitGuess(RequestEncryptor.encrypt(jsonObject.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<GuessBean>() {
            @Override
            public void onSuccess(GuessBean result) {
                loadCalender();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * Fetches past guesses. A non-empty list attaches marketHeadView at the end of the headers and
     * hands the list to the adapter; an empty list or a failure removes that header and leaves the
     * adapter's earlier data in place.
     */
    private void loadGuessHistory() {
        ApiClient.getInstance().getApiService().fetchGuessHistory().compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<GuessHistoryBean>>() {
            @Override
            public void onSuccess(List<GuessHistoryBean> result) {
                if (result != null && result.size() > 0) {
                    if (marketHeadView != null) {
                        contentListView.removeHeaderView(marketHeadView);
                        contentListView.addHeaderView(marketHeadView);
                    }
                    marketForecastAdapter.setData(result);
                } else {
                    if(marketHeadView != null) {
                        contentListView.removeHeaderView(marketHeadView);
                        Log.d("headView2====","headView2");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.show(msg);
                if(marketHeadView != null) {
                    contentListView.removeHeaderView(marketHeadView);
                }
            }
        });
    }
}
