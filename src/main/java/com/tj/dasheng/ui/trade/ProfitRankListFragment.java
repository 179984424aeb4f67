/*
 * Shows a ranking in a pager page: a request with a type field is encrypted and sent, and the
 * returned list of RankListBean entries is split between a header and a RecyclerView. The first
 * three entries fill a header view inflated on each load, with avatar, nickname, a flag icon and
 * count text per slot. Entries after the third go to WinRateRankAdapter as ordinary rows. Tapping
 * a header slot debounces the tap, runs a login check, and then opens either the current user's
 * own center or another member's page. Loading starts from initData and again each time the page
 * becomes visible to the user. Both paths call refreshData.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.WinRateRankAdapter;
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

public class ProfitRankListFragment extends LoginRegistHandlePagerFragment {

    /**
     * Found in initViews. The adapter is attached in initData, so any code that touches the
     * adapter through this view must run after initData.
     */
    private RecyclerView recyclerView;
    /**
     * Created in initData. The network callbacks null-check it, because they can arrive in a state
     * where it was never built.
     */
    private WinRateRankAdapter adapter;
    /**
     * Holds the latest non-empty server result. Its contents are replaced in place, not
     * reassigned. The header reads entries 0 to 2 from it, and the adapter receives the range from
     * index 3 onward.
     */
    private List<RankListBean> rankList = new ArrayList<>();
/**
 * Empty-state container. It is shown only when the list has nothing to display, and it is hidden
 * again whenever a non-empty result arrives.
 */
private View emptyView;
    private TextView emptyText;
    /**
     * The inflated layout must contain the recycleView, empty_root and empty_tv ids, because
     * initViews looks each one up and casts it without a null check.
     */
    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_fans_attention;
    }

    /**
     * Runs before initData. Every view lookup happens here so that later steps can use the fields
     * directly.
     */
    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.empty_root);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes do not trigger a full relayout of the list view.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Builds the adapter and attaches it, then starts the first load. This order matters: the
     * success callback adds a header and sets data on the adapter, so it must exist before the
     * request goes out.
     */
    @Override
    protected void initData() {
        super.initData();
        adapter = new WinRateRankAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshData();
    }

    /**
     * Shared entry point for both initData and lazyLoad. A page that is created and then shown can
     * therefore send the request more than once, and each response simply replaces the previous
     * one.
     */
    private void refreshData() {
        loadRankList();
    }

    // Fills the header with the first three entries of the ranking
    private void renderTopThree(View view,final List<RankListBean> list) {
        // Sizes the header background to the screen width minus 30dp, with height at a 330:136
        // ratio. For example, a 1080px-wide screen with 30dp equal to 90px gives a width of 990
        // and a height of 990 × 136 / 330 = 408.
        LinearLayout layout_last = (LinearLayout) view.findViewById(R.id.layout_bg);
        int height = (int) ((ScreenUtils.getScreenWidth(getActivity()) -ScreenUtils.dp2px(getActivity(),30f))*136f/330f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(),30f),height);
        layoutParams.gravity = Gravity.CENTER;
        layout_last.setLayoutParams(layoutParams);

        CircleImageView img_rank_one = (CircleImageView) view.findViewById(R.id.image_one);
        CircleImageView img_rank_two = (CircleImageView) view.findViewById(R.id.image_two);
        CircleImageView img_rank_three = (CircleImageView) view.findViewById(R.id.image_three);
        ImageView img_oder_one = (ImageView) view.findViewById(R.id.img_oder_one);
        ImageView img_oder_two = (ImageView) view.findViewById(R.id.img_oder_two);
        ImageView img_oder_three = (ImageView) view.findViewById(R.id.img_oder_three);
        TextView tv_nickname_one = (TextView) view.findViewById(R.id.tv_nickname_one);
        TextView tv_nickname_two = (TextView) view.findViewById(R.id.tv_nickname_two);
        TextView tv_nickname_three = (TextView) view.findViewById(R.id.tv_nickname_three);
        TextView tv_profit_kind_one = (TextView) view.findViewById(R.id.tv_profit_kind_one);
        TextView tv_profit_kind_two = (TextView) view.findViewById(R.id.tv_profit_kind_two);
        TextView tv_profit_kind_three = (TextView) view.findViewById(R.id.tv_profit_kind_three);
        TextView tv_profit_num_one = (TextView) view.findViewById(R.id.tv_profit_num_one);
        TextView tv_profit_num_two = (TextView) view.findViewById(R.id.tv_profit_num_two);
        TextView tv_profit_num_three = (TextView) view.findViewById(R.id.tv_profit_num_three);
        // The DIN font is applied to all three count views before any text is set. This means
        // slots that get no data still use the same font as filled ones.
        AppCommonUtils.applyDinFont(tv_profit_num_one,getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_two,getActivity());
        AppCommonUtils.applyDinFont(tv_profit_num_three,getActivity());
        // For a null or empty list nothing is filled. In practice the caller only passes a
        // non-empty list, so this branch is not reached from loadRankList.
        if(list==null||list.size()==0){

        }else {
            // Exactly one entry fills slot one only. Slots two and three keep their layout
            // defaults and get no click listener, so tapping them does nothing.
            if(list.size()==1){
                view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // isFastClick filters out rapid repeat taps. The navigation itself happens
                        // only inside the callback given to checkLogin, which also receives this
                        // fragment.
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // Compares the logged-in account id with the entry's memberId.
                                    // A match opens the user's own center; any other value opens
                                    // the other-member page, with memberId passed under the
                                    // "manid" extra.
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }

                    }
                });


                // If headImg is empty, no load is started, so the avatar keeps whatever image the
                // inflated header layout provides.
                if (!TextUtils.isEmpty(list.get(0).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, img_rank_one, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(0).nickname)) {
                    tv_nickname_one.setText(list.get(0).nickname);
                } else {
                    // Falls back to a single space rather than an empty string, so the nickname
                    // view always receives text from this entry.
                    tv_nickname_one.setText(" ");
                }
                // ownFlag must equal the string "1" exactly to show the icon. Any other value,
                // including null, hides it with INVISIBLE, which keeps its layout space so the
                // slot does not shift.
                if (TextUtils.equals("1", list.get(0).ownFlag)) {
                    img_oder_one.setVisibility(View.VISIBLE);
                } else {
                    img_oder_one.setVisibility(View.INVISIBLE);
                }

                // countMessage is expected to be comma-separated. For "12,8", slot one shows "12单"
                // and "8胜". A value such as "12" splits into one part, so both views get "--". An
                // empty value leaves both views untouched.
                if (!TextUtils.isEmpty(list.get(0).countMessage)) {
                    String string = list.get(0).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_one.setText(String.format("%s单", strings[0]));
                        tv_profit_num_one.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_one.setText(String.format("%s单", "--"));
                        tv_profit_num_one.setText(String.format("%s胜", "--"));
                    }
                }
            }
            // With two entries, slots one and two are filled and slot three is left at its layout
            // defaults without a listener.
            if(list.size()==2){
                view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }

                    }
                });
                view.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    // Each listener reads the list element for its own slot when
                                    // the tap happens, not when the listener is created. It
                                    // therefore follows the list that was passed in, which here is
                                    // the fragment's rankList.
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(1).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(1).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }



                    }
                });
                if (!TextUtils.isEmpty(list.get(0).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, img_rank_one, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(0).nickname)) {
                    tv_nickname_one.setText(list.get(0).nickname);
                } else {
                    tv_nickname_one.setText(" ");
                }
                if (!TextUtils.isEmpty(list.get(1).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(1).headImg, img_rank_two, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(1).nickname)) {
                    tv_nickname_two.setText(list.get(1).nickname);
                } else {
                    tv_nickname_two.setText(" ");
                }
                if (TextUtils.equals("1", list.get(0).ownFlag)) {
                    img_oder_one.setVisibility(View.VISIBLE);
                } else {
                    img_oder_one.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", list.get(1).ownFlag)) {
                    img_oder_two.setVisibility(View.VISIBLE);
                } else {
                    img_oder_two.setVisibility(View.INVISIBLE);
                }

                // Slot one's number view is first given the rate with a percent sign; for example,
                // rankRate "75" becomes "75%". If countMessage is non-empty, the block below then
                // replaces this text with the count.
                if (!TextUtils.isEmpty(list.get(0).rankRate)) {

                    tv_profit_num_one.setText(String.format("%s%%", list.get(0).rankRate));
                } else {
                    tv_profit_num_one.setText("--");
                }

                if (!TextUtils.isEmpty(list.get(0).countMessage)) {
                    String string = list.get(0).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_one.setText(String.format("%s单", strings[0]));
                        tv_profit_num_one.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_one.setText(String.format("%s单", "--"));
                        tv_profit_num_one.setText(String.format("%s胜", "--"));
                    }
                }

                if (!TextUtils.isEmpty(list.get(1).countMessage)) {
                    String string = list.get(1).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_two.setText(String.format("%s单", strings[0]));
                        tv_profit_num_two.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_two.setText(String.format("%s单", "--"));
                        tv_profit_num_two.setText(String.format("%s胜", "--"));
                    }
                }
            }
            // Three or more entries fill all three slots. Entries beyond index 2 are not read
            // here, because the caller sends them to the adapter instead.
            if (list.size()>=3) {
                view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(0).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(0).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }
                    }
                });
                view.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(1).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(1).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }


                    }
                });
                // Slot three's listener is identical to the others except that it uses index 2.
                // Indexes 0, 1 and 2 are only ever read in branches where the list size guarantees
                // they exist.
                view.findViewById(R.id.layout_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(!ScreenUtils.isFastClick()){
                            AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                                @Override
                                public void onDone() {
                                    if (TextUtils.equals(UserInfoUtils.UserSession.accountId, list.get(2).memberId)) {
                                        startActivity(new Intent(getActivity(), OderCenterActivity.class));//个人中心
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpertOderCenterActivity.class);//专家简历
                                        intent.putExtra("manid", list.get(2).memberId);
                                        startActivity(intent);
                                    }
                                }
                            },ProfitRankListFragment.this);
                        }



                    }
                });
                if (!TextUtils.isEmpty(list.get(0).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(0).headImg, img_rank_one, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(0).nickname)) {
                    tv_nickname_one.setText(list.get(0).nickname);
                } else {
                    tv_nickname_one.setText(" ");
                }
                if (!TextUtils.isEmpty(list.get(1).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(1).headImg, img_rank_two, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(1).nickname)) {
                    tv_nickname_two.setText(list.get(1).nickname);
                } else {
                    tv_nickname_two.setText(" ");
                }
                if (!TextUtils.isEmpty(list.get(2).headImg)) {
                    ImageLoader.loadImageWithActivity(getActivity(), list.get(2).headImg, img_rank_three, UserInfoUtils.getDefaultHeadIcon(getContext()));
                }
                if (!TextUtils.isEmpty(list.get(2).nickname)) {
                    tv_nickname_three.setText(list.get(2).nickname);
                } else {
                    tv_nickname_three.setText(" ");
                }
                if (TextUtils.equals("1", list.get(0).ownFlag)) {
                    img_oder_one.setVisibility(View.VISIBLE);
                } else {
                    img_oder_one.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", list.get(1).ownFlag)) {
                    img_oder_two.setVisibility(View.VISIBLE);
                } else {
                    img_oder_two.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.equals("1", list.get(2).ownFlag)) {
                    img_oder_three.setVisibility(View.VISIBLE);
                } else {
                    img_oder_three.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(list.get(0).countMessage)) {
                    String string = list.get(0).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_one.setText(String.format("%s单", strings[0]));
                        tv_profit_num_one.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_one.setText(String.format("%s单", "--"));
                        tv_profit_num_one.setText(String.format("%s胜", "--"));
                    }
                }


                if (!TextUtils.isEmpty(list.get(1).countMessage)) {
                    String string = list.get(1).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_two.setText(String.format("%s单", strings[0]));
                        tv_profit_num_two.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_two.setText(String.format("%s单", "--"));
                        tv_profit_num_two.setText(String.format("%s胜", "--"));
                    }
                }
                // Parsed the same way as the first two slots. Fewer than two comma-separated parts
                // give "--" placeholders, and an empty value leaves the inherited text in place.
                if (!TextUtils.isEmpty(list.get(2).countMessage)) {
                    String string = list.get(2).countMessage;
                    String[] strings = string.split(",");
                    if (strings.length >= 2) {
                        tv_profit_kind_three.setText(String.format("%s单", strings[0]));
                        tv_profit_num_three.setText(String.format("%s胜", strings[1]));
                    } else {
                        tv_profit_kind_three.setText(String.format("%s单", "--"));
                        tv_profit_num_three.setText(String.format("%s胜", "--"));
                    }
                }
            }
        }

        // Refreshes the adapter after the header has been filled. The caller sets the row data
        // only after this method returns.
        adapter.notifyDataSetChanged();


    }
    /**
     * Builds a JSON body with a type field, encrypts its string form, and sends it through
     * fetchRankDetail. The applySchedulers transformer is applied before subscribing. A
     * JSONException from put is caught and printed, and in that case no request is sent.
     */
    private void loadRankList(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "3");
            String str = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchRankDetail(str)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<RankListBean>>() {
                @Override
                public void onSuccess(List<RankListBean> result) {
                    // Only a non-empty result replaces the data. A null or empty response falls
                    // through to the empty-state branch and leaves rankList as it was.
                    if (result != null && result.size() > 0) {
                        rankList.clear();
                        rankList.addAll(result);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Lists longer than three split into a header plus rows. For example, five
                        // entries put indexes 0 to 2 in the header and indexes 3 and 4 in the
                        // adapter.
                        if (rankList.size() > 3) {
                            // Each load inflates a new header. Removing the old one first keeps
                            // the list at a single header across repeated refreshes.
                            if (adapter != null && adapter.getHeaderCount() > 0) {
                                adapter.clearHeaderViews();
                            }
                            // The activity is needed to inflate the header. If the fragment is
                            // detached when the response arrives, the header step is skipped, but
                            // the row data is still set below.
                            if (getActivity() != null) {
                                View view = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                adapter.addHeaderView(view);
                                renderTopThree(view, rankList);
                            }

                            // Passes the adapter the range from index 3 to the end of rankList.
                            // The adapter therefore never shows the three entries already
                            // displayed in the header.
                            adapter.setData(rankList.subList(3, rankList.size()));
                        } else {
                            if (adapter != null && adapter.getHeaderCount() > 0) {
                                adapter.clearHeaderViews();
                            }
                            if (getActivity() != null) {
                                View view = View.inflate(getActivity(), R.layout.fragment_sort_head, null);
                                adapter.addHeaderView(view);
                                renderTopThree(view, rankList);
                            }

                            adapter.setData(null);
                        }
                    } else {
                        // The empty state appears only when the adapter reports no items. A blank
                        // refresh after an earlier successful load therefore keeps the old rows
                        // and header on screen.
                        if (adapter != null && adapter.getItemCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                    }
                }


                @Override
                public void onFailure(int code, String msg) {
                    if (adapter != null && adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("暂无数据");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }






    /**
     * Every time the page becomes visible, userVisible is set and a fresh load starts. Swiping
     * back to this page therefore reloads the ranking even if a load already ran from initData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }

    /**
     * Records the most recent visibility hint, set to true or false on each call. The code shown
     * here only writes it and does not read it.
     */
    protected boolean userVisible;

    /**
     * Visibility-driven load hook. It delegates to refreshData, so the request and rendering path
     * is the same as the one started from initData.
     */
    protected void lazyLoad() {
        refreshData();
    }

}
