/*
 * Shows a paged list of messages from fetchToBuyMessages in a RecyclerView, 10 per page, and loads
 * the next page when the user scrolls near the bottom. onCreateView inflates once;
 * createLoadingPage binds the views and layout manager, then removeLoadingPage attaches the
 * adapter and scroll listener and makes the first load. The fields page, isLoading and hasMore
 * together decide when scrolling triggers a load. loadOrders sets isLoading, its callbacks clear
 * it, and failures roll page back. Each item gets a view type from its progress value before it is
 * added.
 */
package com.tj.dasheng.ui.trade;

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
import com.tj.dasheng.adapter.HomeOderAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HomeOderMessageBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeOderFragment extends CommonFragment {

    private HomeOderAdapter adapter;
    /**
     * Read by the scroll listener to find the last visible position and the item count.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Number of the most recently requested page. It is raised before a next-page request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so repeated scroll events cannot start a second load.
     */
    private boolean isLoading;
    /**
     * Cleared when a page comes back empty. Only a successful refresh sets it back to true.
     */
    private boolean hasMore = true;

    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyText;

    /**
     * The adapter holds this same list, so each change here is followed by notifyDataSetChanged.
     */
    private List<HomeOderMessageBean> orders = new ArrayList<>();

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_myself_invitation, null);
            // This order is required: createLoadingPage sets recyclerView and layoutManager, which
            // removeLoadingPage uses.
            createLoadingPage();
            removeLoadingPage();
        }

        return rootView;
    }

    private void removeLoadingPage() {
        adapter = new HomeOderAdapter(this.orders);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Fires when the last visible position reaches the second-to-last item while
                // scrolling down, no load is running, and more pages may exist. For example, with
                // 10 items, count − 2 = 8, so showing position 8 requests page 2.
                if(layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2 && dy > 0 && !isLoading && hasMore){
                    page++;
                    loadOrders(false, page);
                }
            }
        });

        // The first load is a refresh of page 1, which replaces the list.
        loadOrders(true, 1);
    }

    private void createLoadingPage() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyView = rootView.findViewById(R.id.empty_root);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The parameter page shadows the field, so the field is changed only through
     * HomeOderFragment.this.page.
     */
    private void loadOrders(final boolean refresh, final int page){
        isLoading = true;
        JSONObject obj = new JSONObject();
        try{
            obj.put("row", page+"");
            obj.put("pageSize", "10");
            // Both values are sent as strings, and the JSON is encrypted with encryptAlt before
            // the request.
            ApiClient.getInstance().getApiService().fetchToBuyMessages(RequestEncryptor.encryptAlt(obj.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<HomeOderMessageBean>>() {
                        @Override
                        public void onSuccess(List<HomeOderMessageBean> orderMessageBeen) {
                            isLoading = false;
                            if(orderMessageBeen != null && orderMessageBeen.size() > 0){
                                for(HomeOderMessageBean bean : orderMessageBeen){
                                    // Progress "2" or an empty or null progress gives item type 1.
                                    // Any other non-empty value gives type 2; for example, "3"
                                    // gives 2.
                                    if(!TextUtils.isEmpty(bean.progress)){
                                        if("2".equals(bean.progress)){
                                            bean.setItemType(1);
                                        } else {
                                            bean.setItemType(2);
                                        }
                                    } else {
                                        bean.setItemType(1);
                                    }
                                }

                                // A refresh resets page and hasMore and replaces the list. A
                                // next-page load appends to it.
                                if(refresh){
                                    HomeOderFragment.this.page = 1;
                                    hasMore = true;
                                    HomeOderFragment.this.orders.clear();
                                    HomeOderFragment.this.orders.addAll(orderMessageBeen);
                                } else {
                                    HomeOderFragment.this.orders.addAll(orderMessageBeen);
                                }

                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page ends paging. The empty view appears only if the
                                // adapter holds no items, so earlier pages stay visible.
                                hasMore = false;
                                if(adapter != null && adapter.getItemCount() == 0){
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            isLoading = false;
                            // A failed next page is rolled back so the next scroll asks for it
                            // again. For example, if page 3 fails, page returns to 2 and the next
                            // trigger raises it to 3.
                            if(!refresh){
                                HomeOderFragment.this.page--;
                            }
                            if(adapter != null && adapter.getItemCount() == 0){
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setText("暂无数据");
                            }
                        }
                    });
        } catch (Exception ex){
            // An exception while building or subscribing gets the same rollback as onFailure but
            // leaves the views unchanged.
            ex.printStackTrace();
            isLoading = false;
            if(!refresh){
                HomeOderFragment.this.page--;
            }
        }
    }

}
