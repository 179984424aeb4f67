/*
 * Shows one expert's profile, named by the "manid" intent extra: avatar, nickname, fan and follow
 * counts, a follow button, a daily-rank badge, and a two-tab pager of current-position and history
 * fragments. onCreate builds the pager, or shows a toast and finishes when no id is given. Every
 * onResume fetches the expert info again, and showHonorInfo renders it. followState is set from
 * that data and after each successful follow or unfollow request; once the login check passes, it
 * decides which request the follow button sends. Switching tabs starts or stops the position
 * fragment's refresh and refreshes the history fragment.
 */
package com.tj.dasheng.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.entity.TalentHonorInformationBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.buywith.ExpertOrderCenterBeingFragment;
import com.tj.dasheng.ui.buywith.ExpertOrderCenterHistoryFragment;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExpertOderCenterActivity extends LoginRegistHandleActivity {
    @BindView(R.id.me_user_icon)
    CircleImageView mMeUserIcon;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_yesterday_rank_title)
    TextView tvYesterdayRankTitle;
    @BindView(R.id.tv_yesterday_rank_value)
    TextView tvYesterdayRankValue;
    @BindView(R.id.iv_daren_daily)
    ImageView ivDarenDaily;
    @BindView(R.id.tv_daren_daily_times)
    TextView tvDarendailyTimes;

    /**
     * Defaults to empty so that a missing extra fails the TextUtils.isEmpty check in initPager; it
     * is also sent with every request.
     */
    private String manId = "";
    /**
     * Updated only from server results, never on the click itself, so it matches the last
     * confirmed state.
     */
    private String followState="0";  //0未关注  1已关注

    /**
     * List order is tab order: index 0 is the position tab and index 1 the history tab, and
     * onPageSelected relies on this.
     */
    private List<PagerBean> pagerList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_oder_center);
        ButterKnife.bind(this);
        initPager();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts and follow state refresh after the user
        // leaves and comes back.
        loadHonorInfo();
    }

    private void initPager() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("manid")) {
            manId = getIntent().getExtras().getString("manid");
        }
        if (TextUtils.isEmpty(manId)) {
            ToastUtils.show("未获取到达人信息");
            this.finish();
        } else {
            // Both fragments get manId. When the screen is re-created, shownPage returns the
            // restored instance and the new one made here goes unused.
            ExpertOrderCenterBeingFragment beingFragment = shownPage(ExpertOrderCenterBeingFragment.class, new ExpertOrderCenterBeingFragment(manId));
            ExpertOrderCenterHistoryFragment historyFragment = shownPage(ExpertOrderCenterHistoryFragment.class, new ExpertOrderCenterHistoryFragment(manId));
            pagerList.add(new PagerBean("正在持仓    ", beingFragment));
            pagerList.add(new PagerBean("历史跟单    ", historyFragment));
            TabAdapter customTabAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerList);
            mViewPager.setAdapter(customTabAdapter);
            mTabLayout.setViewPager(mViewPager);
            // Only onPageSelected does work; the scroll callbacks are required by the interface
            // and left empty.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 0 resumes the position tab's refresh; any other position stops it
                    // and reloads history, so the position tab does not refresh while history is
                    // shown.
                    if (position == 0) {
                        if (beingFragment != null) {
                            beingFragment.startRefresh();
                        }
                    } else {
                        if (beingFragment != null) {
                            beingFragment.stopRefresh();
                        }
                        if (historyFragment != null) {
                            historyFragment.refresh();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * The page of this type that the framework restored into a re-created screen, else the new one.
     * The pager shows a restored page, so the page changes below must refresh that one.
     */
    private <T extends Fragment> T shownPage(Class<T> type, T created) {
        // On a first start the manager holds no fragment of this type, so the new instance is
        // returned; otherwise the first match found wins.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(restored)) {
                return type.cast(restored);
            }
        }
        return created;
    }

    /**
     * 加载达人信息
     */
    private void loadHonorInfo() {
        // Uses fastjson's JSONObject, whose put declares no checked exception, so no try block is
        // needed here, unlike the org.json bodies below.
        JSONObject json = new JSONObject();
        json.put("manId",manId);
        // The JSON body is encrypted by RequestEncryptor before it is sent.
        ApiClient.getInstance().getApiService().fetchExpertInfo(RequestEncryptor.encrypt(json.toString())).compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<TalentHonorInformationBean>() {
                    @Override
                    public void onSuccess(TalentHonorInformationBean data) {
                        // A null result is ignored, so the header keeps what it showed before.
                        if (null != data) {
                            showHonorInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * 显示达人信息
     */
    private void showHonorInfo(final TalentHonorInformationBean honorBean) {
        // Only the avatar load is skipped while the activity is finishing; the text fields are
        // still set.
        if (!isFinishing()) {
            ImageLoader.loadImageWithContext(this, honorBean.getHeadImg(), mMeUserIcon, R.drawable.default_img);
        }
        if (!TextUtils.isEmpty(honorBean.getNickname())) {
            mTvNickname.setText(honorBean.getNickname());
        }
        // Counts are joined to their suffixes; for example, 12 fans gives 12粉丝.
        mTvFansNum.setText(honorBean.getFollowPassiveNum() + "粉丝");
        mTvAttentionNum.setText(honorBean.getFollowNum() + "关注");
        // Only isFollow 1 counts as followed; any other value shows the follow button.
        if (honorBean.getIsFollow() == 1) {
            followState = "1";
            updateFollowButton(true);
        } else {
            followState = "0";
            updateFollowButton(false);
        }
        // The three branches cover every case. dayCount 0 shows the not-opened badge; otherwise, a
        // non-empty dayRank shows yesterday's value and an empty one shows not ranked. For
        // example, dayCount 3 with an empty dayRank takes the last branch and shows 3次.
        if (honorBean.getDayCount() == 0){   //当前时间无排名次数为0 未上榜
            tvYesterdayRankTitle.setText("未开启");
            tvYesterdayRankValue.setVisibility(View.GONE);
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal_not_opened));
            tvDarendailyTimes.setBackgroundColor(Color.parseColor("#A4A4A4"));
            tvDarendailyTimes.setText("0次");
        }else if (honorBean.getDayCount() != 0 && !TextUtils.isEmpty(honorBean.getDayRank())){  //当前时间无排名次数为n 昨日上榜
            tvYesterdayRankTitle.setText("昨日盈利率");
            tvYesterdayRankValue.setVisibility(View.VISIBLE);
            tvYesterdayRankValue.setText(honorBean.getDayRank());
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal));
            tvDarendailyTimes.setBackgroundColor(Color.parseColor("#FC8A04"));
            tvDarendailyTimes.setText(honorBean.getDayCount()+"次");

        }else if (honorBean.getDayCount() !=0 && TextUtils.isEmpty(honorBean.getDayRank())){   //当前时间无排名次数为n 昨日未上榜
            tvYesterdayRankTitle.setText("昨日未上榜");
            tvYesterdayRankValue.setVisibility(View.GONE);
            ivDarenDaily.setImageDrawable(getResources().getDrawable(R.drawable.daren_daily_list_medal));
            tvDarendailyTimes.setBackgroundColor(Color.parseColor("#FC8A04"));
            tvDarendailyTimes.setText(honorBean.getDayCount()+"次");
        }
    }

    private void initViews() {
    }

    /**
     * Four ids are bound here, but only img_back and tv_attention have cases; clicks on the fan
     * and follow counts match none and do nothing.
     */
    @OnClick({R.id.tv_fans_num, R.id.tv_attention_num, R.id.tv_attention, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                return;
            case R.id.tv_attention:
                AppCommonUtils.checkLoginThen(this, new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        // followState is read when the callback runs, so it holds the last
                        // confirmed result: "0" sends a follow request, and any other value sends
                        // an unfollow.
                        if (!TextUtils.isEmpty(manId) && !TextUtils.isEmpty(followState)) {
                            if ("0".equals(followState)) {
                                followTalent();
                            } else {
                                unfollowTalent();
                            }
                        }
                    }
                }, ExpertOderCenterActivity.this);
                return;
        }
    }

    /**
     * 关注达人
     */
    private void followTalent() {
        // org.json's put declares JSONException, hence the try; if it throws, the stack trace is
        // printed and no request is sent.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // mbId is the signed-in account from UserInfoUtils.UserSession, and passiveMbId is the
            // expert being followed.
            jsonObject.put("mbId", UserInfoUtils.UserSession.accountId);
            jsonObject.put("passiveMbId", manId);
            ApiClient.getInstance().getApiService().addFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.show("关注成功");
                    // State and button change only after the server accepts, so a failed request
                    // leaves both as they were.
                    followState = "1";
                    updateFollowButton(true);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注达人
     */
    private void unfollowTalent() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("mbId", UserInfoUtils.UserSession.accountId);
            jsonObject.put("passiveMbId", manId);
            ApiClient.getInstance().getApiService().cancelFollow(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.show("取消关注");
                    // Mirrors followTalent: the state goes back to "0" and the plain follow button
                    // returns, only on success.
                    followState = "0";
                    updateFollowButton(false);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the follow button for the given state; it does not touch followState, which callers
     * set themselves.
     */
    private void updateFollowButton(boolean isFollowing) {
        if (isFollowing) {
            // The followed look has no icon, so all four compound drawables are cleared.
            tvAttention.setCompoundDrawables(null, null, null, null);
            tvAttention.setText("已关注");
            tvAttention.setTextColor(getResources().getColor(R.color.white));
            tvAttention.setBackgroundResource(R.drawable.shape_stroke_white_20dp);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.daren_ic_follow);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAttention.setCompoundDrawables(drawable, null, null, null);
            tvAttention.setText("  关注");
            tvAttention.setTextColor(getResources().getColor(R.color.color_333333));
            tvAttention.setBackgroundResource(R.drawable.shape_ffdb14_ffc20b_20dp);
        }
    }
}
