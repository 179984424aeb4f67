/*
 * Presents a mobile-and-password login form as a bottom sheet and runs the sign-in chain against
 * the API. The Builder constructs it from an Activity, sets a DialogCallback and shows it;
 * initView binds views, sizes the sheet and wires field watchers. A login tap validates input,
 * then login sends an encrypted request whose success stores the session token, starts a recharge
 * check and calls loadUserInfo, which calls fetchLocalUserInfo; only that last success saves the
 * member, dismisses the sheet and calls onLoginSuccess. Other buttons dismiss and hand off to the
 * callback for password reset, registration or customer service.
 */
package com.tj.dasheng.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.UICustomization;
import com.tj.dasheng.R;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.entity.LoginEntity;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.watcher.ButtonEnableWatcher;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.receiver.JPushManager;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.ScrollRelativeLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BottomSheetDialog {


    @BindView(R.id.edit_mobile)
    EditText mEdtMobile;
    @BindView(R.id.edit_password)
    EditText mEdtPassWord;
    @BindView(R.id.txt_login)
    TextView mTxtLogin;
    @BindView(R.id.txt_lost_password)
    TextView mTxtLostPassWord;

    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;

    @BindView(R.id.image_cancel)
    ImageView imageCancel;

    @BindView(R.id.login_banner)
    ImageView loginBanner;

    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;

    /**
     * Receives navigation requests and the final login-success call; it may stay null, in which
     * case those hand-offs are simply skipped.
     */
    private DialogCallback listener;
    private Builder builder;
    /**
     * The constructor casts the context, so the dialog must be built from an Activity; it is used
     * for cache writes, resources and the screen width.
     */
    private Activity activity;

    protected LoginDialog(Context context, Builder builder) {
        super(context);
        this.activity = (Activity) context;
        this.builder = builder;
        initView(context);
    }

    private void initView(Context context) {
        // Resizing the window for the keyboard keeps the form reachable while typing, and the
        // keyboard starts hidden when the sheet opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View parentView = View.inflate(context, R.layout.dialog_login, null);
        // Binding must come before setupListeners, which reads every bound field; it binds against
        // the inflated view, so it works before setContentView.
        ButterKnife.bind(this, parentView);
        setContentView(parentView);

        try {
            // After setContentView the inflated view sits inside the bottom sheet container, which
            // is the view carrying the BottomSheetBehavior.
            View parent = (View) parentView.getParent();

            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // Measuring with 0 for both specs means UNSPECIFIED, giving the content's natural
            // height; using it as the peek height lets the sheet open showing the whole form
            // instead of a partial peek.
            parentView.measure(0, 0);
            behavior.setPeekHeight(parentView.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER;
            parent.setLayoutParams(params);
            // A transparent container lets the layout's own background show through.
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            // BottomSheetBehavior.from throws when the parent has no such behavior; the exception
            // is only logged and the dialog still opens with the default sheet settings.
            e.printStackTrace();
        }

        setupListeners();
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the window goes away; EditText extends TextView, so a
        // focused input field passes the check, while other focused views skip the hide.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private void setupListeners() {
        // The banner keeps a 1080:354 ratio at full screen width: a 1080 px screen gives 354 px, a
        // 720 px screen gives (int)(720 * 354 / 1080) = 236 px.
        int imageHeight = (int) (ScreenUtils.getScreenWidth((Context) activity) * 354f / 1080);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth((Context) activity), imageHeight);
        loginBanner.setLayoutParams(bannerLayoutParams);

        // Each field gets a ButtonEnableWatcher holding the login button, the edited field and the
        // other field, so edits to either field feed the login button's state.
        mEdtMobile.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtMobile, new EditText[]{mEdtPassWord}));
        mEdtPassWord.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtPassWord, new EditText[]{mEdtMobile}));
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the mobile field has text.
                if (s.length() > 0) {
                    imageCancel.setVisibility(View.VISIBLE);
                } else {
                    imageCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checked shows the password as plain text, unchecked masks it; in both cases the
                // cursor is then placed at the length of the trimmed text.
                if (isChecked) {
                    mEdtPassWord.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                } else {
                    mEdtPassWord.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                }
            }
        });

        mEdtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show/hide toggle appears only while the password field has text.
                if (s.length() > 0) {
                    mCheckBoxTextViewHideShow.setVisibility(View.VISIBLE);
                } else {
                    mCheckBoxTextViewHideShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        scrollRelativeLayout.setAnchor(mTxtLogin);
    }

    @OnClick({R.id.txt_login, R.id.txt_lost_password, R.id.txt_registered, R.id.ly_online_service, R.id.img_back, R.id.image_cancel})
    public void OnClick(View v) {
        // ButterKnife routes all six ids here through the generated binding; login, lost-password
        // and register taps are also ignored when ScreenUtils.isFastClick() reports a rapid
        // repeat.
        switch (v.getId()) {
            case R.id.img_back:
                dismiss();
                break;
            case R.id.image_cancel:
                // Clearing the text also fires the mobile field's watchers, which hide this icon
                // again.
                mEdtMobile.setText("");
                break;
            case R.id.txt_login:
                if (!ScreenUtils.isFastClick()) {
                    attemptLogin(v.getContext());
                }
                break;
            case R.id.txt_lost_password:
                if (!ScreenUtils.isFastClick()) {
                    // The sheet is dismissed before the callback runs, so the next dialog opens
                    // after this one closes; with no listener the tap only closes the sheet.
                    dismiss();
                    if (listener != null) {
                        listener.showResetPwdDialog(16);
                    }
                }
                break;
            case R.id.txt_registered:
                if (!ScreenUtils.isFastClick()) {
                    dismiss();
                    if (listener != null) {
                        listener.showRegistDialog(false);
                    }
                }
                break;
            case R.id.ly_online_service:
                // Customer service has no fast-click guard, unlike login, reset and register.
                dismiss();
                if (listener != null) {
                    listener.openCustomerService();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * The trimmed mobile must be exactly 11 characters (only the length is checked) and the
     * untrimmed password must be non-empty; each failure shows a toast and returns before any
     * request. Example: " 12345678901 " passes as 12345678901, while a ten-character entry stops
     * here.
     */
    private void attemptLogin(Context context) {
        String mobile = mEdtMobile.getText().toString().trim();
        if (mobile.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
            return;
        }

        String password = mEdtPassWord.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请设置密码");
            return;
        }
        login(mobile, password);
    }

    public void login(final String mobile, final String password) {
        // The stored cookie and secret key are blanked before the request, so a failed attempt
        // leaves no earlier session credentials in the cache.
        CacheUtils.put(activity, "app_cookies", "");
        CacheUtils.put(activity, "app_secret_access_key", "");

        // The body holds userid, channel, appVersion, a nested extra object with the device id,
        // and the password; the whole JSON string is encrypted into one request parameter.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mobile);
            jsonObject.put("channel", AppCommonUtils.getChannel(activity));
            jsonObject.put("appVersion", AppCommonUtils.getVersionName((Context) activity));

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("imeiCode", AppCommonUtils.getDeviceUniqueId(activity));

            jsonObject.put("extra", deviceJSON);
            jsonObject.put("password", password);

            String param = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance()
                    .getApiService()
                    .login(param)
                    .compose(RxSchedulers.<LoginEntity>transformer())
                    .subscribe(new ApiCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity result) {
                            // Only a non-empty token inside the data object counts as success;
                            // otherwise nothing is stored, no message appears and the sheet stays
                            // open.
                            if (result != null && !TextUtils.isEmpty(result.getData().getToken())) {
                                CacheUtils.put(activity, "app_cookies", result.getData().getToken());
                                CacheUtils.put(activity, "app_secret_access_key", result.getData().getSecret_access_key());
                                Logger.logError("成功");

                                // The top-level token is saved as the refresh token only when
                                // present, while the password is saved in every successful case.
                                if (!TextUtils.isEmpty(result.getToken())) {
                                    UserInfoUtils.UserSession.saveRefreshToken(result.getToken());
                                }
                                UserInfoUtils.UserSession.savePassword(password);
                                CacheUtils.put(activity, "is_haved_transaction", false);
                                // The recharge check is not part of the chain that ends in
                                // onLoginSuccess; its outcome only lands in the cache under
                                // is_recharge.
                                checkRechargeStatus();

                                loadUserInfo();
                            }
                        }

                        @Override
                        public void onFailure(int code, final String msg) {
                            // Server errors are shown using the message from the callback.
                            ToastUtils.show(msg);
                        }
                    });

        } catch (JSONException e) {
            // If building the JSON throws, no request is sent and the user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * Requests the first page of fund details (page 0, five items, type 0) and records whether any
     * exist: a non-empty list marks recharged, while an empty or null list or a failed call marks
     * not recharged.
     */
    private void checkRechargeStatus() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("page", 0);
        jsonObject.put("page_size", 5);
        jsonObject.put("type", 0);

        String param = RequestEncryptor.encrypt(jsonObject.toString());

        ApiClient.getInstance()
                .getApiService()
                .fetchFundDetails(param)
                .compose(RxSchedulers.<List<FundDetailBean>>transformer())
                .subscribe(new ApiCallback<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> result) {
                        if (result != null && result.size() > 0) {
                            CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusDone);
                        } else {
                            CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusNone);
                        }
                    }

                    @Override
                    public void onFailure(int code, final String msg) {
                        CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusNone);
                    }
                });
    }

    /**
     * Second link of the chain: caches the profile under hluserinfo and passes it on; a null
     * result ends the chain silently and a failure shows the server message.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService()
                .fetchUserInfo()
                .compose(RxSchedulers.<HLUserInfoEntity>transformer())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity result) {
                        if (result != null) {
                            CacheUtils.put(activity, "hluserinfo", result);

                            fetchLocalUserInfo(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Final link: syncs the platform user id and phone with the member service, and only its
     * success completes the login from the user's point of view.
     */
    private void fetchLocalUserInfo(HLUserInfoEntity result) {
        JSONObject object = new JSONObject();
        try {
            object.put("platformUid", result.getUserId());
            object.put("mobile", result.getPhone());
            String param = RequestEncryptor.encrypt(object.toString());

            ApiClient.getInstance().getApiService()
                    .syncMemberInfo(param)
                    .compose(RxSchedulers.<LocalUserInfo>transformer())
                    .subscribe(new ApiCallback<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo result) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.getId())) {
                                    // The analytics user id is set only when the member id is
                                    // non-empty.
                                    GrowingIO.getInstance().setUserId(result.getId());
                                }

                                UserInfoUtils.UserSession.saveUserInfo(result);
                                CacheUtils.put(activity, "local_user_info", result);

                                JPushManager.getInstance().updateAlias();

                                // The chat UI styling is rebuilt after the session is saved, so it
                                // reads the session's current head icon.
                                ChatState.chatOptions.uiCustomization = buildUiCustomization();

                                // Login completion is announced through EventPoster, a success
                                // toast and a tracked success event before the sheet closes.
                                EventPoster.post(38);
                                EventPoster.post(86);
                                ToastUtils.show("登录成功");
                                EventTracker.track(activity, UmengEnum.LOGIN_SUCCESS);
                                // Dismiss runs before onLoginSuccess, so the callback sees the
                                // sheet already closing.
                                dismiss();
                                if (listener != null) {
                                    listener.onLoginSuccess();
                                }

                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The token, secret key and password saved earlier remain in the cache
                            // when this step fails.
                            EventTracker.track(activity, UmengEnum.LOGIN_ERROR);
                            ToastUtils.show("登录失败");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds chat-screen styling: the colours are opaque ARGB literals, the left avatar is a fixed
     * android.resource URI in this package, and the right avatar is the session head icon or, when
     * that is empty, a resource URI for the default head icon.
     */
    private UICustomization buildUiCustomization() {
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleCenter = true;
        uiCustomization.topTipBarBackgroundColor = 0xffdcf2f5;
        uiCustomization.topTipBarTextColor = 0xff4e97d9;

        uiCustomization.leftAvatar = "android.resource://" + activity.getPackageName() + "/2130837765";
        if (!TextUtils.isEmpty(UserInfoUtils.UserSession.headIcon)) {
            uiCustomization.rightAvatar = UserInfoUtils.UserSession.headIcon;
        } else {
            uiCustomization.rightAvatar = "android.resource://" + activity.getPackageName() + "/"
                    + UserInfoUtils.getDefaultHeadIcon(getContext());
        }

        uiCustomization.msgItemBackgroundLeft = R.drawable.ic_receive_msg;
        uiCustomization.msgItemBackgroundRight = R.drawable.ic_send_msg;

        uiCustomization.textMsgColorLeft = activity.getResources().getColor(R.color.color_494A4B);
        uiCustomization.textMsgColorRight = activity.getResources().getColor(R.color.color_323232);

        uiCustomization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left;
        uiCustomization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;

        uiCustomization.tipsTextColor = 0xff76838f;
        uiCustomization.buttonBackgroundColorList = R.color.my_button_color_state_list;

        return uiCustomization;
    }

    /**
     * Holds the context and callback until showDialog, which creates the dialog, sets the
     * callback, shows it and returns it so the caller can keep a reference.
     */
    public static class Builder {
        private Context context;
        private DialogCallback listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }

        public LoginDialog showDialog() {
            LoginDialog loginDialog = new LoginDialog(context, this);
            loginDialog.setListener(listener);
            loginDialog.show();
            // GrowingIO tracking hooks for the shown dialog
            int tracked = 0;
            if (VdsAgent.isRightClass("com/tj/dasheng/views/dialog/LoginDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) loginDialog);
                tracked = 1;
            }
            if (tracked == 0 && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/LoginDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) loginDialog);
                tracked = 1;
            }
            if (tracked == 0 && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/LoginDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) loginDialog);
                tracked = 1;
            }
            if (tracked == 0 && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/LoginDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) loginDialog);
            }

            return loginDialog;
        }

    }

}
