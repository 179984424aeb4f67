/*
 * Shows the user-center "me" tab: a header with avatar, nickname and balance, counters for points,
 * fans and follows, a coupon badge, an update dot and a set of entries leading to other screens.
 * onResume, refresh and two event codes reload this data through ApiClient. The user-info response
 * is saved under the "hluserinfo" key in CacheUtils, and refreshUserView reads it back from there,
 * so the header always renders from the cache and not from the response object. Verification
 * status goes the same way through the "verStatus" key, which the identity entry reads when
 * tapped. Most entries hand their action as a callback to an AppCommonUtils login check, and the
 * header background is sized once from measured layout heights.
 */
package com.tj.dasheng.ui.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.base.LoginRegistHandleFragment;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.CertifiedInfoBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.entity.SignBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.activity.CertifiedActivity;
import com.tj.dasheng.ui.activity.CertifiedSuccessActivity;
import com.tj.dasheng.ui.activity.FansAndAttentionActivity;
import com.tj.dasheng.ui.activity.FullScreenDisplayActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.activity.SettingActivity;
import com.tj.dasheng.ui.activity.WithdrawActivity;
import com.tj.dasheng.util.PriceFormatter;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.util.update.core.UpdateChecker;
import com.tj.dasheng.util.update.entity.UpdateEntity;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LoginRegistHandleFragment, so it can act as the listener for LoginDialog and as the host
 * for the AppCommonUtils login checks that receive `this`.
 */
public class UserMeFragment extends LoginRegistHandleFragment {
    /**
     * Filled by loadCertifiedInfo from the "local_user_info" cache entry; its id is the memberId
     * sent with the verification request.
     */
    LocalUserInfo localUserInfo;
    private String emptyText = "";
    @BindView(R.id.image_setting)
    ImageView imageSetting;

    @BindView(R.id.txt_login_name)
    TextView txtLoginName;

    @BindView(R.id.txt_available_balance)
    TextView txtAvailableBalance;

    @BindView(R.id.image_check_version_red)
    ImageView imageCheckVersionRed;
    @BindView(R.id.me_user_icon)
    CircleImageView meUserIcon;
    @BindView(R.id.unme_user_icon)
    CircleImageView unmeUserIcon;
    @BindView(R.id.unlogin_layout)
    RelativeLayout unloginLayout;
    @BindView(R.id.login_layout)
    RelativeLayout loginLayout;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.iv_background)
    ImageView mBackground;
    @BindView(R.id.layout_money)
    RelativeLayout layoutMoney;
    @BindView(R.id.tv_credit_num)
    TextView mCreditNum;
    @BindView(R.id.tv_fans_num)
    TextView mFansNum;
    @BindView(R.id.tv_follow_num)
    TextView mAttentionNum;
    /**
     * Holds the entity last read from the "hluserinfo" cache by refreshUserView; it is not the
     * object delivered by the network callback.
     */
    private HLUserInfoEntity userInfo;
    /**
     * Kept across view re-creation so the layout is inflated and bound only once per fragment
     * instance.
     */
    private View rootView;
    @BindView(R.id.tv_version)
    TextView mTvVersionName;
    @BindView(R.id.vouchers_num)
    TextView vouchersNum;

    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second onCreateView, for example after the fragment returns from the back stack,
        // the same rootView is returned without re-binding or re-running removeLoadingPage.
        if (rootView == null) {
            // Inflated with no parent, so the root's layout params come from the container the
            // view is later attached to.
            rootView = inflater.inflate(R.layout.fragment_usercenter, null);
            ButterKnife.bind(this, rootView);
            removeLoadingPage();
        }
        return rootView;
    }

    /**
     * Does the one-time setup after binding: version name, avatar from the session with a default
     * icon as fallback, the DIN font on the balance, and the background sizing.
     */
    private void removeLoadingPage() {
        mTvVersionName.setText(ScreenUtils.getVersionName(getActivity()));

        ImageLoader.loadImage(UserInfoUtils.UserSession.headIcon, meUserIcon, UserInfoUtils.getDefaultHeadIcon(getContext()));
        AppCommonUtils.applyDinFont(txtAvailableBalance, getActivity());
        adjustBackgroundHeight();
    }

    /**
     * 加载用户的信息
     */
    private void loadUserInfo() {
        // The request runs on the threads chosen by RxSchedulers.applySchedulers. Every outcome
        // ends in refreshUserView, so the header switches between logged-in and logged-out state
        // even when the request fails.
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity userInfo) {
                        // A non-null result is cached before refreshUserView runs, because
                        // refreshUserView reads only from the cache. Verification status is
                        // fetched only after a successful load.
                        if (userInfo != null) {
                            //缓存用户信息
                            CacheUtils.save(getContext(), "hluserinfo", userInfo);
                            refreshUserView();
                            loadCertifiedInfo();
                        } else {
                            refreshUserView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the cache is left as it was, so refreshUserView shows
                        // whatever was cached earlier, or the logged-out state if nothing was
                        // cached.
                        refreshUserView();
                    }
                });
    }

    /**
     * Reloads user info, sign-in counters and update state each time the tab becomes visible. The
     * analytics page start here is paired with the page end in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserMeFragment" );
        loadUserInfo();
        loadSignInfo();
        loadUpdateInfo();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserMeFragment");
    }
    /**
     * 加载实名认证状态
     */
    private void loadCertifiedInfo() {

        // Skipped entirely when not logged in, so a stale "verStatus" entry is not removed in that
        // case.
        if (AppCommonUtils.isLoggedIn(getContext())) {
            JSONObject object = new JSONObject();
            try {
                localUserInfo = CacheUtils.getLocalUserInfo(this.getActivity(), "local_user_info");
                // Without a cached local user id there is no memberId to send, so no request is
                // made and the cached status stays unchanged.
                if (localUserInfo == null || TextUtils.isEmpty(localUserInfo.getId())) {

                } else {
                    object.put("memberId", localUserInfo.getId());
                    // The JSON body {"memberId": id} is encrypted by RequestEncryptor and sent as
                    // a single string parameter.
                    ApiClient.getInstance().getApiService().findAuthMember(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<CertifiedInfoBean>() {
                        @Override
                        public void onSuccess(CertifiedInfoBean data) {
                            // The status is cached only when the response carries an ID card
                            // number. A response without one leaves any earlier "verStatus" in
                            // place.
                            if (data == null || TextUtils.isEmpty(data.getIdCard())) {
                            } else {
                                CacheUtils.save(getActivity(), "verStatus", data.getVerStatus());
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // Removing the key makes the identity entry fall back to
                            // CertifiedActivity, because an empty status counts as not verified
                            // there.
                            CacheUtils.remove(getActivity(), "verStatus");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载是否需要升级
     */
    private void loadUpdateInfo() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // Sends the installed version code and the channel, encrypted like the other requests.
        object.put("versionNo", AppCommonUtils.getVersionCode(getContext()));
        object.put("channelNumber", AppCommonUtils.getChannel(getActivity()));

        ApiClient.getInstance().getApiService().checkAppVersion(RequestEncryptor.encrypt(object.toString())).compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<UpdateEntity>() {
                    @Override
                    public void onSuccess(UpdateEntity updateEntity) {
                        // The red dot shows only when the server's v_code is strictly greater than
                        // the installed code. For example, installed 15 and server 16 shows it,
                        // while 15 and 15 hides it. A null entity or a failed request also hides
                        // it.
                        if (updateEntity != null && updateEntity.v_code > AppCommonUtils.getVersionCode(getContext())) {
                            imageCheckVersionRed.setVisibility(View.VISIBLE);
                        } else {
                            imageCheckVersionRed.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        imageCheckVersionRed.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 设置用户状态
     */
    private void refreshUserView() {
        //加载用户缓存
        userInfo = CacheUtils.getObject(getContext(), "hluserinfo");
        // The logged-in layout needs both a login flag and a cached entity. Either one missing
        // shows the logged-out layout with a dashed balance placeholder.
        if (AppCommonUtils.isLoggedIn(getContext()) && this.userInfo != null) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // An empty nick leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(this.userInfo.getNick())) {
                txtLoginName.setText(this.userInfo.getNick());
            }
            // The balance is turned into a string, parsed as a float and divided by 100, so a
            // stored 12345 is shown as 123.45. A non-numeric value would make parseFloat throw.
            PriceFormatter.showPrice(getContext(), txtAvailableBalance, R.color.color_ffae00, Float.valueOf(Float.parseFloat("" + this.userInfo.getBallance()) / 100));
        } else {
            txtAvailableBalance.setText(" - - - - - -");
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        // Runs after the branch above, so a non-empty session nickname overrides the cached nick,
        // including in the logged-out state.
        if (!TextUtils.isEmpty(UserInfoUtils.UserSession.nickname)) {
            txtLoginName.setText(UserInfoUtils.UserSession.nickname);
        }
        ImageLoader.loadImageWithActivity(getActivity(), UserInfoUtils.UserSession.headIcon, meUserIcon, UserInfoUtils.getDefaultHeadIcon(getContext()));
        // The badge shows the number of coupons in the cached entity. It is hidden when there is
        // no entity, no list or an empty list.
        if (userInfo != null && userInfo.getCoupons() != null && userInfo.getCoupons().size() > 0) {
            vouchersNum.setVisibility(View.VISIBLE);
            vouchersNum.setText(String.format("%s", userInfo.getCoupons().size()));
        } else {
            vouchersNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({
            R.id.image_setting,
            R.id.ly_check_version,
            R.id.unlogin_layout,
            R.id.img_withdraw,
            R.id.img_recharge,
            R.id.ll_assets,
            R.id.ll_Vouchers,
            R.id.ll_points,
            R.id.ll_fans,
            R.id.ll_follows,
            R.id.img_sign,
            R.id.tv_oder,
            R.id.ly_online_service,
            R.id.me_user_icon,
            R.id.tv_identity,
            R.id.layout_invite_friends,
            R.id.tv_about_us})
    public void onViewClicked(View view) {
        // Taps that ScreenUtils judges as a fast double click are dropped before any branch runs.
        if (ScreenUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {

            case R.id.me_user_icon://头像浏览
                Intent intentImageBrowser = new Intent(view.getContext(), FullScreenDisplayActivity.class);
                Bundle bundleBrowser = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                list.clear();
                // With no session avatar, the viewer gets an android.resource URI built from the
                // package name and the default icon's resource id, so it always receives exactly
                // one image.
                if (TextUtils.isEmpty(UserInfoUtils.UserSession.headIcon)) {
                    //用户默认头像
                    list.add("android.resource://" + getActivity().getPackageName() + "/" + UserInfoUtils.getDefaultHeadIcon(getContext()));
                } else {
                    //用户头像
                    list.add(UserInfoUtils.UserSession.headIcon);
                }

                bundleBrowser.putStringArrayList("image_urls", list);
                bundleBrowser.putInt("position", 0);
                intentImageBrowser.putExtras(bundleBrowser);
                // The avatar's on-screen position and size are passed so the full-screen viewer
                // can start from where the avatar is drawn.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intentImageBrowser.putExtra("locationX", location[0]);
                intentImageBrowser.putExtra("locationY", location[1]);
                intentImageBrowser.putExtra("width", view.getWidth());
                intentImageBrowser.putExtra("height", view.getHeight());

                startActivity(intentImageBrowser);

                break;

            case R.id.ly_online_service:
                AppCommonUtils.openCustomerService(getContext());

                EventTracker.onEvent(getContext(),UmengEnum.ME_ONLINE_SERVICE_CLICK);
                break;
            case R.id.image_setting:
                AppCommonUtils.checkAccountLogin(getContext(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {

                        // Settings opens only when MarketState.isDebugMode is set. Otherwise the
                        // user only sees a toast saying the setting feature is suspended.
                        if (MarketState.isDebugMode) {
                            startActivity(SettingActivity.class);
                        } else {
                            ToastUtils.show("设置功能暂停使用");
                        }
                    }
                }, this);

                // The click event is logged right after the check is requested, outside the
                // callback, so it is recorded whether or not the action runs.
                EventTracker.onEvent(getContext(), UmengEnum.ME_SETTING_CLICK);
                break;
            case R.id.img_sign:
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {

                        DialogHelper.showSignDialog((Activity) getActivity(), (DialogHelper.SimpleCallback) null);
                    }
                }, this);
                break;
            case R.id.unlogin_layout:
                // 用户未登录状态
                new LoginDialog.Builder(getActivity()).setListener(this).showDialog();
                break;
            case R.id.ll_points:
                // 跳转积分
                AppCommonUtils.openUrl(getActivity(), WebUrls.getIntegralMallUrl() + "?params=" + RequestEncryptor.encrypt(UserInfoUtils.UserSession.accountId));
                break;
            case R.id.ll_fans:
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        Intent intent = new Intent(getActivity(), FansAndAttentionActivity.class);
                        // Fans and follows open the same activity and differ only by this extra:
                        // 32 here and 25 for follows, as FansAndAttentionFragment reads them.
                        intent.putExtra("fans_and_attention", 32);
                        startActivity(intent);
                    }
                }, this);

                break;
            case R.id.ll_follows:
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        Intent in = new Intent(getActivity(), FansAndAttentionActivity.class);
                        in.putExtra("fans_and_attention", 25);
                        startActivity(in);
                    }
                }, this);

                break;
            case R.id.img_withdraw:
                // 提现
                AppCommonUtils.checkAccountLogin(getContext(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        startActivity(WithdrawActivity.class);
                    }
                }, this);

                EventTracker.onEvent(getContext(), UmengEnum.ME_WITHDRAW_CLICK);
                break;
            case R.id.img_recharge:
                // 充值

                AppCommonUtils.checkAccountLogin(getContext(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        Bundle bundle = new Bundle();
                        bundle.putString("to_recharge", "from_myself");
                        startActivity(RechargeActivity.class, bundle);
                    }
                }, this);
                // Logged with getActivity() as context, while the other click events here use
                // getContext().
                EventTracker.onEvent(getActivity(), UmengEnum.ME_RECHARGE_CLICK);

                break;

            case R.id.tv_identity:
                //实名认证
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        String verStatus = CacheUtils.getString(getActivity(), "verStatus", "");
                        // Only a cached status of exactly "0" opens the success screen. An empty
                        // or any other value opens the verification flow.
                        if (TextUtils.isEmpty(verStatus) || !verStatus.equals("0")) {
                            startActivity(CertifiedActivity.class);
                        } else {
                            startActivity(CertifiedSuccessActivity.class);
                        }
                    }
                }, this);

                break;
            case R.id.tv_oder:
                // 订单
                AppCommonUtils.checkLogin(getActivity(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        startActivity(OderCenterActivity.class);
                    }
                }, this);

                break;
            case R.id.ll_assets:
                // 资产盈亏
                AppCommonUtils.checkAccountLogin(getContext(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        startActivity(ProfitLossActivity.class);
                    }
                }, this);

                EventTracker.onEvent(getContext(), UmengEnum.ME_PROFIT_LOSS_CLICK);
                break;
            case R.id.ll_Vouchers:
                // 优惠券
                AppCommonUtils.checkAccountLogin(getContext(), new AppCommonUtils.ActionCallback() {
                    @Override
                    public void onDone() {
                        startActivity(VouchersActivity.class);
                    }
                }, this);

                EventTracker.onEvent(getContext(), UmengEnum.ME_VOUCHER_CLICK);
                break;

            case R.id.layout_invite_friends:
                // Unlike the points link, the account id is appended here unencrypted, as the
                // memberId query value.
                AppCommonUtils.openUrl(getContext(), WebUrls.getInviteFriendUrl() + "?memberId=" + UserInfoUtils.UserSession.accountId);
                break;
            case R.id.ly_check_version:
                checkVersion();
                break;

            case R.id.tv_about_us:
                AppCommonUtils.openUrl(getContext(), "http://h.company.example/mobile/source/html/aboutUs.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // Runs the same three loads as onResume, then lets the base class finish its own refresh.
        loadUserInfo();
        loadSignInfo();
        loadUpdateInfo();
        super.refresh();

    }

    private void checkVersion() {
        UpdateChecker.check(getActivity(), true);
    }

    /**
     * 加载签到信息
     */
    private void loadSignInfo() {
        JSONObject obj = new JSONObject();
        try {
            // The memberId comes from the session account id, not from the cached local user used
            // for verification.
            obj.put("memberId", UserInfoUtils.UserSession.accountId);
            ApiClient.getInstance().getApiService().fetchSignInfo(RequestEncryptor.encrypt(obj.toString())).compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<SignBean>() {
                @Override
                public void onSuccess(SignBean data) {
                    //加载成功
                    if (data != null) {

                        // A missing or empty integral shows "--" followed by two spaces, the same
                        // text as on failure.
                        if (mCreditNum != null && !TextUtils.isEmpty(data.currIntegral)) {
                            mCreditNum.setText(String.format("%s", data.currIntegral));
                        } else {
                            mCreditNum.setText(String.format("%s  ", "--"));
                        }

                        // An empty count in a successful response shows "0", while a failed
                        // request shows "--". This keeps "no data" and "request failed" apart on
                        // screen.
                        if (!TextUtils.isEmpty(data.passiveNum)) {
                            mFansNum.setText(String.format("%s", data.passiveNum));
                        } else {
                            mFansNum.setText("0");
                        }

                        if (!TextUtils.isEmpty(data.followNum)) {
                            mAttentionNum.setText(String.format("%s", data.followNum));
                        } else {
                            mAttentionNum.setText("0");
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    //加载失败
                    if (mCreditNum != null) {
                        mCreditNum.setText(String.format("%s  ", "--"));
                    }
                    if (mFansNum != null) {
                        mFansNum.setText("--");
                    }
                    if (mAttentionNum != null) {
                        mAttentionNum.setText("--");
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventReceived(int what, Bundle bundle) {
        super.onEventReceived(what, bundle);
        // Only codes 39 and 70 trigger a reload: sign info and user info respectively. Every code
        // is still passed to the base class first.
        switch (what) {
            case 39:
                loadSignInfo();

                break;
            case 70:
                loadUserInfo();
                break;
            default:
                break;
        }
    }


    /**
     * 调整用户背景图的高度
     */
    private void adjustBackgroundHeight() {
        // On API 16 and above the height is computed in two steps: first wait for layoutTop to be
        // laid out, then for layoutMoney's next pre-draw, so that both measured heights are
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The measured height is taken here, after layout, because it would be 0 if
                    // read during onCreateView.
                    if (layoutTop != null) {
                        final int topHeight = layoutTop.getMeasuredHeight();
                        layoutMoney.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                if (layoutMoney != null) {
                                    int moneyHeight = layoutMoney.getMeasuredHeight();
                                    // Height = half of layoutMoney plus all of layoutTop plus
                                    // 20dp. For example, with moneyHeight 120, topHeight 300 and
                                    // dip2px returning 60, that is 60 + 300 + 60 = 420 px, so the
                                    // background ends halfway down the money panel.
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) ((moneyHeight + 0.0F) / 2f + (topHeight + ScreenUtils.dip2px(getContext(), 20f))
                                            ));
                                    mBackground.setLayoutParams(lp);
                                }

                                // The pre-draw listener removes itself after the first pass, so
                                // the params are set once and not recomputed on every frame.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (layoutMoney != null && layoutMoney.getViewTreeObserver().isAlive()) {
                                        layoutMoney.getViewTreeObserver().removeOnPreDrawListener(this);
                                    }
                                }
                                return true;
                            }
                        });
                        // Removing the layout listener here keeps each later layout pass from
                        // adding another pre-draw listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            layoutTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        } else {
            // Below API 16 the two-step measurement is skipped, and the background simply wraps
            // its content.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBackground.setLayoutParams(lp);
        }
    }

}
