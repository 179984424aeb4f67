/*
 * Lists articles from fetchArticleList in a pull-to-refresh list and switches between the list and
 * an empty view. The root view is inflated once and cached, so a later onCreateView reuses it
 * without rebinding or refetching. The first load and every pull both go through loadArticles,
 * which always requests the same fixed page and replaces whatever is shown. onResume and onPause
 * bracket the screen for Umeng page analytics.
 */
package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.HomeArticleAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlineAndNoticeFragment extends CommonFragment {

    /**
     * Backing list passed to the adapter through setItems. It is cleared and refilled on each
     * non-empty response.
     */
    private List<BBSArticleListBean> articles = new ArrayList<>();

    private HomeArticleAdapter adapter;

    private PullToRefreshListView pullRefreshList;

    private LinearLayout emptyView;

    private ListView listView;
    /**
     * Nothing in this class changes it, so it stays 1 and the test in onFailure always holds.
     */
    private int page = 1;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again on the same fragment instance. The cached view skips a second
        // inflate, rebinding and request.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_headline, null);
            createLoadingPage();
            initData();
        }

        return rootView;
    }

    private void createLoadingPage() {
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_root);
        // The ListView wrapped inside the pull-to-refresh container; the adapter and visibility
        // changes act on it.
        listView = pullRefreshList.getRefreshableView();
        // removeLoadingPage returns a listener whose onLoadMore is empty, so reaching the end of
        // the list loads nothing more.
        adapter = new HomeArticleAdapter(listView, removeLoadingPage());
        listView.setAdapter(adapter);

        pullRefreshList.setOnRefreshListener(createRefreshListener());
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener(){
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The refresh indicator is closed right away, before the request goes out, not
                // when the response arrives.
                pullRefreshList.onRefreshComplete();
                loadArticles();
            }
        };
    }

    private void initData(){
        loadArticles();
    }

    public HomeArticleAdapter.LoadMoreListener removeLoadingPage() {
        return new HomeArticleAdapter.LoadMoreListener(){

            @Override
            public void onLoadMore(Integer position) {
            }
        };
    }

    private void loadArticles(){
        // The parameters are fixed, with row "1" and pageSize "20", so every load fetches the same
        // first 20 items.
        Map<String, String> map = new HashMap<>(3);
        try {
            map.put("type", "9");
            map.put("row", "1");
            map.put("pageSize", 20 + "");
            ApiClient.getInstance().getApiService().fetchArticleList(map)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<BBSArticleListBean>>() {
                        @Override
                        public void onSuccess(List<BBSArticleListBean> bbsArticleListBeen) {
                            // A non-empty result replaces the list; for example, 20 items back
                            // means exactly those 20 are shown. A null or empty result hides the
                            // list and shows the empty view, even if items were shown before.
                            if(bbsArticleListBeen != null && bbsArticleListBeen.size() > 0){
                                articles.clear();
                                articles.addAll(bbsArticleListBeen);
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setItems(articles);
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Because page is always 1, a failed load always swaps the list for
                            // the empty view.
                            if(page == 1) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or subscribing are only printed, and the views stay as
            // they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the time spent on this
        // screen is tracked.
        MobclickAgent.onPageStart("HeadlineAndNoticeFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HeadlineAndNoticeFragment");
    }
}
