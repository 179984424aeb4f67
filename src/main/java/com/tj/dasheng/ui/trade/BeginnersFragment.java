/*
 * Shows a pull-to-refresh list of articles of one type. initView reads a category number from the
 * arguments and connects the list, the empty view and the adapter. lazyLoad, which comes from
 * PagerFragment, maps the category to an article type string and starts a load. Each load, whether
 * the first one or one started by a pull, asks for articles of that type with a page size of 100.
 * It then gives the results to the adapter, or shows the empty view when no articles come back.
 * The start and end of the page are reported to the analytics agent in onResume and onPause.
 */
package com.tj.dasheng.ui.trade;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.BeginnersAdapter;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeginnersFragment extends PagerFragment {

    /**
     * Read from the "home_beginners" argument; only 17, 18 and 19 change the article type.
     */
    private int category;
    private PullToRefreshListView listView;
    private View emptyView;
    private TextView emptyText;

    private BeginnersAdapter adapter;
    /**
     * Sent as the "type" parameter; it stays "5" for any category other than 18 or 19.
     */
    private String articleType = "5";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beginners;
    }

    @Override
    protected void initView(View convertView) {
        // The arguments must be set or this throws; if the key is missing, getInt returns 0 and
        // the type stays "5".
        category = getArguments().getInt("home_beginners");

        listView = (PullToRefreshListView) convertView.findViewById(R.id.pullToRefreshListView);
        ListView listView1 = listView.getRefreshableView();
        // A refresh starts only when the user pulls down from the top of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes right away, before the request is sent, so it does
                // not wait for the response.
                listView.onRefreshComplete();
                loadArticles();
            }
        });

        emptyView = convertView.findViewById(R.id.empty_root);
        emptyText = (TextView) convertView.findViewById(R.id.empty_tv);

        adapter = new BeginnersAdapter(listView1, getContext(), 1);
        listView1.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // map the page category to the article type requested from the server
        if (17 == category) {
            // These are separate ifs, but the categories differ, so at most one matches; for
            // example, 18 gives "6".
            articleType = "5";
        }
        if (18 == category) {
            articleType = "6";
        }
        if (19 == category) {
            articleType = "7";
        }
        loadArticles();
    }


    private void loadArticles() {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Only type changes between loads; row and pageSize are fixed, so each refresh sends
            // the same request again.
            paramsMap.put("type", articleType);
            paramsMap.put("row", "1");
            paramsMap.put("pageSize", "100");
            ApiClient.getInstance().getApiService().fetchArticleList(paramsMap).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<BBSArticleListBean>>() {
                @Override
                public void onSuccess(List<BBSArticleListBean> datas) {
                    // A null or empty result shows the empty view and clears earlier adapter data.
                    if (datas != null && datas.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(datas);
                    } else {
                        adapter.setData(new ArrayList<BBSArticleListBean>());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } catch (Exception e) {
            // An exception while building or subscribing to the request is printed, and the list
            // and empty view stay as they were.
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the analytics
        // agent pairs the two calls.
        MobclickAgent.onPageEnd("BeginnersFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeginnersFragment");
    }
}
