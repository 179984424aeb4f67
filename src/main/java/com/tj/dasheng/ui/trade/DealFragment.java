/*
 * Shows up to five type "9" articles in a vertical container, binding them with
 * TradeArticleListBinder. onCreateView inflates once and keeps the view, finds the container, then
 * sends the request. A non-empty response replaces articles, is saved with Reservoir under
 * "reservoir_deal" and is bound. A failed request binds the saved copy when one exists, and event
 * 6 sends the request again.
 */
package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.GsonTypes;
import com.tj.dasheng.R;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealFragment extends CommonFragment {
    private LinearLayout newestLayout;
    private View rootView;
    /**
     * articles keeps the last non-empty response; listType is the List<BBSArticleListBean> type
     * that Reservoir.get needs to read the saved list back.
     */
    List<BBSArticleListBean> articles = new ArrayList<>();
    Type listType = new GsonTypes.TypeToken<List<BBSArticleListBean>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the first call rootView is reused, so recreating the view neither inflates again
        // nor sends another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newest_message, null);
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    /**
     * Only looks up the container; it must run before loadNewestMessages because both callbacks
     * bind into newestLayout.
     */
    private void removeLoadingPage() {
        newestLayout = (LinearLayout) rootView.findViewById(R.id.ll_newest);
    }

    private void createLoadingPage() {
        loadNewestMessages();
    }

    private void loadNewestMessages() {
        // Asks for row "1" with a pageSize of "5"; the capacity matches the three keys.
        Map<String, String> maps = new HashMap<>(3);
        try {
            maps.put("type", "9");
            maps.put("row", "1");
            maps.put("pageSize", "5");
            ApiClient.getInstance().getApiService().fetchArticleList(maps)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<List<BBSArticleListBean>>() {
                        @Override
                        public void onSuccess(List<BBSArticleListBean> beans) {
                            // A null or empty response changes nothing: the layout keeps its
                            // content and the saved copy is not overwritten.
                            if (beans != null && beans.size() > 0) {
                                articles.clear();
                                articles.addAll(beans);
                                try {
                                    // A failed cache write is only logged, and the fresh list is
                                    // still bound.
                                    com.anupcowkur.reservoir.Reservoir.put("reservoir_deal", articles);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                TradeArticleListBinder.bindArticleList(articles, newestLayout);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            try {
                                // With no saved list, a failed request leaves the layout as it is.
                                if (com.anupcowkur.reservoir.Reservoir.contains("reservoir_deal")) {
                                    List<BBSArticleListBean> cache = (List<BBSArticleListBean>) com.anupcowkur.reservoir.Reservoir.get("reservoir_deal", listType);
                                    TradeArticleListBinder.bindArticleList(cache, newestLayout);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventReceived(int event, Bundle bundle) {
        super.onEventReceived(event, bundle);
        switch (event) {
            // Event 6 refetches the list, which rebinds it on success or falls back to the saved
            // copy on failure.
            case 6:
                loadNewestMessages();
                break;
        }
    }
}
