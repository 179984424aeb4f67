/*
 * Shows a paged list of records from fetchOrderBill for a chosen date range, plus a recharge
 * banner that is shown or hidden depending on whether any fund records exist. onCreateView
 * inflates once and sets a default range in Unix seconds. onResume resets to page 0 and reloads
 * both the list and the banner. Pulling up requests the next page. Picking a date, or receiving
 * event 2 or 105, reloads from page 0. All these paths share page, startTime, endTime and the
 * adapter. loadDeals' callback replaces the adapter's items on page 0 and appends to them on later
 * pages.
 */
package com.tj.dasheng.ui.transaction;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.DealCloseWareHouseAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.DateUtils;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDealFragmentNew extends CommonFragment {


    @BindView(R.id.home_bottom_empty_tv)
    TextView mEmpty;
    @BindView(R.id.ll_no_data)
    LinearLayout mEmptyLayout;

    @BindView(R.id.layout_recharge_tip)
    LinearLayout mLinRechargeTip;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mListView;
    @BindView(R.id.txt_data_goto)
    TextView txtDataGoto;

    @BindView(R.id.txt_start_data)
    TextView txtStartData;
    @BindView(R.id.txt_end_data)
    TextView txtEndData;
    /**
     * Holds the latest picker so the custom finish and cancel buttons, created inside the builder,
     * can reach it. Each showDatePicker call replaces it.
     */
    private TimePickerView timePicker;

    /**
     * Kept when the view is recreated, so inflation, binding and list setup happen only once;
     * later onCreateView calls return the same view.
     */
    private View rootView;

    /**
     * The range bounds are Unix seconds written as decimal strings and sent as open_time and
     * close_time.
     */
    private String startTime;
    private String endTime;

    /**
     * Zero-based page number sent with each request. It is reset to 0 on resume, on a date pick
     * and on events, and advanced by pull-up.
     */
    private int page;

    private DealCloseWareHouseAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // resolved against the container.
            rootView = inflater.inflate(R.layout.fragment_transaction_deal_new, null);
            ButterKnife.bind(this, rootView);
            initListView();
        }
        // Example: with now = 1,000,000 s, endTime is 1,086,400 (one day ahead) and startTime is
        // 481,600 (six days back). This runs on every onCreateView, so any range picked earlier is
        // reset when the view is recreated.
        endTime = "" + (System.currentTimeMillis() / 1000 + 60 * 60 * 24);
        startTime = "" + (System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 6);

        AppCommonUtils.applyDinFont(txtStartData, getContext());
        AppCommonUtils.applyDinFont(txtEndData, getContext());
        // The end label shows the literal today text rather than a date. onViewClicked and the
        // picker callback both test for that exact text.
        updateDateText();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**统计页面名称**/
        MobclickAgent.onPageStart("TransactionDealFragmentNew");
        // Every return to the fragment starts again from the first page, which replaces the list
        // rather than appending to it.
        page =0;

        loadDeals();

        checkRechargeTip();
    }

    /**
     * Requests the first 30 fund records of type 0 only to learn whether any exist. A non-empty
     * list hides the recharge banner; a null or empty list, or any failure, shows it.
     */
    private void checkRechargeTip() {
        JSONObject requst = new JSONObject();
        try {
            requst.put("page", 0);
            requst.put("type", 0);
            requst.put("page_size", 30);
            // The JSON body is encrypted before it is sent. If put throws a JSONException, no
            // request is made and the banner keeps its current visibility.
            ApiClient.getInstance().getApiService().fetchFundDetails(RequestEncryptor.encrypt(requst.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<FundDetailBean>>() {
                        @Override
                        public void onSuccess(List<FundDetailBean> list) {
                            if (list != null && list.size() > 0) {
                                mLinRechargeTip.setVisibility(View.GONE);
                            } else {
                                mLinRechargeTip.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mLinRechargeTip.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        adapter = new DealCloseWareHouseAdapter(getContext());
        // Only pulling from the end is enabled, so the pull-down callback stays empty and paging
        // is driven by pull-up alone.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
//页面刷新下拉

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
//页面刷新上拉
                Logger.logDebug("上拉");
                // The page number advances before the request and is rolled back when the
                // request fails, but not when it returns nothing.
                page++;
                loadDeals();
            }
        });
    }

    private void updateDateText() {
        // The start label is formatted from the startTime seconds, while the end label always
        // shows the today text, whatever endTime holds.
        txtEndData.setText("今天");
        txtStartData.setText(DateUtils.formatSecondsDate(startTime + ""));
    }

    /**
     * Requests one page of 20 records for the current range. requestPage captures the page at call
     * time, so the callback acts on the page it actually asked for even if page has changed since.
     */
    private void loadDeals() {
        JSONObject requst = new JSONObject();
        try {
            requst.put("open_time", startTime);
            requst.put("close_time", endTime);
            requst.put("page", page);
            requst.put("page_size", 20);
            final int requestPage = page;
            ApiClient.getInstance().getApiService().fetchOrderBill(RequestEncryptor.encrypt(requst.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<DealCloseWareHouseEntity>>() {
                        @Override
                        public void onSuccess(List<DealCloseWareHouseEntity> list) {
                            mListView.onRefreshComplete();
                            if (list != null && list.size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                mEmptyLayout.setVisibility(View.GONE);
                                // Records with type 2 are dropped here, so a page can show fewer
                                // than 20 rows. A page made only of type 2 records still takes
                                // this branch and hides the empty view.
                                List<DealCloseWareHouseEntity> dealCloseWareHouseEntities = new ArrayList<>();
                                for (DealCloseWareHouseEntity data : list) {
                                    if (data.type != 2) {
                                        dealCloseWareHouseEntities.add(data);
                                    }
                                }
                                if (requestPage == 0) {
                                    adapter.setItems(dealCloseWareHouseEntities);
                                } else {
                                    // Later pages hold older deals, so they go after the rows shown.
                                    adapter.getItems().addAll(dealCloseWareHouseEntities);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A null or empty first page clears the list and shows the empty
                                // message. An empty later page only shows a toast.
                                if (requestPage == 0) {
                                    adapter.clear();
                                    mListView.setVisibility(View.GONE);
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                    mEmpty.setText("暂时还没有记录哦~~");
                                } else {
                                    ToastUtils.showToast("没有更多数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mListView.onRefreshComplete();
                            // A failed first page clears every item; a failed later page is
                            // rolled back so the next pull-up asks for it again.
                            if (requestPage == 0) {
                                adapter.clear();
                            } else if (page == requestPage) {
                                page = requestPage - 1;
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.txt_start_data, R.id.txt_end_data,R.id.layout_recharge_tip})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any picker opens or any event is tracked.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_recharge_tip:
                startActivity(RechargeActivity.class);
                break;
            case R.id.txt_start_data:
                EventTracker.onEvent(getActivity(), UmengEnum.DEAL_MAKE_DATE);
                // Type 0 opens the start picker, preselected on the shown start date. That label
                // must hold year-month-day separated by dashes.
                showDatePicker(txtStartData.getText().toString().trim(), 0, txtStartData);
                break;
            case R.id.txt_end_data:
                EventTracker.onEvent(getActivity(), UmengEnum.DEAL_MAKE_DATE);
                // The end label may show the today text instead of a date, so today's date is
                // formatted from the clock to seed the picker.
                if (txtEndData.getText().toString().trim().equals("今天")) {
                    showDatePicker(DateUtils.formatSecondsDate(System.currentTimeMillis() / 1000 + ""), 1, txtEndData);
                } else {
                    showDatePicker(txtEndData.getText().toString().trim(), 1, txtEndData);
                }
                break;
        }
    }

    /**
     * @param type       0 开始时间  1 结束时间
     */
    private void showDatePicker(String defultDate, final int type, final TextView dataNIev) {

        // Dates are parsed as year-month-day split on '-'. Calendar months count from 0, hence the
        // -1. A label without three numeric parts throws here.
        String[] mothTime = DateUtils.todayParts();
        String[] defultStr = defultDate.split("-");
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        //开始选择时间不能大于当前时间
        if (type == 0) {
            selectedDate.set(Integer.valueOf(defultStr[0]), Integer.valueOf(defultStr[1]) - 1, Integer.valueOf(defultStr[2]));
            // The start picker's lower bound is a fixed constant date; the month argument 0 means
            // January.
            startDate.set(2018, 0, 1);
        } else {
            //结束选择时间不能小于开始时间
            String[] staTime = txtStartData.getText().toString().trim().split("-");
            // The end picker's lower bound is the start date currently shown, so the end cannot be
            // picked before it.
            startDate.set(Integer.valueOf(staTime[0]), Integer.valueOf(staTime[1]) - 1, Integer.valueOf(staTime[2]));

            // The given end date is preselected only when it is not before the start; otherwise the start.
            if (DateUtils.isBeforeOrSame(txtStartData.getText().toString().trim(), defultDate)) {
                selectedDate.set(Integer.valueOf(defultStr[0]), Integer.valueOf(defultStr[1]) - 1, Integer.valueOf(defultStr[2]));
            } else {
                selectedDate.set(Integer.valueOf(staTime[0]), Integer.valueOf(staTime[1]) - 1, Integer.valueOf(staTime[2]));
            }

        }
        Calendar endDate = Calendar.getInstance();
        // For both pickers the upper bound is today, taken from DateUtils.todayParts.
        endDate.set(Integer.valueOf(mothTime[0]), Integer.valueOf(mothTime[1]) - 1, Integer.valueOf(mothTime[2]));
        // The picker shows only year, month and day wheels (see setType), opens on selectedDate,
        // is limited to startDate..endDate and attaches to the activity's content view. Because
        // the picked Date carries no time of day, the time is added through the suffixes below.
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
//选中事件回调

                dataNIev.setText(DateUtils.formatDate(date));
                // If a real end date is shown and it now lies before the start, the end label and
                // endTime are moved to the picked date so the range never runs backwards.
                if (!txtEndData.getText().toString().trim().equals("今天")) {
                    if (!DateUtils.isBeforeOrSame(txtStartData.getText().toString().trim(), txtEndData.getText().toString().trim())) {
                        txtEndData.setText(DateUtils.formatDate(date));
                        endTime = DateUtils.toTimestampSeconds(txtEndData.getText().toString().trim() + "-23-59-59");
                    }
                }
                if (type == 0) {
                    // Start becomes the first second and end the last second of the chosen day.
                    // The suffixes are hour-minute-second parts passed to DateUtils.toTimestampSeconds.
                    startTime = DateUtils.toTimestampSeconds(txtStartData.getText().toString().trim() + "-00-00-00");
                } else {
                    endTime = DateUtils.toTimestampSeconds(txtEndData.getText().toString().trim() + "-23-59-59");
                }
                // Any pick restarts from the first page, so the list is replaced with results for
                // the new range.
                page = 0;
                loadDeals();
            }
        }).setDate(selectedDate)
                .setTextColorCenter(0xff333333)
                .setLineSpacingMultiplier(1.8f)
                .setContentTextSize(20)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override

                    public void customLayout(View v) {

                        // The custom layout supplies its own buttons. Finish calls returnData
                        // before dismiss so that onTimeSelect fires with the wheels' current date.
                        // Cancel only dismisses and leaves the range unchanged.
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);

                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Lets the GrowingIO agent record the tap before the handler acts.
                                VdsAgent.onClick(this, v);
                                timePicker.returnData();

                                timePicker.dismiss();
                            }

                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                timePicker.dismiss();
                            }
                        });

                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(40, 0, -40, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xffe7e7e7)
                .setDecorView(((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)))
                .build();
        TimePickerView picker = timePicker;
        picker.show();
        // GrowingIO show-tracking hooks
        boolean handled = false;
        // Each GrowingIO hook runs only if TimePickerView is of the named platform type. handled
        // stops the later checks once one of them matches.
        if (VdsAgent.isRightClass("com/bigkoo/pickerview/view/TimePickerView", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) picker);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/bigkoo/pickerview/view/TimePickerView", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) picker);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/bigkoo/pickerview/view/TimePickerView", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) picker);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/bigkoo/pickerview/view/TimePickerView", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) picker);
        }
    }

    /**
     * Events 2 and 105 both reload from page 0 with the current range. Other codes are handled
     * only by the superclass.
     */
    @Override
    public void onEventReceived(int code, Bundle bundle) {
        super.onEventReceived(code, bundle);
        switch (code) {
            case 2:
                page = 0;
                loadDeals();
                break;
            case 105:
                page = 0;
                loadDeals();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only the superclass runs here. rootView stays referenced, so the next onCreateView
        // reuses it without binding again.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the page is tracked between resume and pause.
        MobclickAgent.onPageEnd("TransactionDealFragmentNew");
    }
}
