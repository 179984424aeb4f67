/*
 * ButterKnife binds the three views, then both the adapter's load-more callback and the pull-down
 * refresh call loadSquare with a page number. Each successful reply either replaces the list (page
 * 1) or appends to it, and the combined list goes back to the adapter. The state shared by the
 * callbacks is row, the last page that loaded, and loading, set while a request is in flight. The
 * screen loads page 1 on creation.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ProfitSquareAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.entity.ProfitSquareBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 盈利广场: the whole profit-square list, 20 a page. Pulling down reloads the first page; scrolling
 * to the end asks the adapter for the next.
 */
public class ProfitSquareActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.empty_root)
    LinearLayout mEmptyRoot;

    private ProfitSquareAdapter adapter;
    /**
     * The one list handed to the adapter on every success, holding all pages loaded so far.
     */
    private List<ProfitSquareBean> squareList = new ArrayList<>();
    /**
     * Page ("row") of the last request, starting at 1.
     */
    private int row = 1;
    /**
     * Set at the start of each request and cleared on success or failure; load-more checks it so a
     * second request for the same page is not started while one is in flight.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_square);
        ButterKnife.bind(this);
        mTitleBar.setTitle("盈利广场");
        ListView listView = mPullToRefreshListView.getRefreshableView();
        adapter = new ProfitSquareAdapter(this, listView, new ProfitSquareAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer pos) {
                // Asks for more only while every loaded page was full: with row 2 and 40 items,
                // page 3 is requested; a short last page, say 35 items, stops further loads.
                if (!loading && squareList.size() == row * 20) {
                    loadSquare(row + 1);
                }
            }
        });
        listView.setAdapter(adapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull indicator is closed at once, before the reload returns.
                mPullToRefreshListView.onRefreshComplete();
                // A refresh does not check loading; page 1 clears the list when its reply arrives.
                loadSquare(1);
            }
        });
        loadSquare(1);
    }

    private void loadSquare(final int page) {
        loading = true;
        // Sends "row" as the page number and "pageSize" as 20, both as strings.
        Map<String, String> map = new HashMap<>(2);
        map.put("row", String.valueOf(page));
        map.put("pageSize", "20");
        ApiClient.getInstance().getApiService().fetchProfitSquare(map).compose(RxSchedulers.ioToMain())
                .subscribe(new ApiCallback<List<ProfitSquareBean>>() {
                    @Override
                    public void onSuccess(List<ProfitSquareBean> list) {
                        loading = false;
                        // row advances only on success, so after a failed page the next load-more
                        // asks for the same page again.
                        row = page;
                        // Page 1 replaces the list; any later page is appended.
                        if (page == 1) {
                            squareList.clear();
                        }
                        // A null reply counts as an empty page, which leaves the list short of row
                        // * 20 and ends load-more.
                        if (list != null) {
                            squareList.addAll(list);
                        }
                        adapter.setItems(squareList);
                        // The empty view follows the list size, while the list view itself is
                        // always shown.
                        mEmptyRoot.setVisibility(squareList.isEmpty() ? View.VISIBLE : View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Clearing the flag on failure lets a later scroll to the end retry.
                        loading = false;
                        ToastUtils.show(msg);
                    }
                });
    }
}
