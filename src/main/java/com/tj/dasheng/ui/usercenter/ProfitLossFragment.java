/*
 * Shows one kind of fund-detail history in a pull-to-refresh list, loading pages of 30 records
 * from an encrypted request. The first time the fragment becomes visible, and on every pull from
 * the top, page 0 is requested and replaces the list. When the adapter asks for more, the next
 * page is requested and appended. Each successful response rebuilds the list for the current
 * fundKey from the accumulated records and hands the whole list to the adapter. The page counter
 * is shared by all three paths, and failed load-more requests step it back. Page start and end are
 * reported to Umeng on resume and pause.
 */
package com.tj.dasheng.ui.usercenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ProfitLossAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfitLossFragment extends PagerFragment {

    /**
     * Read once in initViews. Any value other than 5 or 6 sends no "type" field, and a non-empty
     * response then leaves the adapter and visibility untouched.
     */
    private int fundKey;//5 或 6，决定请求的明细类型
    private PullToRefreshListView pullToRefreshView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ProfitLossAdapter profitLossAdapter;

    /**
     * After each non-empty response, both lists are cleared and only the one matching fundKey is
     * refilled from allDetails. The adapter receives that list.
     */
    private List<FundDetailBean> detailsForType5 = new ArrayList<>();
    private List<FundDetailBean> detailsForType6 = new ArrayList<>();

    /**
     * Holds every record loaded since the last refresh. A refresh replaces its contents and a
     * load-more appends to them.
     */
    private List<FundDetailBean> allDetails = new ArrayList<>();

    /**
     * Zero-based index of the last requested page. Refresh resets it to 0, load-more increments
     * it, and a failed load-more decrements it.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_loss;
    }

    @Override
    protected void initViews(View parentView) {
        // The loading overlay stays over the root view until the first response. Both onSuccess
        // and onFailure hide it.
        showLoading(R.id.root);

        // Bundle.getInt returns 0 when "fund_key" is absent, which matches neither 5 nor 6.
        fundKey = getArguments().getInt("fund_key");
        pullToRefreshView = (PullToRefreshListView) parentView.findViewById(R.id.pullToRefreshListView);
        emptyText = (TextView) parentView.findViewById(R.id.home_bottom_empty_tv);
        emptyLayout = (LinearLayout) parentView.findViewById(R.id.ll_no_data);

        listView = pullToRefreshView.getRefreshableView();
        //添加列表下拉刷新监听事件
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(createRefreshListener());

        // loadMoreListener is a field initializer, so it is already set when the constructor runs
        // here. The adapter calls it to request the next page.
        profitLossAdapter = new ProfitLossAdapter(getContext(), listView, loadMoreListener);
        listView.setAdapter(profitLossAdapter);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Starts from page 0 with refresh=true, so any rows already held are replaced rather than
        // added to.
        page = 0;
        loadDetails(true, page);
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The refresh indicator is closed before the request is sent, so the reload
                // happens without a visible spinner and its result arrives later.
                pullToRefreshView.onRefreshComplete();
                page = 0;
                loadDetails(true, page);
            }
        };
    }

    /***
     * 调取接口获取用户资金明细
     */
    private void loadDetails(final boolean refresh, final int page) {
        // Example: fundKey 5 and page 2 build page=2, type=0, page_size=30. For fundKey 6, "type"
        // is sent as the string "[1,11,12,13]", not as a JSON number.
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
            if (fundKey == 5) {
                params.put("type", 0);
            } else if (fundKey == 6) {
                params.put("type", "[1,11,12,13]");
            }
            params.put("page_size", 30);

            // The JSON text is passed through RequestEncryptor before it reaches fetchFundDetails.
            // The callbacks below change views directly.
            ApiClient.getInstance().getApiService().fetchFundDetails(RequestEncryptor.encrypt(params.toString())).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<FundDetailBean>>() {
                        @Override
                        public void onSuccess(List<FundDetailBean> list) {
                            hideLoading();
                            // A null or empty page leaves allDetails as it is. That is why an
                            // empty last page during load-more keeps the rows already shown.
                            if (list != null && list.size() > 0) {
                                // Refresh replaces the accumulated records and load-more appends.
                                // For example, two full pages give 60 records, and a following
                                // refresh leaves only the 30 of the new page 0.
                                if (refresh) {
                                    allDetails.clear();
                                    allDetails.addAll(list);
                                } else {
                                    allDetails.addAll(list);
                                }
                                detailsForType5.clear();
                                detailsForType6.clear();
                                if (fundKey == 5) {
                                    detailsForType5.addAll(allDetails);
                                    if (detailsForType5 != null && detailsForType5.size() > 0) {
                                        //显示内容页面
                                        listView.setVisibility(View.VISIBLE);
                                        //隐藏空白页面
                                        emptyLayout.setVisibility(View.GONE);
                                        // The adapter receives the whole accumulated list each
                                        // time, not just the newly loaded page.
                                        profitLossAdapter.setItems(detailsForType5);
                                    } else {
                                        //隐藏内容页面
                                        if (profitLossAdapter != null && profitLossAdapter.getCount() == 0) {
                                            listView.setVisibility(View.GONE);
                                            //显示空白页面
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyText.setText("暂时还没有记录哦~~");
                                        }
                                    }
                                }
                                if (fundKey == 6) {
                                    detailsForType6.addAll(allDetails);
                                    if (detailsForType6 != null && detailsForType6.size() > 0) {
                                        //显示内容页面
                                        listView.setVisibility(View.VISIBLE);
                                        //隐藏空白页面
                                        emptyLayout.setVisibility(View.GONE);
                                        profitLossAdapter.setItems(detailsForType6);
                                    } else {
                                        //隐藏内容页面
                                        if (profitLossAdapter != null && profitLossAdapter.getCount() == 0) {
                                            listView.setVisibility(View.GONE);
                                            //显示空白页面
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyText.setText("暂时还没有记录哦~~");
                                        }
                                    }
                                }
                            } else {
                                // The empty view appears only when the adapter currently holds no
                                // items, so an empty response never hides rows already on screen.
                                if (profitLossAdapter != null && profitLossAdapter.getCount() == 0) {
                                    listView.setVisibility(View.GONE);
                                    //显示空白页面
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂时还没有记录哦~~");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // On failure the list and its visibility stay as they were. The loading
                            // view is hidden, the server message shown, and a failed load-more page
                            // is stepped back so it is requested again.
                            if (!refresh && ProfitLossFragment.this.page == page) {
                                ProfitLossFragment.this.page--;
                            }
                            hideLoading();
                            ToastUtils.show(message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the shared page field before requesting it. onFailure steps the field back only
     * if it still equals the page that failed, so a later request that moved it is left alone.
     */
    ProfitLossAdapter.OnLoadMoreListener loadMoreListener = new ProfitLossAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore(Integer current) {
            ProfitLossFragment.this.page++;
            loadDetails(false, page);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so each start reported to Umeng is paired with an
        // end.
        MobclickAgent.onPageEnd("ProfitLossFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfitLossFragment");
    }
}
