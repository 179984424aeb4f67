/*
 * Shows a ranking list for the type given in the APP_BUNDLE_KEY argument, with a loading overlay
 * and an empty-state layout. initView binds the views and builds the adapter for that type, and
 * initData issues the first request. loadRank sends an encrypted JSON body with the type and the
 * current account id. Its success callback keeps the whole response for getLeaderBoard and
 * flattens the five rank groups into rankList for the list, leaving out the first three entries of
 * the first group.
 */
package com.tj.dasheng.ui.bbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshBase;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.LeaderboardAdapter;
import com.tj.dasheng.entity.LeaderBoarBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.views.PagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardFragment extends PagerFragment {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TextView emptyTextView;
    private LinearLayout emptyLayout;
    private int fundType;
    private LeaderboardAdapter adapter;
    private LeaderBoarBean leaderBoard;
    private List<LeaderBoarBean.RankBean> rankList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leader_board;
    }

    @Override
    protected void initView(View view) {
        // The loading overlay shown here is hidden by either callback of loadRank.
        showLoading(R.id.root);
        fundType = getArguments().getInt("APP_BUNDLE_KEY");
        Logger.logError("mFundType==" + fundType);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        emptyTextView = (TextView) view.findViewById(R.id.home_bottom_empty_tv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        listView = pullToRefreshListView.getRefreshableView();
        // With the mode DISABLED the pull gesture is off, although the refresh listener is still
        // attached.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(createRefreshListener());
        adapter = new LeaderboardAdapter(fundType);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        loadRank(fundType + "");
    }

    /**
     * Returns the last non-null response, or null before the first successful load; a null
     * response never overwrites an earlier one.
     */
    public LeaderBoarBean getLeaderBoard() {
        return leaderBoard;
    }

    private void loadRank(final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("memberId", UserInfoUtils.UserSession.accountId);
            String requestBody = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchLeaderBoard(requestBody).compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<LeaderBoarBean>() {
                @Override
                public void onSuccess(LeaderBoarBean leaderBoarBean) {
                    hideLoading();
                    if (leaderBoarBean != null) {
                        LeaderboardFragment.this.leaderBoard = leaderBoarBean;
                    }

                    // Cleared before refilling so that repeated loads do not append duplicates.
                    rankList.clear();

                    // Entries 0 to 2 of rank1 are left out. With a rank1 of size 5, subList(3, 5)
                    // adds only its last two entries; a rank1 of three or fewer entries adds
                    // nothing.
                    if (leaderBoarBean != null && leaderBoarBean.getRank1() != null && leaderBoarBean.getRank1().size() > 3) {
                        rankList.addAll(leaderBoarBean.getRank1().subList(3, leaderBoarBean.getRank1().size()));
                    }
                    // rank2 through rank5 are appended whole, in that order, after what is left of
                    // rank1.
                    if (leaderBoarBean != null && leaderBoarBean.getRank2() != null && leaderBoarBean.getRank2().size() > 0) {
                        rankList.addAll(leaderBoarBean.getRank2());
                    }
                    if (leaderBoarBean != null && leaderBoarBean.getRank3() != null && leaderBoarBean.getRank3().size() > 0) {
                        rankList.addAll(leaderBoarBean.getRank3());
                    }
                    if (leaderBoarBean != null && leaderBoarBean.getRank4() != null && leaderBoarBean.getRank4().size() > 0) {
                        rankList.addAll(leaderBoarBean.getRank4());
                    }
                    if (leaderBoarBean != null && leaderBoarBean.getRank5() != null && leaderBoarBean.getRank5().size() > 0) {
                        rankList.addAll(leaderBoarBean.getRank5());
                    }

                    // The list shows if any group contributed an entry; otherwise the empty layout
                    // and its message take its place.
                    if (rankList != null && rankList.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setData(rankList);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂时还没有记录哦~~");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failure always switches to the empty layout, even if earlier rows were on
                    // screen.
                    hideLoading();
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTextView.setText("暂时还没有记录哦~~");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private PullToRefreshBase.OnRefreshListener createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Completes the refresh indicator at once, without waiting for the request to
                // return.
                pullToRefreshListView.onRefreshComplete();
                loadRank(fundType + "");
            }
        };
    }
}
