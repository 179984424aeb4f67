/*
 * Shows a paged list of either followers or followed members, chosen by an integer argument, in a
 * RecyclerView with an empty-state view. initData picks the request type and adapter, attaches a
 * scroll listener that asks for the next page when the user scrolls down near the end, and loads
 * page 1. loadPage routes each load to fetchFans or fetchAttention by fansType. Both fetch methods
 * send an encrypted JSON body with the page and a page size of ten, then merge the results into
 * fansList on the main thread and hand that list to the adapter. The page counter and the
 * isLoading and hasMore flags are shared between the scroll listener and these callbacks, and a
 * page-1 refresh runs on every resume and whenever setUserVisibleHint reports the fragment
 * visible.
 */
package com.tj.dasheng.ui.bbs;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.adapter.FansAttentionAdapter;
import com.tj.dasheng.entity.FansAttentionBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansAndAttentionFragment extends PagerFragment implements FansAttentionAdapter.OnAttentionClickListener {

    private RecyclerView recyclerView;
    private FansAttentionAdapter adapter;
    /**
     * Last page requested: the scroll listener increments it before a load-more, a refresh that
     * returns rows resets it to 1, and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight, so further scrolling does not start another;
     * only the load-more callbacks clear it, not refreshes.
     */
    private boolean isLoading;
    /**
     * Set false when a load-more returns a null or empty list, and true again when a refresh
     * returns rows; while false the scroll listener stops paging.
     */
    private boolean hasMore = true;

    /**
     * Read from the fans_and_attention argument; 32 selects the follower request and 25 the
     * followed request, and any other value makes loadPage send nothing.
     */
    private int fansType;

    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyRoot;
    private LinearLayoutManager layoutManager;

    /**
     * Passed to the adapter at construction: "1" for fansType 32, "2" for 25, and empty for any
     * other value.
     */
    private String requestType = "";
    // 关注和粉丝集合
    private List<FansAttentionBean> fansList = new ArrayList<>();
    protected boolean userVisible;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_attention;
    }

    @Override
    protected void initView(View view) {
        // Needs a non-null arguments bundle; if the key is missing, getInt yields 0, which matches
        // neither list type.
        fansType = getArguments().getInt("fans_and_attention");
        recyclerView=(RecyclerView) view.findViewById(R.id.recycleView);
        emptyRoot = view.findViewById(R.id.empty_root);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        emptyText.setText("暂无数据");
        emptyImage = (ImageView) view.findViewById(R.id.empty_iv);
        emptyImage.setImageResource(R.drawable.ic_transactionhavedwarehouse_empty);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        super.initData();
        //粉丝
        if (32 == fansType) {
            requestType = "1";
        }
        //关注
        if (25 == fansType) {
            requestType = "2";

        }
        // Created only after requestType is chosen, because the adapter receives that string in
        // its constructor.
        adapter = new FansAttentionAdapter(getActivity(), requestType);
        recyclerView.setAdapter(adapter);

        //分页处理
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //布局管理器中最后一个可见的item是倒数第二个，开始加载更多数据
                if (!isLoading && hasMore && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2 && dy > 0) {
                    isLoading = true;
                    page++;
                    loadPage(false,page);
                }
            }
        });

        adapter.setOnAttentionClickListener(this);
        // First load runs as a refresh, so fansList is replaced only if rows come back.
        loadPage(true,1);
    }
    /**
     * The two checks are independent, so a fansType other than 32 or 25 sends no request at all.
     */
    private void loadPage(boolean isRefresh, int page) {
        //粉丝
        if (32 == fansType) {
            fetchFans(isRefresh, page);

        }
        //关注
        if (25 == fansType) {
            fetchAttention(isRefresh, page);
        }
    }

    /**
     * Opens the order-center screen for the tapped member, passing memberId as the manid extra; a
     * null bean or an empty id is ignored.
     */
    @Override
    public void onAttentionClick(FansAttentionBean fansAttentionBean) {
        if (fansAttentionBean==null||TextUtils.isEmpty(fansAttentionBean.memberId))return;
        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
        intent.putExtra("manid",fansAttentionBean.memberId);
        startActivity(intent);
    }

    /**
     * 关注
     */
    private void fetchAttention(final boolean isRefresh, int page) {
        // Sends page and pageSize as strings; the whole JSON text is encrypted into the request
        // body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("pageSize","10");
            String requestBody = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchFollowedMembers(requestBody).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<FansAttentionBean>>() {
                @Override
                public void onSuccess(List<FansAttentionBean> fansAttentionBean) {
                    // A load-more always clears isLoading and sets hasMore from whether this page
                    // had rows. A refresh sets hasMore only when rows came back, so an empty
                    // refresh leaves it unchanged.
                    if (!isRefresh) {
                        isLoading = false;
                        hasMore = fansAttentionBean != null && fansAttentionBean.size() > 0;
                    } else if (fansAttentionBean != null && fansAttentionBean.size() > 0) {
                        hasMore = true;
                    }
                    if (fansAttentionBean != null && fansAttentionBean.size() > 0) {
                        if (isRefresh) {
                            // Only a refresh with rows resets the counter and drops earlier pages;
                            // an empty refresh keeps whatever is already shown.
                            FansAndAttentionFragment.this.page = 1;
                            fansList.clear();
                        }
                        fansList.addAll(fansAttentionBean);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyRoot.setVisibility(View.GONE);
                        if (adapter != null) {
                            // Passes the accumulated fansList, which holds every page loaded since
                            // the last refresh.
                            adapter.setData(fansList);
                        }
                    } else if (adapter != null) {
                        // The empty view appears only when the adapter holds nothing, so an empty
                        // later page leaves existing rows on screen.
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!isRefresh) {
                        isLoading = false;
                        // page here is the parameter, so the shared counter is decremented only if
                        // no newer request has moved it; the same page is then requested again on
                        // the next qualifying scroll.
                        if (FansAndAttentionFragment.this.page == page) {
                            FansAndAttentionFragment.this.page--;
                        }
                    }
                    // A failed refresh also keeps existing rows and shows the empty view only when
                    // the adapter is empty.
                    if (adapter != null) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 粉丝
     */
    private void fetchFans(final boolean isRefresh, int page) {
        // Same flow as fetchAttention, but against the follower endpoint. Both callbacks write the
        // same shared fields, so a change to one usually belongs in the other as well.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("pageSize", "10");
            String requestBody = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchFollowerMembers(requestBody).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<List<FansAttentionBean>>() {
                @Override
                public void onSuccess(List<FansAttentionBean> fansAttentionBean) {
                    if (!isRefresh) {
                        isLoading = false;
                        hasMore = fansAttentionBean != null && fansAttentionBean.size() > 0;
                    } else if (fansAttentionBean != null && fansAttentionBean.size() > 0) {
                        hasMore = true;
                    }
                    if (fansAttentionBean != null && fansAttentionBean.size() > 0) {
                        if (isRefresh) {
                            FansAndAttentionFragment.this.page = 1;
                            fansList.clear();
                        }
                        fansList.addAll(fansAttentionBean);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyRoot.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.setData(fansList);
                        }
                    } else if (adapter != null) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!isRefresh) {
                        isLoading = false;
                        if (FansAndAttentionFragment.this.page == page) {
                            FansAndAttentionFragment.this.page--;
                        }
                    }
                    if (adapter != null) {
                        if (adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyRoot.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重写fragment，切换fragment时使用到
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, page 1 is reloaded, in addition to the reload in
        // onResume.
        if (getUserVisibleHint()) {
            userVisible = true;
            reload();
        } else {
            userVisible = false;
        }
    }

    /**
     *切换到此页面重新刷新数据
     */
    protected void reload() {
        // Protected, so a subclass can change what happens when the page is shown again.
        loadPage(true,1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume; the page counter returns to 1 only if that refresh
        // returns rows.
        loadPage(true, 1);
    }
}
