/*
 * Shows the newest profit-square entries in a linear layout. The view is inflated once, then a
 * request with fixed paging values fetches the list, which is cached under a Reservoir key and
 * passed to TradeProfitSquareBinder. If the request fails, the last cached list is read back and
 * bound instead, so stale data can show rather than nothing. Event type 6 runs the same load
 * again.
 */
package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anupcowkur.reservoir.Reservoir;
import com.app.commonlibrary.utils.GsonTypes;
import com.tj.dasheng.R;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.entity.ProfitSquareBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新交易消息
 */

public class NewestMessageFragment extends CommonFragment {
    private View rootView;
    private LinearLayout newestLayout;
    List<ProfitSquareBean> messages = new ArrayList();
    /**
     * Gson needs this full generic type to rebuild the cached List<ProfitSquareBean> on the
     * failure path.
     */
    Type messagesType = new GsonTypes.TypeToken<List<ProfitSquareBean>>() {
    }.getType();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per instance, so a later onCreateView reuses it and
        // repeats neither the lookup nor the request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_newest_message, null);
            // This runs before the load so that newestLayout is set before either callback binds
            // into it.
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    private void removeLoadingPage() {
        newestLayout = (LinearLayout) rootView.findViewById(R.id.ll_newest);
    }

    private void createLoadingPage() {
        loadNewestMessages();
    }

    private void loadNewestMessages() {
        Map<String, String> map = new HashMap<>(2);
        try {
            map.put("row", "1");
            map.put("pageSize", "2");

            ApiClient.getInstance().getApiService().fetchProfitSquare(map).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<ProfitSquareBean>>() {
                        @Override
                        public void onSuccess(List<ProfitSquareBean> list) {
                            // A null or empty reply leaves both the shown entries and the cache
                            // untouched.
                            if (list != null && list.size() > 0) {
                                messages.clear();
                                messages.addAll(list);
                                try {
                                    // The list that gets bound is the one cached, so the failure
                                    // fallback matches the last good reply. A write error is only
                                    // logged, and binding still happens.
                                    Reservoir.put("reservoir_newest", messages);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                TradeProfitSquareBinder.bindProfitSquareList(messages, newestLayout);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // fall back to the cached list
                            try {
                                // If nothing has been cached yet, a failure binds nothing and the
                                // layout stays as it was.
                                if (Reservoir.contains("reservoir_newest")) {
                                    List<ProfitSquareBean> list = Reservoir.get("reservoir_newest", messagesType);
                                    TradeProfitSquareBinder.bindProfitSquareList(list, newestLayout);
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
    public void onEventReceived(int type, Bundle bundle) {
        super.onEventReceived(type, bundle);
        // Only event type 6 triggers a reload here. Other types get only the base class call
        // above.
        switch (type) {
            case 6:
                loadNewestMessages();
                break;
            default:
                break;
        }
    }
}
