/*
 * Shows a paged list of the user's past hold orders, with a header showing a total amount and
 * total points. Lazy load and pull-to-refresh both go through loadFirstPage, which resets pageNum
 * to 1, while the adapter's load-more callback advances pageNum and asks for the next page.
 * requestHistory encrypts a page/pageSize JSON body and sends it through ApiClient. On success it
 * switches the empty view (first page only), fills the header texts, and replaces or extends
 * dataList before passing it to the adapter. initViews has to run before any request, because the
 * callbacks write to the views it sets up.
 */
package com.tj.dasheng.ui.buywith;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.MeOrderCenterHistoryAdapter;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HistoryOderListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.PagerFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class MeOrderCenterHistoryFragment extends PagerFragment {

    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    @BindView(R.id.view_empty)
    TextView mViewEmpty;

    /**
     * Holds every page loaded so far; a refresh clears it, load-more appends to it, and the same
     * list object is handed to the adapter each time.
     */
    private ArrayList<HistoryOderListBean.ListBean> dataList = new ArrayList<>();
    private MeOrderCenterHistoryAdapter adapter;
    private ListView listView; // 真实的listview对象
    private TextView moneyText;
    private TextView integralText;
    /**
     * Page number of the last request, starting at 1; loadFirstPage resets it and each load-more
     * raises it before sending.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expertordercenterbeing;
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);

        // The inner ListView is the view that takes the header and the adapter's scroll handling,
        // not the pull-to-refresh wrapper.
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        // Only pulling from the start is enabled, so later pages come from the adapter's load-more
        // listener rather than a pull at the end.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(getRefreshListener());
        adapter = new MeOrderCenterHistoryAdapter(getActivity(), listView, getLoadMoreListener());
        pullToRefreshListView.setAdapter(adapter);

        View mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_meordercenterhistory, null);
        initHeader(mHeaderView);
        // The header is added after the adapter is set; its two text views are filled on every
        // successful response.
        listView.addHeaderView(mHeaderView);
    }

    private void initHeader(View view) {

        integralText = (TextView) view.findViewById(R.id.tv_integral);
        moneyText = (TextView) view.findViewById(R.id.tv_money);

        AppCommonUtils.applyDinFont(integralText, getActivity());
        AppCommonUtils.applyDinFont(moneyText, getActivity());
    }

    public MeOrderCenterHistoryAdapter.OnLoadMoreListener getLoadMoreListener() {
        MeOrderCenterHistoryAdapter.OnLoadMoreListener loadMoreListener = new MeOrderCenterHistoryAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(Integer page) {

                // The page argument from the adapter is ignored and the fragment's own counter
                // decides the request; after the first page, pageNum goes from 1 to 2 and page 2
                // is fetched.
                pageNum++;

                requestHistory(false, pageNum);

            }

        };

        return loadMoreListener;
    }

    private PullToRefreshBase.OnRefreshListener getRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The refresh indicator is dismissed at once, before the new data arrives; the
                // null check skips the call once the bound view has been cleared.
                if (pullToRefreshListView != null)
                    pullToRefreshListView.onRefreshComplete();
                loadFirstPage();
            }

        };
    }

    private void loadFirstPage() {
        // Resetting to 1 here means the next load-more asks for page 2.
        pageNum = 1;
        requestHistory(true, pageNum);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first request is made only when the page is lazily loaded, not in initViews.
        loadFirstPage();
    }

    private void requestHistory(final boolean isRefresh, final int page) {


        JSONObject dataJSON = new JSONObject();
        try {
            // Both values are sent as strings, with a fixed page size of 10.
            dataJSON.put("page", String.valueOf(page));
            dataJSON.put("pageSize", "10");

            // The JSON text is encrypted before it is handed to the service; the outcome arrives
            // in onSuccess or onFailure below.
            ApiClient.getInstance().getApiService().fetchMyHistoryHoldOrders(RequestEncryptor.encrypt(dataJSON.toString()))
                    .compose(RxSchedulers.applySchedulers()).subscribeWith(new ApiCallback<HistoryOderListBean>() {

                @Override
                public void onSuccess(HistoryOderListBean result) {

                    // Only page 1 decides between the list and the empty view. A page 1 with 0
                    // items hides the list and shows mViewEmpty, while an empty later page leaves
                    // the list as it is.
                    if (page == 1) {

                        if (null == result || null == result.list || result.list.size() == 0) {

                            pullToRefreshListView.setVisibility(View.GONE);
                            mViewEmpty.setVisibility(View.VISIBLE);

                        } else {

                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            mViewEmpty.setVisibility(View.GONE);
                        }
                    }

                    // The header totals are rewritten on every successful page, falling back to
                    // "--" when a value is null or empty.
                    if (null != result) {

                        if (!TextUtils.isEmpty(result.totalAmount)) {
                            moneyText.setText(result.totalAmount);
                        } else {
                            moneyText.setText("--");
                        }

                        if (!TextUtils.isEmpty(result.totalPoint)) {
                            integralText.setText(result.totalPoint);
                        } else {
                            integralText.setText("--");
                        }

                        // A missing or empty list leaves dataList and the adapter unchanged.
                        if (null != result.list && result.list.size() > 0) {
                            // isRefresh is true only from loadFirstPage, so a refresh replaces the
                            // rows and load-more appends. For example, two pages of 10 give 20
                            // rows until the next refresh cuts them back to 10.
                            if (isRefresh) {
                                dataList.clear();
                                dataList.addAll(result.list);
                            } else {
                                dataList.addAll(result.list);
                            }
                            adapter.setData(dataList);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failures only show the message; the list, header and pageNum are left as
                    // they were.
                    ToastUtils.show(msg);
                }
            });

        } catch (Exception e) {
            // An exception while building the JSON or starting the request is only printed, so no
            // request goes out and the views stay unchanged.
            e.printStackTrace();
        }

    }


}
