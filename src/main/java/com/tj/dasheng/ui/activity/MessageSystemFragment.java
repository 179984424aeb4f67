/*
 * Shows system messages as a paged list that loads more on scroll, and sends a tap on a message to
 * a web page, an article or the vouchers screen. onCreateView inflates the layout once and reuses
 * it. createLoadingPage then finds the views and sets a vertical layout manager, and
 * removeLoadingPage wires the adapter, scroll listener and click listener before asking for page
 * 1. Each loadMessages call sets isLoading; its callbacks clear it, replace or append to the
 * shared messages list, and pass that list to the adapter. The scroll listener reads pageIndex and
 * noMoreData to pick the next page and to stop after an empty page.
 */
package com.tj.dasheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.adapter.SystemMessageAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.NewMessageBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.ui.usercenter.VouchersActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageSystemFragment extends CommonFragment implements SystemMessageAdapter.OnMessageClickListener {

    private View rootView;
    private SystemMessageAdapter messageAdapter;
    private RecyclerView messageRecyclerView;
    private View emptyView;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter: a refreshed page replaces its contents, later pages are
     * appended, and the same list object goes to setData each time.
     */
    private List<NewMessageBean> messages = new ArrayList<>();
    /**
     * Last page number asked for; it starts at 1 because the first load requests page 1, and a
     * refresh sets it back to 1 when that page returns data.
     */
    private int pageIndex = 1;
    /** True while a page request is running. */
    private boolean isLoading;
    /** True once a page came back empty, so no further pages are requested on scroll. */
    private boolean noMoreData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a recreated fragment view returns the same
        // hierarchy without setting up or loading the list again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myself_invitation, null);
            // createLoadingPage must run first, because removeLoadingPage sets the adapter on the
            // RecyclerView and reads the layout manager that it creates.
            createLoadingPage();
            removeLoadingPage();

        }
        return rootView;

    }

    /**
     * 设置适配器和滚动加载，并加载第一页
     */
    private void removeLoadingPage() {
        messageAdapter = new SystemMessageAdapter(getActivity());
        messageRecyclerView.setAdapter(messageAdapter);
        messageRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的item的位置
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                //数据的总数等于最后一个item的position+1
                int itemCount = layoutManager.getItemCount();
                // Loading starts once the second-to-last item is visible: with 10 items lastIndex
                // is 8, so showing position 8 or 9 while scrolling down asks for the next page.
                int lastIndex = itemCount - 2;

                if (lastVisiblePosition >= lastIndex) {
                    //滑动时向上滑动
                    if (dy > 0 && !isLoading && !noMoreData) {
                        // The field is advanced before the request and stepped back if that request
                        // fails.
                        pageIndex++;
                        // With pageIndex at 1, the first scroll to the end requests page 2, and
                        // isLoading blocks further requests until a callback returns.
                        loadMessages(false, pageIndex);
                    }
                }
            }
        });

        messageAdapter.setOnMessageClickListener(this);

        // The first load runs in refresh mode, so a non-empty page 1 replaces any existing
        // messages and clears noMoreData.
        loadMessages(true, 1);
    }

    /**
     * 初始化列表视图
     */
    private void createLoadingPage() {
        messageRecyclerView = rootView.findViewById(R.id.recycleView);
        emptyView = rootView.findViewById(R.id.empty_root);
        emptyText = rootView.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onMessageClick(NewMessageBean bean) {
        // A message with no type, or a type other than "1", "2" or "3", is ignored.
        if (bean != null) {
            if (TextUtils.isEmpty(bean.sysMsgType)) return;
            switch (bean.sysMsgType) {
                case "1":
                    // For type 1 the account id is appended to sysMsgUrl: a URL that already has a
                    // query string, such as page?x=1, becomes page?x=1&memberId=<id>; otherwise
                    // "?memberId=" starts the query.
                    if (!TextUtils.isEmpty(bean.sysMsgUrl)) {
                        //打开网页，附带memberId参数
                        if (bean.sysMsgUrl.contains("?"))
                            AppCommonUtils.openUrl(getActivity(), bean.sysMsgUrl + "&memberId=" + UserInfoUtils.UserSession.accountId);
                        else {
                            AppCommonUtils.openUrl(getActivity(), bean.sysMsgUrl + "?memberId=" + UserInfoUtils.UserSession.accountId);
                        }
                    }
                    break;
                case "2":
                    //跳转到文帖详情
                    if (!TextUtils.isEmpty(bean.sysMsgArticleId)) {
                        // Type 2 opens ArticleDetailActivity with the id under the "articleId"
                        // extra; an empty id does nothing.
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        intent.putExtra("articleId", bean.sysMsgArticleId);
                        startActivity(intent);
                    }
                    break;
                // Type 3 opens VouchersActivity with no extra data.
                case "3":
                    //跳转到优惠券列表
                    startActivity(VouchersActivity.class);
                    break;
            }
        }

    }

    /**
     * 获取消息
     *
     * @param refresh
     * @param pageIndex
     */
    private void loadMessages(final boolean refresh, int pageIndex) {
        // The page number is sent as "row" with a fixed page size of 10, both as strings. The JSON
        // text is encrypted by RequestEncryptor before fetchSystemMessages is called, and the
        // stream passes through RxSchedulers.applySchedulers before subscribing.
        JSONObject jsonObject = new JSONObject();
        // Set before the request so the scroll listener cannot start a second one; each callback
        // and the catch block clear it.
        isLoading = true;
        try {
            jsonObject.put("row", String.valueOf(pageIndex));
            jsonObject.put("pageSize", "10");
            ApiClient.getInstance().getApiService()
                    .fetchSystemMessages(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<NewMessageBean>>() {
                        @Override
                        public void onSuccess(List<NewMessageBean> list) {
                            isLoading = false;
                            // A page with fewer than 10 items still counts as data. Only an empty
                            // page sets noMoreData, so paging stops after one more request past
                            // the last full page.
                            if (list != null && list.size() > 0) {
                                if (refresh) {
                                    // A refresh restarts paging at page 1 and replaces the list
                                    // instead of appending to it.
                                    MessageSystemFragment.this.pageIndex = 1;
                                    noMoreData = false;
                                    messages.clear();
                                    messages.addAll(list);
                                } else {
                                    messages.addAll(list);
                                }
                                // The list is made visible again in case an earlier empty or
                                // failed load had shown the empty view.
                                messageRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                messageAdapter.setData(messages);
                            } else {
                                //最后一页
                                noMoreData = true;
                                // An empty page while items are already shown leaves them on
                                // screen; the no-data view appears only when the adapter holds
                                // nothing.
                                if (messageAdapter != null) {
                                    if (messageAdapter.getItemCount() == 0) {
                                        messageRecyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        emptyText.setText("暂无数据");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            isLoading = false;
                            // Only a failed scroll load steps back, and only while the field still
                            // equals the page asked for. For example, page 3 failing while
                            // pageIndex is 3 sets it to 2, so the next scroll asks for page 3
                            // again.
                            if (!refresh && MessageSystemFragment.this.pageIndex == pageIndex) {
                                MessageSystemFragment.this.pageIndex--;
                            }
                            if (messageAdapter != null) {
                                if (messageAdapter.getItemCount() == 0) {
                                    messageRecyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }
                    });


        } catch (Exception e) {
            // An exception while building or sending the request clears isLoading so a later
            // scroll can retry; pageIndex is not stepped back here.
            isLoading = false;
            e.printStackTrace();
        }
    }
}
