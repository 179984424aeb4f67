/*
 * Shows up to three ranking entries in a non-scrolling grid and lets the user follow or unfollow a
 * listed member. Each request body is a JSON object that RequestEncryptor turns into a single
 * string before it is sent. A successful rank reply is trimmed to maxCount, cached under a
 * Reservoir key and given to the adapter; a failed request falls back to the cached list. The
 * adapter reports follow taps through onAttentionChanged, which sends a follow or unfollow request
 * and reloads the ranking on success so the grid shows the new state.
 */
package com.tj.dasheng.ui.trade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anupcowkur.reservoir.Reservoir;
import com.app.commonlibrary.utils.GsonTypes;
import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.ProfitExportAdapter;
import com.tj.dasheng.base.CommonFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盈利排行榜
 */

public class ProfitExportFragment extends CommonFragment implements ProfitExportAdapter.OnAttentionChangeListener {

    private View rootView;
    private ProfitExportAdapter adapter;
    private List<RankListBean> rankList = new ArrayList<>();
    /**
     * Upper bound on the entries shown and cached. See the trimming in onSuccess.
     */
    private int maxCount = 3;
    /**
     * Gson needs this generic type to deserialize the cached list on the failure path.
     */
    Type rankListType = new GsonTypes.TypeToken<List<RankListBean>>() {
    }.getType();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once per instance, so the grid setup and the first load are not
        // repeated on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_profit_export, null);
            removeLoadingPage();
            createLoadingPage();
        }
        return rootView;
    }

    private void removeLoadingPage() {
        // The adapter is wired before the first load so that setItems in the callbacks has a grid
        // to fill. The fragment registers itself as the follow-state listener.
        NoScrollGridView gridView = (NoScrollGridView) rootView.findViewById(R.id.gridView);
        adapter = new ProfitExportAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void createLoadingPage() {
        loadRankList();
    }

    private void loadRankList() {
        JSONObject object = new JSONObject();
        try {
            // This is the only field sent. The whole object is serialized and encrypted into one
            // string.
            object.put("type", "1");
            String encryptStr = RequestEncryptor.encrypt(object.toString());
            ApiClient.getInstance().getApiService().fetchRankDetail(encryptStr).compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<RankListBean>>() {
                        @Override
                        public void onSuccess(List<RankListBean> list) {
                            // A null or empty reply keeps the current items and the cache as they
                            // are.
                            if (list != null && list.size() > 0) {
                                rankList.clear();
                                // With 5 entries, subList(0, 3) keeps the first three, since the
                                // end index is exclusive; with 2 entries, both are kept. addAll
                                // copies the elements into rankList.
                                if (list.size() > maxCount) {
                                    rankList.addAll(list.subList(0, maxCount));
                                } else {
                                    rankList.addAll(list);
                                }
                                try {
                                    // Only the trimmed list is cached, so the fallback also shows
                                    // at most maxCount entries. A write failure is logged and the
                                    // grid still updates.
                                    Reservoir.put("reservoir_profit_export", rankList);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                adapter.setItems(rankList);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // fall back to the cached list
                            try {
                                // If nothing is cached, a failure leaves the grid unchanged.
                                if (Reservoir.contains("reservoir_profit_export")) {
                                    List<RankListBean> list = Reservoir.get("reservoir_profit_export", rankListType);
                                    adapter.setItems(list);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventReceived(int type, Bundle bundle) {
        super.onEventReceived(type, bundle);
        switch (type) {
            case 6:
                loadRankList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttentionChanged(String changedValue, String passiveMbId) {
        // The tap is ignored when there is no account id or the value is empty. "0" sends a follow
        // request; any other non-empty value sends an unfollow request.
        if (!TextUtils.isEmpty(UserInfoUtils.UserSession.accountId) && !TextUtils.isEmpty(changedValue)) {
            if ("0".equals(changedValue)) {
                //关注
                followUser(passiveMbId);
            } else {
                //取消关注
                unfollowUser(passiveMbId);
            }
        }
    }

    private void followUser(String passiveMbId) {
        JSONObject object = new JSONObject();
        try {
            // The body pairs the current account as the follower with the tapped member.
            object.put("mbId", UserInfoUtils.UserSession.accountId);
            object.put("passiveMbId", passiveMbId);
            ApiClient.getInstance().getApiService().addFollow(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            ToastUtils.show("关注成功");
                            // Reloading fetches the ranking again so the grid shows the new follow
                            // state. No item is changed locally.
                            loadRankList();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // On failure the server's message is shown and the grid is left as it
                            // was.
                            ToastUtils.show(message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unfollowUser(String passiveMbId) {
        JSONObject object = new JSONObject();
        try {
            object.put("mbId", UserInfoUtils.UserSession.accountId);
            object.put("passiveMbId", passiveMbId);

            // Same body as in followUser, sent to the cancel call. Success also reloads the
            // ranking.
            ApiClient.getInstance().getApiService().cancelFollow(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            ToastUtils.show("取消关注");
                            loadRankList();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            ToastUtils.show(message);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
