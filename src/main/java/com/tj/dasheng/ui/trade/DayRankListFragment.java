/*
 * Shows a daily ranking: one request fetches the ranked entries. The first three go into a header
 * view that is inflated afresh on each non-empty response and filled by bindTopThree, and every
 * entry after index 2 goes to RankListAdapter as an ordinary row. initViews must run before
 * initData, because initData attaches the adapter to the RecyclerView found there and then starts
 * the load. An empty or failed response swaps in the empty-state view only while the adapter
 * reports no items. Tapping a top-three slot passes a login check, then opens the user's own order
 * centre or the ranked member's expert page.
 */
package com.tj.dasheng.ui.trade;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.RankListAdapter;
import com.tj.dasheng.base.LoginRegistHandlePagerFragment;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each top-three click handler passes this instance to AppCommonUtils.checkLogin along with the
 * navigation callback.
 */
public class DayRankListFragment extends LoginRegistHandlePagerFragment {
    private RecyclerView recyclerView;
    private RankListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private View emptyRoot;
    private TextView emptyText;
    /**
     * Holds the whole last non-empty response, top three included. It is cleared and refilled in
     * place, and this same list object is handed to bindTopThree and, as a subList from index 3,
     * to the adapter, so those readers see its current contents.
     */
    private List<RankListBean> rankList = new ArrayList<>();
    /**
     * Set to true or false on every setUserVisibleHint call; it is protected, so subclasses can
     * read it.
     */
    protected boolean isUserVisible;

    @Override
    protected int getLayoutId() {
        // The layout must contain the recycleView, empty_root and empty_tv ids that initViews
        // looks up.
        return R.layout.fragment_fans_attention;
    }

    /**
     * Only finds views and configures the list; the adapter is created later in initData, so
     * recyclerView has no adapter until then.
     */
    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        emptyRoot = view.findViewById(R.id.empty_root);
        emptyText = view.findViewById(R.id.empty_tv);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView treat adapter changes as not altering its own size, so data updates
        // don't relayout the parent.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The adapter is created before loadData so the response callbacks, which add a header and set
     * rows on it, find it in place.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new RankListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    /**
     * Fills header slot one from items.get(0), slot two from items.get(1) and slot three from
     * items.get(2), filling only as many slots as there are items, up to three. Unfilled slots
     * keep the layout's content and get no click handler. The handlers capture items, which is the
     * rankList field, so they read memberId at tap time.
     */
    private void bindTopThree(View view, final List<RankListBean> items) {
        LinearLayout layout_bg = view.findViewById(R.id.layout_bg);

        //横向占满宽
        int height = (int) ((ScreenUtils.getScreenWidth((Context) getActivity()) - ScreenUtils.dpToPx(getActivity(), 30f)) * 158f / 360f);
        // The banner is the screen width less 30dp, with a 360:158 aspect ratio. On a 1080px
        // screen where 30dp is 90px, the width is 990px and the height is 990 * 158 / 360 = 434.5,
        // truncated to 434.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth((Context) getActivity()) - ScreenUtils.dpToPx(getActivity(), 30f), height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layout_bg.setLayoutParams(params);

        CircleImageView image_one = view.findViewById(R.id.image_one);
        CircleImageView image_two = view.findViewById(R.id.image_two);
        CircleImageView image_three = view.findViewById(R.id.image_three);

        ImageView img_oder_one = view.findViewById(R.id.img_oder_one);
        ImageView img_oder_two = view.findViewById(R.id.img_oder_two);
        ImageView img_oder_three = view.findViewById(R.id.img_oder_three);

        TextView tv_nickname_one = view.findViewById(R.id.tv_nickname_one);
        TextView tv_nickname_two = view.findViewById(R.id.tv_nickname_two);
        TextView tv_nickname_three = view.findViewById(R.id.tv_nickname_three);

        TextView tv_profit_kind_one = view.findViewById(R.id.tv_profit_kind_one);
        TextView tv_profit_kind_two = view.findViewById(R.id.tv_profit_kind_two);
        TextView tv_profit_kind_three = view.findViewById(R.id.tv_profit_kind_three);

        TextView tv_profit_num_one = view.findViewById(R.id.tv_profit_num_one);
        TextView tv_profit_num_two = view.findViewById(R.id.tv_profit_num_two);
        TextView tv_profit_num_three = view.findViewById(R.id.tv_profit_num_three);

        // The number font is applied before the size check, so all three number views get it even
        // when no entry is bound.
        AppCommonUtils.applyDinFont(tv_profit_num_one, getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_two, getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_three, getActivity());

        // On null or empty input only the adapter is refreshed; no slot is filled and no click
        // handler is set.
        if (items == null || items.size() == 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        // The size branches (exactly 1, exactly 2, 3 or more) are exclusive and each repeats the
        // same per-slot binding, so a change to how a slot is shown must be made in every branch
        // that fills it.
        if (items.size() == 1) {
            view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO analytics SDK before any handling;
                    // @Instrumented marks the method for that SDK.
                    VdsAgent.onClick(this, view);
                    // isFastClick drops repeated taps inside its interval, so a double tap doesn't
                    // open the page twice.
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                // Opens OderCenterActivity when the tapped entry's memberId equals
                                // the logged-in accountId; otherwise it opens
                                // ExpertOderCenterActivity with that memberId under the "manid"
                                // extra. TextUtils.equals counts two nulls as equal, so a null
                                // session id and a null memberId take the first path.
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(0).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(0).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });
            // An empty headImg loads nothing and leaves the image view as it was; a non-empty one
            // is loaded along with the default head icon.
            if (!TextUtils.isEmpty(items.get(0).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon(getActivity()));
            }
            if (!TextUtils.isEmpty(items.get(0).nickname)) {
                tv_nickname_one.setText(items.get(0).nickname);
            } else {
                // A missing nickname shows a single space, replacing any text the layout or an
                // earlier bind left.
                tv_nickname_one.setText(" ");
            }
            // Only an ownFlag of exactly "1" shows the badge; any other value, null included,
            // makes it INVISIBLE, which keeps its space so the slot doesn't shift.
            if (TextUtils.equals("1", items.get(0).ownFlag)) {
                img_oder_one.setVisibility(View.VISIBLE);
            } else {
                img_oder_one.setVisibility(View.INVISIBLE);
            }

            // With one entry only slot one's label is set; the labels of slots two and three keep
            // their layout text.
            tv_profit_kind_one.setText("日盈利率");

            //盈利值
            if (!TextUtils.isEmpty(items.get(0).rankRate)) {
                // rankRate is shown as received with a percent sign added, e.g. "12.35" becomes
                // "12.35%" (%% is the format escape for a literal percent); an empty or null rate
                // shows "--".
                tv_profit_num_one.setText(String.format("%s%%", items.get(0).rankRate));
            } else {
                tv_profit_num_one.setText("--");
            }
        }
        // Same binding as the single-entry branch, applied to slots one and two.
        if (items.size() == 2) {
            tv_profit_kind_one.setText("日盈利率");
            tv_profit_kind_two.setText("日盈利率");
            view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(0).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(0).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });
            // Slot two follows the same own-or-expert rule, using items.get(1).
            view.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(1).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(1).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });

            if (!TextUtils.isEmpty(items.get(0).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon(getActivity()));
            }
            if (!TextUtils.isEmpty(items.get(0).nickname)) {
                tv_nickname_one.setText(items.get(0).nickname);
            } else {
                tv_nickname_one.setText(" ");
            }
            if (!TextUtils.isEmpty(items.get(1).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(1).headImg, image_two, UserInfoUtils.getDefaultHeadIcon(getActivity()));
            }
            if (!TextUtils.isEmpty(items.get(1).nickname)) {
                tv_nickname_two.setText(items.get(1).nickname);
            } else {
                tv_nickname_two.setText(" ");
            }
            if (TextUtils.equals("1", items.get(0).ownFlag)) {
                img_oder_one.setVisibility(View.VISIBLE);
            } else {
                img_oder_one.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.equals("1", items.get(1).ownFlag)) {
                img_oder_two.setVisibility(View.VISIBLE);
            } else {
                img_oder_two.setVisibility(View.INVISIBLE);
            }

            //盈利值
            if (!TextUtils.isEmpty(items.get(0).rankRate)) {
                tv_profit_num_one.setText(String.format("%s%%", items.get(0).rankRate));
            } else {
                tv_profit_num_one.setText("--");
            }
            if (!TextUtils.isEmpty(items.get(1).rankRate)) {
                tv_profit_num_two.setText(String.format("%s%%", items.get(1).rankRate));
            } else {
                tv_profit_num_two.setText("--");
            }
        }
        // Lists longer than three still fill only three slots here; requestRankList passes the
        // entries from index 3 on to the adapter.
        if (items.size() >= 3) {
            tv_profit_kind_one.setText("日盈利率");
            tv_profit_kind_two.setText("日盈利率");
            tv_profit_kind_three.setText("日盈利率");

            view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(0).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(0).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });
            view.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(1).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(1).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });
            // Slot three follows the same rule, using items.get(2).
            view.findViewById(R.id.layout_three).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (!ScreenUtils.isFastClick()) {
                        AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                            @Override
                            public void onDone() {
                                if (TextUtils.equals(UserInfoUtils.UserSession.accountId, items.get(2).memberId)) {
                                    Intent intent = new Intent(getActivity(), OderCenterActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                    intent.putExtra("manid", items.get(2).memberId);
                                    startActivity(intent);
                                }
                            }
                        }, DayRankListFragment.this);
                    }
                }
            });

            if (!TextUtils.isEmpty(items.get(0).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon(getContext()));
            }
            if (!TextUtils.isEmpty(items.get(0).nickname)) {
                tv_nickname_one.setText(items.get(0).nickname);
            } else {
                tv_nickname_one.setText(" ");
            }
            if (!TextUtils.isEmpty(items.get(1).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(1).headImg, image_two, UserInfoUtils.getDefaultHeadIcon(getContext()));
            }
            if (!TextUtils.isEmpty(items.get(1).nickname)) {
                tv_nickname_two.setText(items.get(1).nickname);
            } else {
                tv_nickname_two.setText(" ");
            }
            if (!TextUtils.isEmpty(items.get(2).headImg)) {
                ImageLoader.loadImageWithActivity(getActivity(), items.get(2).headImg, image_three, UserInfoUtils.getDefaultHeadIcon(getContext()));
            }
            if (!TextUtils.isEmpty(items.get(2).nickname)) {
                tv_nickname_three.setText(items.get(2).nickname);
            } else {
                tv_nickname_three.setText(" ");
            }
            // Each badge follows its own entry's ownFlag independently of the others.
            if (TextUtils.equals("1", items.get(0).ownFlag)) {
                img_oder_one.setVisibility(View.VISIBLE);
            } else {
                img_oder_one.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.equals("1", items.get(1).ownFlag)) {
                img_oder_two.setVisibility(View.VISIBLE);
            } else {
                img_oder_two.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.equals("1", items.get(2).ownFlag)) {
                img_oder_three.setVisibility(View.VISIBLE);
            } else {
                img_oder_three.setVisibility(View.INVISIBLE);
            }

            //盈利值
            if (!TextUtils.isEmpty(items.get(0).rankRate)) {
                tv_profit_num_one.setText(String.format("%s%%", items.get(0).rankRate));
            } else {
                tv_profit_num_one.setText("--");
            }
            if (!TextUtils.isEmpty(items.get(1).rankRate)) {
                tv_profit_num_two.setText(String.format("%s%%", items.get(1).rankRate));
            } else {
                tv_profit_num_two.setText("--");
            }
            if (!TextUtils.isEmpty(items.get(2).rankRate)) {
                tv_profit_num_three.setText(String.format("%s%%", items.get(2).rankRate));
            } else {
                tv_profit_num_three.setText("--");
            }
        }
        // Runs for every non-empty input, so the adapter redraws with the newly bound header.
        adapter.notifyDataSetChanged();
    }

    /**
     * The single entry point for loading; it forwards to requestRankList, and no page number is
     * sent.
     */
    private void loadData() {
        requestRankList();
    }

    /**
     * Serialises {"type":"1"}, encrypts the string with RequestEncryptor and sends the result to
     * fetchRankDetail; the callbacks update views directly and run after
     * compose(RxSchedulers.ioToMain()).
     */
    private void requestRankList() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "1");
            String encoded = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchRankDetail(encoded)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ApiCallback<List<RankListBean>>() {

                        @Override
                        public void onSuccess(List<RankListBean> list) {
                            // A non-empty list replaces rankList; a null or empty one leaves
                            // rankList, the header and the rows untouched and only decides whether
                            // to show the empty view.
                            if (list != null && list.size() > 0) {
                                rankList.clear();
                                rankList.addAll(list);
                                // With more than three entries the header shows entries 0 to 2 and
                                // the adapter gets the rest, so 10 entries give 7 rows. With three
                                // or fewer the header holds them all and the adapter is given null
                                // rows.
                                if (rankList.size() > 3) {
                                    // An earlier header is removed first so repeated loads don't
                                    // stack headers.
                                    if (adapter != null && adapter.getHeaderCount() > 0) {
                                        adapter.clearHeaderViews();
                                    }
                                    // The header is built only while getActivity() is non-null,
                                    // since inflating needs a context; otherwise no header is
                                    // added but the rows are still set.
                                    if (getActivity() != null) {
                                        View v = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                        adapter.addHeaderView(v);
                                        bindTopThree(v, rankList);
                                    }
                                    // subList(3, size) is a view over rankList from index 3, not a
                                    // separate list.
                                    adapter.setData(rankList.subList(3, rankList.size()));
                                } else {
                                    if (adapter != null && adapter.getHeaderCount() > 0) {
                                        adapter.clearHeaderViews();
                                    }
                                    if (getActivity() != null) {
                                        View v = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                        adapter.addHeaderView(v);
                                        bindTopThree(v, rankList);
                                    }
                                    // The cast selects setData's List<RankListBean> form for the
                                    // null argument.
                                    adapter.setData((List<RankListBean>) null);
                                }
                            } else {
                                // The "暂无数据" empty view replaces the list only when getItemCount
                                // is 0, so rows from an earlier load stay visible after an empty
                                // response.
                                if (adapter != null && adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed request is handled the same way as an empty response; code
                            // and msg are not shown.
                            if (adapter != null && adapter.getItemCount() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                                emptyText.setText("暂无数据");
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the hint that super stored, mirrors it into isUserVisible, and calls
     * onUserVisible on every true hint, including repeated ones.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isUserVisible = true;
            onUserVisible();
        } else {
            isUserVisible = false;
        }
    }

    /**
     * Called from setUserVisibleHint whenever the page becomes visible; it is empty here, so
     * visibility alone doesn't reload the ranking.
     */
    protected void onUserVisible() {
    }

}
