/*
 * Shows a ranking of members by weekly profit rate: the first three entries go into a header card
 * and the rest go into a vertical RecyclerView list. initViews looks up the views, then initData
 * creates the adapter and starts the first load. The load also runs each time the page becomes
 * visible. loadRankList sends an encoded request and copies the result into the shared rankList.
 * It then inflates a fresh header, fills it through fillTopThree and hands the entries after the
 * third to the adapter. An empty or failed response shows the "暂无数据" (no data) placeholder, but
 * only when the adapter has nothing to show.
 */
package com.tj.dasheng.ui.trade;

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
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.RankListAdapter2;
import com.tj.dasheng.base.LoginRegistHandlePagerFragment;
import com.tj.dasheng.codec.ParamEncoder;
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
 * 周盈利率
 */
public class WeekRankListFragment extends LoginRegistHandlePagerFragment {

    /**
     * Shows ranking entries from the fourth place on; places one to three sit in the header view
     * that loadRankList adds to the adapter.
     */
    private RecyclerView recyclerView;
    private RankListAdapter2 adapter;
    /**
     * emptyRoot and emptyText make up the placeholder that replaces the list when a load returns
     * no data or fails while the adapter is empty.
     */
    private View emptyRoot;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the latest non-empty server result. It is emptied and refilled in place rather than
     * replaced, so the header click handlers, which keep a reference to this same object, read
     * whatever it holds at click time.
     */
    private List<RankListBean> rankList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // This shared layout must provide the ids recycleView, empty_root and empty_tv that
        // initViews looks up.
        return R.layout.fragment_fans_attention;
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        emptyRoot = rootView.findViewById(R.id.empty_root);
        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);

        // A vertical LinearLayoutManager gives a single-column list, one ranking row under
        // another.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so data
        // changes do not force a re-measure of the list itself.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        // The base class's initData runs first, before this fragment builds its adapter.
        super.initData();
        // The adapter is created here rather than in initViews, and the first refresh follows
        // immediately; initViews must already have run because recyclerView is used.
        adapter = new RankListAdapter2(getActivity());
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /**
     * Single entry point for reloading, shared by initData and lazyLoad.
     */
    private void refresh() {
        loadRankList();
    }

    /**
     * Fills the header card v from the first entries of list. With one entry only slot one is
     * filled, with two entries slots one and two, and with three or more entries all three slots.
     * A null or empty list leaves every slot as inflated and only sizes the card and sets fonts.
     * Slots beyond the list's size keep their layout defaults and get no click listener.
     */
    private void fillTopThree(View v, final List<RankListBean> list) {
        LinearLayout layout_frame = (LinearLayout) v.findViewById(R.id.layout_bg);

        // Keeps the card at a 330:136 width-to-height ratio. For example, a 1080px-wide screen
        // with 30dp = 90px gives a width of 990 and a height of 990 * 136 / 330 = 408px.
        int imageHeight = (int) ((ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), 30f)) * 136f / 330f);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) -
                ScreenUtils.dp2px(getActivity(), 30f), imageHeight);
        // The params are FrameLayout params, so layout_bg's parent must be a FrameLayout.
        // Centering the card, which is 30dp narrower than the screen, leaves 15dp on each side.
        flp.gravity = Gravity.CENTER;
        layout_frame.setLayoutParams(flp);
        CircleImageView image_one = (CircleImageView) v.findViewById(R.id.image_one);
        CircleImageView image_two = (CircleImageView) v.findViewById(R.id.image_two);
        CircleImageView image_three = (CircleImageView) v.findViewById(R.id.image_three);

        ImageView iv_oder_one = (ImageView) v.findViewById(R.id.img_oder_one);
        ImageView iv_oder_two = (ImageView) v.findViewById(R.id.img_oder_two);
        ImageView iv_oder_three = (ImageView) v.findViewById(R.id.img_oder_three);
        TextView tv_nickname_one = (TextView) v.findViewById(R.id.tv_nickname_one);
        TextView tv_nickname_two = (TextView) v.findViewById(R.id.tv_nickname_two);
        TextView tv_nickname_three = (TextView) v.findViewById(R.id.tv_nickname_three);
        TextView tv_profit_kind_one = (TextView) v.findViewById(R.id.tv_profit_kind_one);
        TextView tv_profit_kind_two = (TextView) v.findViewById(R.id.tv_profit_kind_two);
        TextView tv_profit_kind_three = (TextView) v.findViewById(R.id.tv_profit_kind_three);
        TextView tv_profit_num_one = (TextView) v.findViewById(R.id.tv_profit_num_one);
        TextView tv_profit_num_two = (TextView) v.findViewById(R.id.tv_profit_num_two);
        TextView tv_profit_num_three = (TextView) v.findViewById(R.id.tv_profit_num_three);
        // The DIN font is applied to the three profit-number fields whether or not any data
        // follows.
        AppCommonUtils.applyDinFont(tv_profit_num_one, getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_two, getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_three, getActivity());
        if (list != null && list.size() != 0) {
            // One-entry case: only slot one receives data and a click handler.
            if (list.size() == 1) {
                // isFastClick filters rapid repeat taps. requireLogin runs onDone only after a
                // login is present. The tap then opens the user's own order center when the entry
                // is the current account, or the expert order center with the entry's memberId
                // under "manid" otherwise.
                v.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // TextUtils.equals treats two nulls as equal, so a null
                                    // session accountId paired with a null memberId opens the
                                    // user's own order center.
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });
                // An empty headImg skips the load entirely, so the avatar keeps whatever image the
                // layout gave it.
                if (!TextUtils.isEmpty((list.get(0).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon
                            (getContext()));
                // A single space rather than an empty string is used when the nickname is missing.
                if (!TextUtils.isEmpty((list.get(0).nickname)))
                    tv_nickname_one.setText(list.get(0).nickname);
                else
                    tv_nickname_one.setText(" ");
                // Only an ownFlag of exactly "1" shows the marker. INVISIBLE rather than GONE
                // keeps the marker's space so the slot's layout does not shift.
                if (TextUtils.equals("1", list.get(0).ownFlag))
                    iv_oder_one.setVisibility(View.VISIBLE);
                else
                    iv_oder_one.setVisibility(View.INVISIBLE);
                // The rate string is used as sent, with "%%" adding a literal percent sign: "12.5"
                // becomes "12.5%". An empty or null rate shows "--".
                if (!TextUtils.isEmpty((list.get(0).rankRate)))
                    tv_profit_num_one.setText(String.format("%s%%", list.get(0).rankRate));
                else
                    tv_profit_num_one.setText("--");
                // In the one-entry case this label is set only for slot one; the other labels keep
                // their layout text.
                tv_profit_kind_one.setText("周盈利率");
            }

            // Two-entry case: slots one and two are filled with the same rules as above, and slot
            // three is left untouched.
            if (list.size() == 2) {
                tv_profit_kind_one.setText("周盈利率");
                tv_profit_kind_two.setText("周盈利率");
                v.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });
                v.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(1).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(1).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });

                if (!TextUtils.isEmpty((list.get(0).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon
                            (getContext()));
                if (!TextUtils.isEmpty((list.get(0).nickname)))
                    tv_nickname_one.setText(list.get(0).nickname);
                else
                    tv_nickname_one.setText(" ");
                if (!TextUtils.isEmpty((list.get(1).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(1).headImg, image_two, UserInfoUtils.getDefaultHeadIcon
                            (getContext()));
                if (!TextUtils.isEmpty((list.get(1).nickname)))
                    tv_nickname_two.setText(list.get(1).nickname);
                else
                    tv_nickname_two.setText(" ");
                if (TextUtils.equals("1", list.get(0).ownFlag))
                    iv_oder_one.setVisibility(View.VISIBLE);
                else
                    iv_oder_one.setVisibility(View.INVISIBLE);
                if (TextUtils.equals("1", list.get(1).ownFlag))
                    iv_oder_two.setVisibility(View.VISIBLE);
                else
                    iv_oder_two.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty((list.get(0).rankRate)))
                    tv_profit_num_one.setText(String.format("%s%%", list.get(0).rankRate));
                else
                    tv_profit_num_one.setText("--");
                if (!TextUtils.isEmpty((list.get(1).rankRate)))
                    tv_profit_num_two.setText(String.format("%s%%", list.get(1).rankRate));
                else
                    tv_profit_num_two.setText("--");

            }

            // Three or more entries: only indices 0 to 2 are shown here; loadRankList sends the
            // entries from index 3 on to the adapter.
            if (list.size() >= 3) {
                tv_profit_kind_one.setText("周盈利率");
                tv_profit_kind_two.setText("周盈利率");
                tv_profit_kind_three.setText("周盈利率");
                // Each slot's handler reads list.get(index) only when tapped, so it resolves
                // against rankList's contents at that moment.
                v.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });
                v.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(1).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(1).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });
                v.findViewById(R.id.layout_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ScreenUtils.isFastClick()) {
                            AppCommonUtils.requireLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(2).memberId))
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));
                                    else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);
                                        intent.putExtra("manid", list.get(2).memberId);
                                        startActivity(intent);
                                    }

                                }
                            }, WeekRankListFragment.this);
                        }
                    }
                });
                // These branches pass getActivity() for the default head icon where the other
                // branches pass getContext().
                if (!TextUtils.isEmpty((list.get(0).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, image_one, UserInfoUtils.getDefaultHeadIcon
                            (getActivity()));
                if (!TextUtils.isEmpty((list.get(0).nickname)))
                    tv_nickname_one.setText(list.get(0).nickname);
                else
                    tv_nickname_one.setText(" ");
                if (!TextUtils.isEmpty((list.get(1).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(1).headImg, image_two, UserInfoUtils.getDefaultHeadIcon
                            (getActivity()));

                if (!TextUtils.isEmpty((list.get(1).nickname)))
                    tv_nickname_two.setText(list.get(1).nickname);
                else
                    tv_nickname_two.setText(" ");
                if (!TextUtils.isEmpty((list.get(2).headImg)))
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(2).headImg, image_three, UserInfoUtils.getDefaultHeadIcon
                            (getActivity()));

                if (!TextUtils.isEmpty((list.get(2).nickname)))
                    tv_nickname_three.setText(list.get(2).nickname);
                else
                    tv_nickname_three.setText(" ");
                if (TextUtils.equals("1", list.get(0).ownFlag))
                    iv_oder_one.setVisibility(View.VISIBLE);
                else
                    iv_oder_one.setVisibility(View.INVISIBLE);
                if (TextUtils.equals("1", list.get(1).ownFlag))
                    iv_oder_two.setVisibility(View.VISIBLE);
                else
                    iv_oder_two.setVisibility(View.INVISIBLE);
                if (TextUtils.equals("1", list.get(2).ownFlag))
                    iv_oder_three.setVisibility(View.VISIBLE);
                else
                    iv_oder_three.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty((list.get(0).rankRate)))
                    tv_profit_num_one.setText(String.format("%s%%", list.get(0).rankRate));
                else
                    tv_profit_num_one.setText("--");
                if (!TextUtils.isEmpty((list.get(1).rankRate)))
                    tv_profit_num_two.setText(String.format("%s%%", list.get(1).rankRate));
                else
                    tv_profit_num_two.setText("--");
                if (!TextUtils.isEmpty((list.get(2).rankRate)))
                    tv_profit_num_three.setText(String.format("%s%%", list.get(2).rankRate));
                else
                    tv_profit_num_three.setText("--");

            }
        }
        // Refreshes the adapter after the header's contents change so the RecyclerView rebinds its
        // rows.
        adapter.notifyDataSetChanged();
    }

    //加载榜单
    private void loadRankList() {
        // The request body is {"type":"2"}, serialized and run through ParamEncoder.encode before
        // it is sent as a single string parameter.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2");
            String json = ParamEncoder.encode(object.toString());
            // applySchedulers sets the threads for the request and its callbacks. Views are
            // touched only inside onSuccess and onFailure, so starting a load does not itself
            // require the views.
            ApiClient.getInstance().getApiService()
                    .fetchRankDetail(json)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<List<RankListBean>>() {
                        @Override
                        public void onSuccess(final List<RankListBean> list) {
                            // A null or empty list falls through to the empty-state branch instead
                            // of clearing what is on screen.
                            if (list != null && list.size() > 0) {
                                // Clearing and refilling rankList, rather than assigning a new
                                // list, keeps the object that existing header click handlers refer
                                // to.
                                rankList.clear();
                                rankList.addAll(list);
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyRoot.setVisibility(View.GONE);
                                // With more than three entries, for example ten, the header shows
                                // indices 0 to 2 and the adapter gets subList(3, 10), which is
                                // seven rows. subList is a view over rankList, not a separate
                                // list.
                                if (rankList.size() > 3) {
                                    // Existing headers are removed before a new one is added so
                                    // that repeated loads, such as from visibility changes, do not
                                    // stack several header cards.
                                    if (adapter != null && adapter.getHeaderCount() > 0) {
                                        adapter.clearHeaderViews();
                                    }
                                    // getActivity() is null once the fragment is detached. The
                                    // header is then skipped, but setData still runs.
                                    if (getActivity() != null) {
                                        View v = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                        adapter.addHeaderView(v);
                                        fillTopThree(v, rankList);
                                    }
                                    adapter.setData(rankList.subList(3, rankList.size()));
                                } else {
                                    if (adapter != null && adapter.getHeaderCount() > 0) {
                                        adapter.clearHeaderViews();
                                    }
                                    if (getActivity() != null) {
                                        View v = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                        adapter.addHeaderView(v);
                                        fillTopThree(v, rankList);
                                    }
                                    // The cast makes the null argument select the setData overload
                                    // that takes a List.
                                    adapter.setData((List<RankListBean>)null);
                                }
                            } else {
                                // The placeholder replaces the list only when the adapter reports
                                // no items, so an earlier ranking stays visible after an empty
                                // response.
                                if (adapter != null && adapter.getItemCount() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyRoot.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无数据");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String desc) {
                            // A failed request follows the same rule as an empty one: whatever is
                            // already shown is kept, and the placeholder appears only when the
                            // adapter is empty.
                            if (adapter != null && adapter.getItemCount() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                emptyRoot.setVisibility(View.VISIBLE);
                                emptyText.setText("暂无数据");
                            }
                        }
                    });
        } catch (
                JSONException e)

        {
            // JSONException can come only from object.put. It is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Records the latest visibility hint given to this fragment.
     */
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, lazyLoad runs and the ranking is fetched again. This
        // happens in addition to the load started from initData.
        if (getUserVisibleHint()) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }

    /**
     * A protected hook for reloads triggered by visibility; overriding it changes what becomes
     * visible triggers, without changing the load from initData.
     */
    protected void lazyLoad() {
        refresh();
    }

}
