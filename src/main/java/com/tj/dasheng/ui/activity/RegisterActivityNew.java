/*
 * Drives a phone-number sign-up screen from code request to a logged-in session. A click on the
 * code button first asks the server whether the number is registered and, if not, sends an SMS
 * code and starts a one-second countdown driven by a Handler. A click on the register button goes
 * through the phone-state permission check, validates the fields, then chains register, login,
 * user-info fetch and member sync, each started from the previous call's success callback. State
 * shared across these steps lives in the countdown counter and the registerPending flag, and the
 * activity closes itself only once the member sync succeeds.
 */
package com.tj.dasheng.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.entity.LoginEntity;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.watcher.ButtonEnableWatcher;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.receiver.JPushManager;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.ScrollRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the outcome of the phone-state request can
 * resume a pending registration.
 */
public class RegisterActivityNew extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.et_phone_num)
    EditText mPhoneNumET;
    @BindView(R.id.test_sendVoice)
    TextView mObtainVerifyCdTV;
    @BindView(R.id.et_edit_password)
    EditText mEdit_password;
    @BindView(R.id.img_activity)
    ImageView mImgActivity;
    @BindView(R.id.test_regist)
    TextView mStepNextBtn;
    @BindView(R.id.image_cancel)
    ImageView mImageCancel;
    @BindView(R.id.checkBox_show_hide)
    CheckBox mCheckBoxTextViewHideShow;
    @BindView(R.id.regist_image_bg)
    ImageView mImgBg;
    @BindView(R.id.et_verify_code)
    EditText mVerifyCodeET;
    @BindView(R.id.regist_scrollrela)
    ScrollRelativeLayout scrollRelativeLayout;


    /**
     * Seconds left before the code button can be pressed again; 0 means no countdown is running,
     * which the phone-number watcher relies on when it enables the button.
     */
    private int countdownSeconds;

    /**
     * Never set to true in this class, so the back arrow is always shown.
     */
    private boolean hideBackButton = false;
    /**
     * Read from the launching intent and used only to decide whether the registration success or
     * error events are tracked.
     */
    private boolean fromDialog;
    /**
     * True while a register click is waiting for the permission result; on launch it is false, so
     * the startup permission request alone never submits anything.
     */
    private boolean registerPending;

    /**
     * Created on the main thread, so the countdown runnable runs there and may update the button
     * text directly.
     */
    private Handler handler = new Handler();
    /**
     * One tick of the SMS countdown, rescheduling itself every second. Starting from 60 the label
     * shows 59s down to 1s, and the next tick, seeing 1, resets the counter to 0 and re-enables
     * the button, about 60 seconds after the send.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The value 0 is also treated as finished, so a stray tick after a failed send or a
            // reset only re-enables the button and does not go negative.
            if (countdownSeconds == 0 || countdownSeconds == 1) {
                countdownSeconds = 0;
                mObtainVerifyCdTV.setEnabled(true);
                mObtainVerifyCdTV.setText("重新获取");
            } else {
                countdownSeconds--;
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The order matters here: the views must be bound before createLoadingPage sizes them and
     * attaches listeners.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_new);
        ButterKnife.bind(this);
        // createLoadingPage sets up layout and listeners, while removeLoadingPage only triggers
        // the banner request.
        createLoadingPage();
        removeLoadingPage();


        // Clears the flag before the startup permission check, so that a grant at launch does not
        // run validation.
        registerPending = false;
        methodRequiresOnePermission();
    }

    //  请求广告图
    private void loadAdvertisement() {
        // Requests the banner for a fixed slot id, sending the encrypted JSON body; a
        // JSONException here is only printed and no request is made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seatId", "4");
            String params = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService().fetchAdvertisement(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean advertisementBean) {
                            // The banner is shown only when the response has a non-empty image URL
                            // and status "0"; any other status, a null body or a failure hides the
                            // view.
                            if (advertisementBean != null
                                    && !TextUtils.isEmpty(advertisementBean.images)
                                    && !TextUtils.isEmpty(advertisementBean.status)
                                    && "0".equals(advertisementBean.status)) {
                                mImgActivity.setVisibility(View.VISIBLE);
                                ImageLoader.loadImageWithContext(RegisterActivityNew.this, advertisementBean.images, mImgActivity, R.drawable.register_activity_img);
                            } else {
                                mImgActivity.setVisibility(View.GONE);

                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mImgActivity.setVisibility(View.GONE);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, its only action is to start the banner request.
     */
    private void removeLoadingPage() {


        loadAdvertisement();

    }

    /**
     * Sizes the banner and the header background by screen width, reads the launch extra, and
     * wires up all field listeners.
     */
    private void createLoadingPage() {
        StatusBarUtil.setStatusBarMode(false, this);
        // The banner keeps a 330:65 ratio inside a 15dp margin on each side. For example, a
        // 1080px-wide screen at density 3 gives a width of 1080 - 90 = 990px and a height of 990 *
        // 65 / 330 = 195px.
        int a = (int) (((float) (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 30.0F)) * 65) / 330);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 30.0F), a);
        mImgActivity.setLayoutParams(layoutParams);

        // The background spans the full width at a 330:220 ratio, so a 1080px screen gives 1080 *
        // 220 / 330 = 720px of height.
        int b = (int) ((float) ScreenUtils.getScreenWidth(this) * 220.0f / 330);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this), b);
        mImgBg.setLayoutParams(layoutParams2);

        Intent intent = getIntent();
        // The flag keeps its default of false when the extra is absent.
        if (intent.hasExtra("dialog_to_register")) {
            fromDialog = intent.getBooleanExtra("dialog_to_register", false);
        }

        // Each of the three fields gets a watcher that names itself and the other two, so the
        // register button's enabled state is re-evaluated whichever field changes.
        mPhoneNumET.addTextChangedListener(new ButtonEnableWatcher(this.mStepNextBtn, this.mPhoneNumET, new EditText[]{this.mEdit_password, this.mVerifyCodeET}));
        this.mEdit_password.addTextChangedListener(new ButtonEnableWatcher(this.mStepNextBtn, this.mEdit_password, new EditText[]{this.mPhoneNumET, this.mVerifyCodeET}));
        this.mVerifyCodeET.addTextChangedListener(new ButtonEnableWatcher(this.mStepNextBtn, this.mVerifyCodeET, new EditText[]{this.mPhoneNumET, this.mEdit_password}));

        mPhoneNumET.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear icon is visible only while the phone field has text.
                mImageCancel.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                // The code button is enabled only when the field holds exactly 11 characters and
                // no countdown is running.
                mObtainVerifyCdTV.setEnabled(charSequence.length() == 11 && countdownSeconds == 0);
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Both branches move the cursor to the trimmed text length after the
                // transformation changes. With trailing spaces, the cursor therefore lands before
                // them.
                if (isChecked) {
                    mEdit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().trim().length());
                } else {
                    mEdit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdit_password.setSelection(mEdit_password.getText().toString().trim().length());
                }
            }
        });

        mEdit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The show/hide toggle is visible only while a password has been typed.
                mCheckBoxTextViewHideShow.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mImgBack.setVisibility(hideBackButton ? View.GONE : View.VISIBLE);

        //设置button为锚点
        scrollRelativeLayout.setAnchor(mStepNextBtn);

    }

    @OnClick(value = {R.id.img_back, R.id.txt_lost_password, R.id.test_regist, R.id.txt_direct_login, R.id.ly_online_service, R.id.image_cancel, R.id.test_sendVoice})
    public void OnClick(View view) {
        // A single debounce covers every button handled below.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.image_cancel:
                mPhoneNumET.setText("");
                break;
            case R.id.txt_lost_password:
                // The debounce is checked a second time in this branch.
                if (!ScreenUtils.isFastClick()) {
                    Intent intent = new Intent(this, ResetPwdActivityNew.class);
                    intent.putExtra("reset_pwd", 16);
                    startActivity(intent);
                }
                break;
            case R.id.ly_online_service:
                AppCommonUtils.openCustomerService(this);
                break;
            case R.id.test_sendVoice:
                String phoneNum = mPhoneNumET.getText().toString().trim();
                // The format is checked locally before any network call. An invalid number only
                // shows an error toast and leaves the countdown untouched.
                if (AppCommonUtils.isPhoneNumber(phoneNum)) {

                    checkPhoneRegistered(phoneNum);
                } else {
                    ToastUtils.show(getResources().getString(R.string.txt_phone_error));
                }
                break;
            case R.id.test_regist:
                // Marks a register attempt so the permission check validates and submits once the
                // permission is held or its request has been answered.
                registerPending = true;
                methodRequiresOnePermission();
                break;
            case R.id.txt_direct_login:
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }


    /**
     * Sends the number and a fixed invite code, and reads the reply as a boolean string. "true"
     * means the account exists and only a toast is shown; any other non-empty reply, such as
     * "false", goes on to send the SMS code, while an empty reply does nothing.
     */
    public void checkPhoneRegistered(final String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phoneNumber);
            jsonObject.put("invitecode", "17468");
            String params = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().checkRegistered(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                boolean result = Boolean.parseBoolean(s);
                                if (result) {
                                    ToastUtils.show("此账号已经注册");
                                } else {
                                    sendVerifyCode(phoneNumber);
                                }
                            }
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
     * Shows a loading dialog for the duration of the SMS request. Success starts a fresh 60-second
     * countdown; failure re-enables the button with the retry label and stops any countdown.
     */
    private void sendVerifyCode(final String phoneNumber) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phoneNumber);

            final String params = RequestEncryptor.encrypt(jsonObject.toString());

            final Dialog loadingDialog = DialogHelper.createLoadingDialog(this);
            loadingDialog.show();
            // Also reports the dialog display to the analytics instrumentation agent when it
            // recognises the call.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(loadingDialog);
            }

            ApiClient.getInstance().getApiService().sendSmsCode(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String o) {
                            loadingDialog.dismiss();
                            // Any earlier tick is removed first, so repeated sends never leave two
                            // runnables decrementing the same counter.
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 60;
                            mObtainVerifyCdTV.setEnabled(false);
                            handler.postDelayed(countdownRunnable, 1000);
                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            loadingDialog.dismiss();
                            ToastUtils.show(msg);
                            // The counter is reset to 0 here, so the phone-number watcher can
                            // re-enable the button on the next edit.
                            mObtainVerifyCdTV.setEnabled(true);
                            mObtainVerifyCdTV.setText("重新获取");
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 0;
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the registration payload with channel and app version and, on success, logs in with
     * the same phone and password instead of using a token from this response.
     */
    public void submitRegister(final String phoneNumber, final String verificationCode, final String password, final String invitationCode, final String userName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phoneNumber);
            jsonObject.put("smsCode", verificationCode);
            jsonObject.put("password", password);
            jsonObject.put("invitecode", invitationCode);
            jsonObject.put("username", userName);
            jsonObject.put("channel", AppCommonUtils.getChannel(this));
            jsonObject.put("appVersion", AppCommonUtils.getVersionName(this));

            // The device IMEI is included only when the phone-state permission is held, so a
            // registration after denial is sent without it.
            if (hasPhonePermission()) {
                jsonObject.put("imeiCode", AppCommonUtils.getDeviceImei(this));
            }

            String params = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().register(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            //  注册完成，登录
                            loginAfterRegister(phoneNumber, password);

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
     * Logs in with the new credentials, caches the token and secret, then starts the user-info and
     * recharge-status requests in parallel and stores the password in the session.
     */
    private void loginAfterRegister(final String phoneNumber, final String password) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", phoneNumber);
            jsonObject.put("password", password);

            JSONObject jsonObjectExtra = new JSONObject();
            // Unlike the registration call, this sends the device unique id inside an "extra"
            // object whatever the permission state.
            jsonObjectExtra.put("imeiCode", AppCommonUtils.getDeviceUniqueId(this));
            jsonObject.put("extra", jsonObjectExtra);

            jsonObject.put("channel", AppCommonUtils.getChannel(this));
            jsonObject.put("appVersion", AppCommonUtils.getVersionName(this));

            String params = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().login(params)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity loginEntity) {
                            // A null entity or an empty token ends the flow silently, with no
                            // toast and no finish.
                            if (loginEntity == null || TextUtils.isEmpty(loginEntity.getData().getToken())) {
                                return;
                            }

                            // These cached values are written before the follow-up requests are
                            // issued from this callback.
                            CacheUtils.put(RegisterActivityNew.this, "app_cookies", loginEntity.getData().getToken());
                            CacheUtils.put(RegisterActivityNew.this, "app_secret_access_key", loginEntity.getData().getSecret_access_key());
                            // The top-level token is stored as the refresh token only when it is
                            // present; the data token above is always cached.
                            if (!TextUtils.isEmpty(loginEntity.getToken())) {
                                UserInfoUtils.UserSession.saveRefreshToken(loginEntity.getToken());
                            }


                            //  登录成功再请求个人信息
                            loadUserInfo();
                            // This request is independent of loadUserInfo, and each writes its own
                            // cache keys.
                            loadRechargeStatus();
                            UserInfoUtils.UserSession.savePassword(password);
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
     * Derives a recharge flag from the first page of up to five fund records of type 0.
     */
    private void loadRechargeStatus() {
        com.alibaba.fastjson.JSONObject requestBody = new com.alibaba.fastjson.JSONObject();
        requestBody.put("page", 0);
        requestBody.put("page_size", 5);
        requestBody.put("type", 0);
        String params = RequestEncryptor.encrypt(requestBody.toString());
        ApiClient.getInstance().getApiService().fetchFundDetails(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<List<FundDetailBean>>() {
                               @Override
                               public void onSuccess(List<FundDetailBean> fundDetailBeen) {
                                   // Any record at all marks the user as having recharged, while
                                   // an empty list, a null body or a failed request stores the
                                   // none state.
                                   if (fundDetailBeen != null && fundDetailBeen.size() > 0) {
                                       CacheUtils.put(RegisterActivityNew.this, "is_recharge", MarketState.rechargedStatusDone);
                                   } else {
                                       CacheUtils.put(RegisterActivityNew.this, "is_recharge", MarketState.rechargedStatusNone);
                                   }
                               }

                               @Override
                               public void onFailure(int code, String msg) {
                                   CacheUtils.put(RegisterActivityNew.this, "is_recharge", MarketState.rechargedStatusNone);
                               }
                           }
                );
    }


    /**
     * Fetches the profile after login. On success it caches it, starts the member sync, shows the
     * success toast, sets the first-registration flag, posts two app events and resets the market
     * refresh flags.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity userInfoEntity) {
                        CacheUtils.put(RegisterActivityNew.this, "hluserinfo", userInfoEntity);
                        // The member sync runs asynchronously, so the toast and flags below are
                        // set even if that sync later fails.
                        loadLocalUserInfo(userInfoEntity);
                        Logger.logError("成功");
                        ToastUtils.show("注册成功");
                        //统计注册成功
                        if (fromDialog) {
                            // Success and failure are tracked only for users who arrived from the
                            // registration dialog.
                            EventTracker.track(RegisterActivityNew.this, UmengEnum.REGWINDOW_REGISTER_SUCCESS);
                        }
                        CacheUtils.put(RegisterActivityNew.this, "is_frist_registered", true);

                        // Posts two numeric events to the app-wide event bus for other screens to
                        // react to.
                        EventPoster.post(38);
                        EventPoster.post(69);
                        MarketState.isFirstLaunch = true;
                        MarketState.isAutoRefresh = false;
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        // On failure, no toast is shown and the screen stays open.
                        if (fromDialog) {
                            EventTracker.track(RegisterActivityNew.this, UmengEnum.REGWINDOW_REGISTER_ERROR);
                        }
                    }
                });
    }

    /**
     * Syncs the profile's user id and phone to the member service. On success it stores the member
     * record, links the analytics and push identities, and closes the screen.
     */
    private void loadLocalUserInfo(HLUserInfoEntity userInfoEntity) {


        JSONObject jsonObject = new JSONObject();
        try {

            // The entity comes from the success callback of loadUserInfo and is dereferenced
            // without a null check.
            jsonObject.put("platformUid", userInfoEntity.getUserId());
            jsonObject.put("mobile", userInfoEntity.getPhone());

            String params = RequestEncryptor.encrypt(jsonObject.toString());

            ApiClient.getInstance().getApiService().syncMemberInfo(params).
                    compose(RxSchedulers.applySchedulers()).
                    subscribe(new ApiCallback<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo localUserInfo) {
                            if (localUserInfo == null) {
                                return;
                            }
                            // The analytics user id is set only when the member id is non-empty;
                            // the session and cache are saved either way.
                            if (!TextUtils.isEmpty(localUserInfo.getId())) {
                                GrowingIO.getInstance().setUserId(localUserInfo.getId());
                            }
                            UserInfoUtils.UserSession.saveUserInfo(localUserInfo);
                            JPushManager.getInstance().updateAlias();

                            CacheUtils.put(RegisterActivityNew.this, "local_user_info", localUserInfo);
                            // This is the only place where a successful registration closes the
                            // activity.
                            finish();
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
     * Checks the fields in order, showing one toast for the first failing rule: phone length
     * exactly 11, code at least 6 characters, password present, and password exactly 6 characters.
     */
    private void validateAndRegister() {
        String phoneNumber = mPhoneNumET.getText().toString().trim();
        String vCode = mVerifyCodeET.getText().toString().trim();

        if (phoneNumber.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
        } else if (vCode.length() < 6) {
            ToastUtils.show("请输入六位验证码");
        } else {
            // The password is not trimmed, so spaces count toward its six characters.
            String password = mEdit_password.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show("请设置密码");
            } else {
                if (password.length() != 6) {
                    ToastUtils.show("请输入6位密码");
                } else {
                    // The display name is a fixed prefix plus two digits taken with
                    // substring(length-3, length-1). For 12345678901 that is substring(8, 10),
                    // which gives "90".
                    String userName = "用户" + phoneNumber.substring(phoneNumber.length() - 3, phoneNumber.length() - 1);
                    // The same fixed invite code is sent here as in checkPhoneRegistered.
                    submitRegister(phoneNumber, vCode, password, "17468", userName);
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick touches the views after the activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }


    /**
     * The only permission requested by this screen, also used when deciding whether to send the
     * IMEI.
     */
    String[] phonePermissions = new String[]{"android.permission.READ_PHONE_STATE"};

    /**
     * EasyPermissions calls this again once request 156 is fully granted. It is also the entry
     * point for both startup and register clicks: with the permission it validates only if a
     * register is pending, and without it it asks for the permission.
     */
    @AfterPermissionGranted(156)
    private void methodRequiresOnePermission() {
        Logger.logError("methodRequiresTwoPermission");
        if (hasPhonePermission()) {
            if (registerPending) {
                validateAndRegister();
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_phonestate), 156, phonePermissions);
        }
    }

    /**
     * Checked both before requesting the permission and when building the registration payload.
     */
    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(this, phonePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to EasyPermissions, which in turn calls the granted and denied
        // callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs validation for a pending register after the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.logError("接受了");
        if (registerPending) {
            // The flag is cleared before validating, so when EasyPermissions then runs the
            // annotated method it does not submit a second time.
            registerPending = false;
            validateAndRegister();
        }
    }

    /**
     * A denial still lets registration go ahead, only without the IMEI.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.logError("拒绝了");
        // The flag is not cleared on this path, so it stays true after validation.
        if (registerPending) {
            validateAndRegister();
        }
    }
}
