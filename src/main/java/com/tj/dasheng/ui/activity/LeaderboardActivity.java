/*
 * Shows a leaderboard screen with one pager page backed by LeaderboardFragment, a header with the
 * top three ranked entries and the current user's own rank, and a popup opened from the right-hand
 * icon. onCreate binds the views and then calls removeLoadingPage, which builds the tab and pager
 * pair and loads the header for page 0 through attachLoadingPage. attachLoadingPage reads the
 * fragment's loaded LeaderBoarBean on an io-thread Observable and hands it to bindData on the main
 * thread. leaderboardFragment is shared by these two methods, so removeLoadingPage must assign it
 * before any attachLoadingPage call. onDestroy dismisses the popup and clears its reference.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.entity.LeaderBoarBean;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.ui.bbs.LeaderboardFragment;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.resource.ResourceArrays;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.PopupDialog;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.tj.dasheng.views.tablayout.listener.OnTabSelectListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPagerEx mViewPager;
    @BindView(R.id.lin_me_leader)
    LinearLayout linMeLeader;
    @BindView(R.id.txt_me_hint)
    TextView txtMeHint;
    @BindView(R.id.txt_me_profit)
    TextView txtMeProfit;
    @BindView(R.id.txt_me_leader)
    TextView txtMeLeader;
    @BindView(R.id.txt_me_integral)
    TextView txtMeIntegral;
    @BindView(R.id.txt_me_profit_hint)
    TextView txtMeProfitHint;
    @BindView(R.id.txt_me_leader_hint)
    TextView txtMeLeaderHint;
    @BindView(R.id.txt_me_integral_hint)
    TextView txtMeIntegralHint;
    @BindView(R.id.txt_leaderlist_nameOne)
    TextView txtLeaderlistNameOne;
    @BindView(R.id.txt_profit_size_one)
    TextView txtProfitSizeOne;
    @BindView(R.id.txt_integral_one)
    TextView txtIntegralOne;
    @BindView(R.id.txt_profit_type_one)
    TextView txtProfitTypeOne;
    @BindView(R.id.txt_leaderlist_nameTwo)
    TextView txtLeaderlistNameTwo;
    @BindView(R.id.txt_profit_size_two)
    TextView txtProfitSizeTwo;
    @BindView(R.id.txt_integral_two)
    TextView txtIntegralTwo;
    @BindView(R.id.txt_profit_type_two)
    TextView txtProfitTypeTwo;
    @BindView(R.id.txt_leaderlist_nameThree)
    TextView txtLeaderlistNameThree;
    @BindView(R.id.txt_profit_size_three)
    TextView txtProfitSizeThree;
    @BindView(R.id.txt_integral_three)
    TextView txtIntegralThree;
    @BindView(R.id.txt_profit_type_three)
    TextView txtProfitTypeThree;
    @BindView(R.id.image_avatar_bg_one)
    CircleImageView imageAvatarBgOne;
    @BindView(R.id.image_avatar_bg_three)
    CircleImageView imageAvatarBgThree;
    @BindView(R.id.image_avatar_bg_two)
    CircleImageView imageAvatarBgTwo;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.rel_go_sunsingle)
    RelativeLayout relGoSunsingle;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.image_me_avatar)
    CircleImageView imageMeAvatar;

    /**
     * Titles and fragments for the tab adapter; removeLoadingPage adds exactly one entry, so the
     * pager holds a single page at index 0.
     */
    private List<PagerBean> pagerBeans = new ArrayList<>();
    /**
     * Assigned a new dialog each time createLoadingPage runs and cleared in onDestroy; it stays
     * null until image_right is first clicked.
     */
    PopupDialog popupWindow;
    /**
     * Data source polled by attachLoadingPage; it is assigned in removeLoadingPage and is the only
     * page the adapter receives.
     */
    LeaderboardFragment leaderboardFragment;


    /**
     * The order matters: the content view must exist before ButterKnife.bind, and the binding must
     * finish before removeLoadingPage touches any of the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderborad);
        StatusBarUtil.setStatusBarMode(false, this);
        ButterKnife.bind(this);
        removeLoadingPage();
    }

    /**
     * Sets up the tab strip and pager with the single LeaderboardFragment page, then loads the
     * header for page 0 and the user's own avatar.
     */
    private void removeLoadingPage() {
        mViewPager.setNoScroll(true);
        // Each tab and the indicator get half of the screen width, taken in the unit returned by
        // px2dp; for example, if px2dp returns 360, both widths are set to 180.
        int screenWidth = ScreenUtils.px2dp(this, ScreenUtils.getScreenWidth(this));
        mTabLayout.setTabWidth((int) (screenWidth / 2f));
        mTabLayout.setIndicatorWidth((int) (screenWidth / 2f));
        // Only the first title of the leader_list array is used, because only one page is added.
        String[] listTitles = ResourceArrays.getStringArray(R.array.leader_list);
        leaderboardFragment = new LeaderboardFragment();
        Bundle mBundle = new Bundle();
        // The fragment receives 0 under APP_BUNDLE_KEY, the same index that selects the position
        // == 0 branches when the header is bound.
        mBundle.putInt("APP_BUNDLE_KEY", 0);
        leaderboardFragment.setArguments(mBundle);
        pagerBeans.add(new PagerBean(listTitles[0], leaderboardFragment));
        TabAdapter mViewPagerAdapter = new TabAdapter(this, getSupportFragmentManager(), pagerBeans);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // All three tab callbacks are empty; the header is refreshed by the pager's page-change
        // listener below.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabUnselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page reloads the header for that index; with one page in the
                // adapter this index is 0.
                attachLoadingPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the header for
        // page 0 is loaded here explicitly.
        attachLoadingPage(0);
        // The user's avatar comes from the session head icon, with ic_leader_list_default as the
        // placeholder and fallback image.
        ImageLoader.load(UserInfoUtils.UserSession.headIcon, imageMeAvatar, R.drawable.ic_leader_list_default);
    }

    /**
     * 按 Tab 位置取排行榜数据并刷新头部视图，数据未就绪时重新尝试
     */
    private void attachLoadingPage(int position) {
        // The rel_go_sunsingle entry is visible only on page 0 and hidden on every other position.
        if (position == 0) {
            relGoSunsingle.setVisibility(View.VISIBLE);
        } else {
            relGoSunsingle.setVisibility(View.GONE);
        }
        // The create body runs on an io thread because of subscribeOn, and emissions are delivered
        // on the main thread because of observeOn, so bindData can update views. For page 0 it
        // emits the fragment's bean once getLeaderBoard returns non-null. While it is still null,
        // it calls attachLoadingPage again, which builds and subscribes a new Observable, and this
        // repeats until the fragment has data. For any other position nothing is emitted, so the
        // header keeps its current content.
        Observable.create((ObservableOnSubscribe<LeaderBoarBean>) emitter -> {
            if (position == 0) {
                if (leaderboardFragment.getLeaderBoard() != null) {
                    emitter.onNext(leaderboardFragment.getLeaderBoard());
                    emitter.onComplete();
                } else {
                    attachLoadingPage(position);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast holds because the source above emits only LeaderBoarBean
                        // values.
                        bindData((LeaderBoarBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Fills the header from one bean: the date, the user's own rank row (page 0
                    // only), the three podium slots and their value labels. On page 0 the podium
                    // shows closed profit; on other positions it shows a formatted rate.
                    public void bindData(LeaderBoarBean leaderBoarBean) {
                        // The date is replaced only when the bean has a non-empty date, so
                        // otherwise the previous text stays.
                        if (leaderBoarBean != null && !TextUtils.isEmpty(leaderBoarBean.getCurrentDate())) {
                            txtDate.setText(leaderBoarBean.getCurrentDate());
                        }
                        if (position == 0) {
                            // On page 0 all three podium value labels read as profit; other
                            // positions switch them to profit rate below.
                            txtProfitTypeOne.setText("盈利");
                            txtProfitTypeTwo.setText("盈利");
                            txtProfitTypeThree.setText("盈利");
                            LeaderBoarBean.OwnRankBean owntank = leaderBoarBean.getOwnRank();
                            // With an own rank, the hint text is hidden and the stats row is
                            // shown; each stat and its hint label are shown together only when
                            // that value string is non-empty, and hidden with GONE otherwise.
                            if (owntank != null) {
                                txtMeHint.setVisibility(View.GONE);
                                linMeLeader.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(owntank.getCloseProfit())) {
                                    txtMeProfit.setVisibility(View.VISIBLE);
                                    txtMeProfitHint.setVisibility(View.VISIBLE);
                                    // The close-profit string is parsed with Float.parseFloat and
                                    // passed with color_ff5050 to PriceFormatter.setProfitText for
                                    // txtMeProfit.
                                    PriceFormatter.setProfitText(LeaderboardActivity.this, txtMeProfit, R.color.color_ff5050, Float.parseFloat(owntank.getCloseProfit()));
                                } else {
                                    txtMeProfit.setVisibility(View.GONE);
                                    txtMeProfitHint.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(owntank.getRowNum())) {
                                    txtMeLeader.setVisibility(View.VISIBLE);
                                    txtMeLeaderHint.setVisibility(View.VISIBLE);
                                    txtMeLeader.setText(owntank.getRowNum());
                                } else {
                                    txtMeLeader.setVisibility(View.GONE);
                                    txtMeLeaderHint.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(owntank.getPointNum())) {
                                    txtMeIntegral.setVisibility(View.VISIBLE);
                                    txtMeIntegralHint.setVisibility(View.VISIBLE);
                                    // The points value is shown with the 积分 suffix appended, for
                                    // example "120" becomes "120积分".
                                    txtMeIntegral.setText(owntank.getPointNum() + "积分");
                                } else {
                                    txtMeIntegral.setVisibility(View.GONE);
                                    txtMeIntegralHint.setVisibility(View.GONE);
                                }
                            } else {
                                // Without an own rank, the hint text takes the place of the stats
                                // row.
                                txtMeHint.setVisibility(View.VISIBLE);
                                linMeLeader.setVisibility(View.GONE);
                            }
                        } else {
                            txtProfitTypeOne.setText("盈利率");
                            txtProfitTypeTwo.setText("盈利率");
                            txtProfitTypeThree.setText("盈利率");
                        }
                        // The podium is filled only when rank1 holds at least three entries;
                        // otherwise every slot is blanked in the else branch. The views are first
                        // made visible again because an earlier call may have hidden them.
                        if (leaderBoarBean != null && leaderBoarBean.getRank1() != null && leaderBoarBean.getRank1().size() >= 3) {
                            txtLeaderlistNameOne.setVisibility(View.VISIBLE);
                            txtLeaderlistNameTwo.setVisibility(View.VISIBLE);
                            txtLeaderlistNameThree.setVisibility(View.VISIBLE);
                            txtProfitSizeOne.setVisibility(View.VISIBLE);
                            txtProfitSizeTwo.setVisibility(View.VISIBLE);
                            txtProfitSizeThree.setVisibility(View.VISIBLE);
                            txtProfitTypeOne.setVisibility(View.VISIBLE);
                            txtProfitTypeThree.setVisibility(View.VISIBLE);
                            txtProfitTypeTwo.setVisibility(View.VISIBLE);
                            // List entries 0, 1 and 2 map to the One, Two and Three slots in that
                            // order; any entries after the third are not shown here.
                            LeaderBoarBean.RankBean rankBeanOne = leaderBoarBean.getRank1().get(0);
                            LeaderBoarBean.RankBean rankBeanTwo = leaderBoarBean.getRank1().get(1);
                            LeaderBoarBean.RankBean rankBeanThree = leaderBoarBean.getRank1().get(2);
                            // Each text is overwritten only when its value is non-empty, so an
                            // empty nickname or points value leaves the text from the previous
                            // bind in place.
                            if (rankBeanOne != null) {
                                if (!TextUtils.isEmpty(rankBeanOne.getNickName())) {
                                    txtLeaderlistNameOne.setText(rankBeanOne.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankBeanOne.getPointNum())) {
                                    txtIntegralOne.setText(rankBeanOne.getPointNum() + "积分");
                                }
                                if (!TextUtils.isEmpty(rankBeanOne.getHeadImg())) {
                                    // Slot one falls back to ic_leader_list_default, while slots
                                    // two and three fall back to UserInfoUtils.getDefaultHeadIcon,
                                    // both when the URL is empty and as the load placeholder.
                                    ImageLoader.load(rankBeanOne.getHeadImg(), imageAvatarBgOne, R.drawable.ic_leader_list_default);
                                } else {
                                    imageAvatarBgOne.setImageResource(R.drawable.ic_leader_list_default);
                                }
                            }
                            if (rankBeanTwo != null) {
                                if (!TextUtils.isEmpty(rankBeanTwo.getNickName())) {
                                    txtLeaderlistNameTwo.setText(rankBeanTwo.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankBeanTwo.getPointNum())) {
                                    txtIntegralTwo.setText(rankBeanTwo.getPointNum() + "积分");
                                }
                                if (!TextUtils.isEmpty(rankBeanTwo.getHeadImg())) {
                                    ImageLoader.load(rankBeanTwo.getHeadImg(), imageAvatarBgTwo, UserInfoUtils.getDefaultHeadIcon(LeaderboardActivity.this));
                                } else {
                                    imageAvatarBgTwo.setImageResource(UserInfoUtils.getDefaultHeadIcon(LeaderboardActivity.this));
                                }
                            }
                            if (rankBeanThree != null) {
                                if (!TextUtils.isEmpty(rankBeanThree.getNickName())) {
                                    txtLeaderlistNameThree.setText(rankBeanThree.getNickName());
                                }
                                if (!TextUtils.isEmpty(rankBeanThree.getPointNum())) {
                                    txtIntegralThree.setText(rankBeanThree.getPointNum() + "积分");
                                }
                                if (!TextUtils.isEmpty(rankBeanThree.getHeadImg())) {
                                    ImageLoader.load(rankBeanThree.getHeadImg(), imageAvatarBgThree, UserInfoUtils.getDefaultHeadIcon(LeaderboardActivity.this));
                                } else {
                                    imageAvatarBgThree.setImageResource(UserInfoUtils.getDefaultHeadIcon(LeaderboardActivity.this));
                                }
                            }
                            // On page 0 each slot shows its closed profit with its own colour
                            // resource; when the profit string is empty, that slot's value view
                            // keeps its previous text.
                            if (position == 0) {
                                if (rankBeanOne != null && !TextUtils.isEmpty(rankBeanOne.getCloseProfit())) {
                                    PriceFormatter.setProfitText(LeaderboardActivity.this, txtProfitSizeOne, R.color.color_FFDD33, Float.parseFloat(rankBeanOne.getCloseProfit()));
                                }
                                if (rankBeanTwo != null && !TextUtils.isEmpty(rankBeanTwo.getCloseProfit())) {
                                    PriceFormatter.setProfitText(LeaderboardActivity.this, txtProfitSizeTwo, R.color.color_15E8E8, Float.parseFloat(rankBeanTwo.getCloseProfit()));
                                }
                                if (rankBeanThree != null && !TextUtils.isEmpty(rankBeanThree.getCloseProfit())) {
                                    PriceFormatter.setProfitText(LeaderboardActivity.this, txtProfitSizeThree, R.color.color_7ABBFF, Float.parseFloat(rankBeanThree.getCloseProfit()));
                                }
                            } else {
                                // On other positions each rate string is parsed as a double and
                                // formatted by PriceFormatter.formatRate. A missing rate makes the
                                // view INVISIBLE, which keeps its layout space so the podium does
                                // not shift.
                                if (rankBeanOne != null && !TextUtils.isEmpty(rankBeanOne.getRate())) {
                                    txtProfitSizeOne.setText(PriceFormatter.formatRate(Double.parseDouble(rankBeanOne.getRate())));
                                } else {
                                    txtProfitSizeOne.setVisibility(View.INVISIBLE);
                                }
                                if (rankBeanTwo != null && !TextUtils.isEmpty(rankBeanTwo.getRate())) {
                                    txtProfitSizeTwo.setText(PriceFormatter.formatRate(Double.parseDouble(rankBeanTwo.getRate())));
                                } else {
                                    txtProfitSizeTwo.setVisibility(View.INVISIBLE);
                                }
                                if (rankBeanThree != null && !TextUtils.isEmpty(rankBeanThree.getRate())) {
                                    txtProfitSizeThree.setText(PriceFormatter.formatRate(Double.parseDouble(rankBeanThree.getRate())));
                                } else {
                                    txtProfitSizeThree.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // With no list or fewer than three entries, the avatars return to the
                            // default image and every name, value, label and points text is
                            // cleared. Views are made INVISIBLE rather than GONE, so the podium
                            // layout keeps its shape.
                            imageAvatarBgOne.setImageResource(R.drawable.ic_leader_list_default);
                            imageAvatarBgThree.setImageResource(R.drawable.ic_leader_list_default);
                            imageAvatarBgTwo.setImageResource(R.drawable.ic_leader_list_default);
                            txtLeaderlistNameOne.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameTwo.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameThree.setVisibility(View.INVISIBLE);
                            txtLeaderlistNameOne.setText("");
                            txtLeaderlistNameTwo.setText("");
                            txtLeaderlistNameThree.setText("");
                            txtProfitSizeOne.setVisibility(View.INVISIBLE);
                            txtProfitSizeTwo.setVisibility(View.INVISIBLE);
                            txtProfitSizeThree.setVisibility(View.INVISIBLE);
                            txtProfitSizeOne.setText("");
                            txtProfitSizeTwo.setText("");
                            txtProfitSizeThree.setText("");
                            txtProfitTypeOne.setVisibility(View.INVISIBLE);
                            txtProfitTypeThree.setVisibility(View.INVISIBLE);
                            txtProfitTypeTwo.setVisibility(View.INVISIBLE);
                            txtProfitTypeOne.setText("");
                            txtProfitTypeTwo.setText("");
                            txtProfitTypeThree.setText("");
                            txtIntegralOne.setText("");
                            txtIntegralTwo.setText("");
                            txtIntegralThree.setText("");
                        }
                        // For every position, a non-empty own close profit is also written into
                        // txtMeHint; on page 0 that view has just been set to GONE whenever an own
                        // rank exists.
                        LeaderBoarBean.OwnRankBean owntank = leaderBoarBean.getOwnRank();
                        if (owntank != null) {
                            if (!TextUtils.isEmpty(owntank.getCloseProfit())) {
                                txtMeHint.setText(owntank.getCloseProfit());
                            }
                        }
                    }
                });

    }


    /**
     * Inflates pop_leaderlist_promptcontent and shows it in a new PopupDialog anchored to
     * image_right with a 10 by 10 offset. Each call replaces the popupWindow reference.
     */
    private void createLoadingPage() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_leaderlist_promptcontent, null);
        // Tapping rel_view inside the content closes the dialog, but only while it is still
        // showing.
        view.findViewById(R.id.rel_view).setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        // The dialog spans the full width, wraps its height and is built as focusable and
        // outside-touchable with a darkened background.
        popupWindow = new PopupDialog.PopupDialogBuilder(this)
                .setView(view)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();
        popupWindow.showAsDropDown(this, imageRight, 10, 10);
    }


    /**
     * Handles the three bound clicks: the left action closes the screen, rel_go_sunsingle posts an
     * event and closes it, and image_right opens the popup.
     */
    @OnClick({R.id.iv_left_action_img, R.id.rel_go_sunsingle, R.id.image_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_action_img:
                finish();
                break;
            case R.id.rel_go_sunsingle:
                // Event 41 is posted before finish, so it goes out while this activity is still
                // running.
                EventPoster.post(41);
                finish();
                break;
            case R.id.image_right:
                createLoadingPage();
                break;
            default:
                break;
        }
    }

    /**
     * A popup that is still showing is dismissed before the reference is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
