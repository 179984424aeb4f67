/*
 * Runs a phone-number sign-up form as a bottom-sheet dialog that collects a mobile number, an SMS
 * code and a six-digit password, then registers the account, logs in and loads the new user's data
 * before closing itself. The send-code button first asks the server whether the number is already
 * registered, and only an unregistered number leads to an SMS request and a 60-second countdown
 * driven by a Handler. The register button goes through methodRequiresOnePermission, which checks
 * READ_PHONE_STATE. When that permission is missing, the dialog parks itself in a static field,
 * and the host activity must forward the answer through onHostPermissionsResult. Each later
 * request starts from the previous request's success callback, with tokens and profiles cached
 * through CacheUtils, and Builder creates, wires and shows the dialog.
 */
package com.tj.dasheng.views.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.AdvertisementBean;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.entity.LoginEntity;
import com.tj.dasheng.entity.UmengEnum;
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
import com.tj.dasheng.watcher.ButtonEnableWatcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Is its own permission callback target, but it only receives answers that the host activity
 * passes back through onHostPermissionsResult, because the request is made on the activity.
 */
public class RegistDialog extends BottomSheetDialog implements ActivityCompat.OnRequestPermissionsResultCallback, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCB;
    @BindView(R.id.togglePasswordTextView)
    CheckBox mCheckBoxTextViewHideShow;
    @BindView(R.id.et_password)
    EditText mEdit_password;
    @BindView(R.id.image_cancel)
    ImageView mImageCancel;
    @BindView(R.id.img_activity)
    ImageView mImgActivity;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.test_sendVoice)
    TextView mObtainVerifyCdTV;
    @BindView(R.id.et_phone_num)
    EditText mPhoneNumET;
    @BindView(R.id.test_regist)
    TextView mStepNextBtn;


    @BindView(R.id.et_verify_code)
    EditText mVerifyCodeET;
    private DialogCallback listener;
    @BindView(R.id.scroll_layout)
    ScrollRelativeLayout scrollRelativeLayout;

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the dialog,
     * and every countdown tick runs there and may touch the views.
     */
    private Handler handler = new Handler();
    /**
     * Set by casting the constructor's context, so that context must be an Activity or
     * construction fails with a ClassCastException.
     */
    private Activity activity;
    /**
     * Set by Builder from its cancelable flag; it decides whether loadUserInfo reports the success
     * and failure events.
     */
    private boolean trackEvents;
    /**
     * Holds the seconds left before the send-code button is usable again; sendVerifyCode sets it
     * to 60, and setting it to 0 stops the countdown.
     */
    private int countdownSeconds;
    /**
     * Ticks once per second by reposting itself. Starting from 60, the first tick shows 59s and
     * the later ticks count down to 1s. The tick after that finds 1, re-enables the button and
     * sets its retry text without reposting.
     */
    private Runnable countdownTask = new Runnable() {
        public void run() {

            if (countdownSeconds == 0 || countdownSeconds == 1) {
                mObtainVerifyCdTV.setEnabled(true);
                mObtainVerifyCdTV.setText("重新获取");
            } else {
                countdownSeconds--;
                mObtainVerifyCdTV.setText(countdownSeconds + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };
    private Builder builder;
    /**
     * The single permission checked and requested before registering; login later sends the device
     * identifier from AppCommonUtils.getImei.
     */
    String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    public void setTrackEvents(boolean trackEvents) {
        this.trackEvents = trackEvents;
    }

    /**
     * Builds the whole view in the constructor, so a new instance is already bound, laid out and
     * asking for permission before show is called.
     */
    protected RegistDialog(@NonNull Context context, Builder builder) {
        super(context);
        activity = (Activity) context;
        this.builder = builder;
        initView(context);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    private void initView(@NonNull Context context) {
        // Resizes the window for the soft keyboard so that the fields stay reachable, and keeps
        // the keyboard hidden when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View contentView = View.inflate(context, R.layout.dialog_regist, null);
        // Binding must happen before the listeners below use any of the @BindView fields;
        // otherwise they would still be null.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // If the parent is not a CoordinatorLayout child with a bottom-sheet behavior,
        // BottomSheetBehavior.from or the cast throws. The layout tweaks are then skipped and the
        // dialog still opens with default sheet sizing.
        try {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // Measuring with zero specs means unspecified in both directions, so the peek height
            // becomes the content's full natural height and the sheet opens fully expanded rather
            // than half shown.
            contentView.measure(0, 0);
            BottomSheetBehavior.from(parent).setPeekHeight(contentView.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            // Pins the sheet container to the top center of the coordinator.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            parent.setLayoutParams(params);
            // Clears the container's background so that only the inflated layout's own background
            // shows.
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListeners();
        loadBanner();
        // With the flag false, the call below can only request the permission (or do nothing if it
        // is already granted); it never starts registration when the dialog opens.
        registerRequested = false;
        methodRequiresOnePermission();
    }

    private void loadBanner() {
        loadAdvertisement();
    }

    private void initListeners() {
        // Keeps the banner at a 1080:354 ratio of the screen width; a 720-pixel-wide screen gives
        // 720 * 354 / 1080 = 236 pixels of height.
        int bannerHeight = (int) (ScreenUtils.getScreenWidth(activity) * 354F / 1080F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), bannerHeight);

        mImgBg.setLayoutParams(layoutParams);
        // Each of the three fields gets a ButtonEnableWatcher that is given the register button,
        // the field itself and the other two fields.
        mPhoneNumET.addTextChangedListener(new ButtonEnableWatcher(mStepNextBtn, mPhoneNumET, new EditText[]{mEdit_password, mVerifyCodeET}));
        mEdit_password.addTextChangedListener(new ButtonEnableWatcher(mStepNextBtn, mEdit_password, new EditText[]{mPhoneNumET, mVerifyCodeET}));
        mVerifyCodeET.addTextChangedListener(new ButtonEnableWatcher(mStepNextBtn, mVerifyCodeET, new EditText[]{mPhoneNumET, mEdit_password}));
        mPhoneNumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon is shown only while the number field has text.
                mImageCancel.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                // The send-code button is enabled exactly when the number is 11 characters long.
                // The format is checked separately in OnClick through
                // AppCommonUtils.isMobileNumber.
                mObtainVerifyCdTV.setEnabled(charSequence.length() == 11);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Checked shows the password in plain text and unchecked masks it again. In both
                // cases the cursor is moved to the trimmed length, which never exceeds the real
                // length, so the position stays in range.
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The show/hide toggle appears only while the password field has text.
                mCheckBoxTextViewHideShow.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAgreementCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                String phone = mPhoneNumET.getText().toString().trim();
                String code = mVerifyCodeET.getText().toString().trim();
                if (phone.length() != 11) {

                } else if (code.length() != 6) {

                } else if (!isChecked) {

                }
            }
        });

        // The agreement starts checked, so validateAndRegister's agreement check passes unless the
        // user unticks it.
        mAgreementCB.setChecked(true);
        scrollRelativeLayout.setAnchor(mStepNextBtn);
    }

    /**
     * Hides the keyboard and cancels any pending countdown tick before closing, so the runnable
     * cannot fire on a dismissed dialog's views.
     */
    @Override
    public void dismiss() {
        View view = getCurrentFocus();

        // Only a focused TextView, which includes the EditText fields, gets its keyboard hidden;
        // with no focus, getCurrentFocus returns null and the check fails.
        if (view instanceof TextView) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        handler.removeCallbacks(countdownTask);
        super.dismiss();
    }

    /**
     * Handles every clickable control of the layout in one method. The whole switch is skipped
     * when ScreenUtils.isFastDoubleClick reports a repeated tap.
     */
    @OnClick({R.id.img_back, R.id.test_sendVoice, R.id.test_regist, R.id.image_cancel, R.id.ly_online_service, R.id.txt_direct_login, R.id.txt_lost_password, R.id.tv_agreement})
    public void OnClick(View view) {
        if (!ScreenUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.test_regist:
                    // Sets the flag before the permission check, so registration runs either right
                    // away (permission already held) or from the permission callbacks once the
                    // user answers.
                    registerRequested = true;
                    methodRequiresOnePermission();
                    break;
                case R.id.image_cancel:
                    mPhoneNumET.setText("");
                    break;
                case R.id.test_sendVoice:
                    String phone = mPhoneNumET.getText().toString().trim();
                    // A number that fails the format check gets an error toast and no request.
                    if (!AppCommonUtils.isMobileNumber(phone)) {
                        ToastUtils.show(getContext().getResources().getString(R.string.txt_phone_error));
                    } else {
                        checkPhoneExists(phone);
                    }
                    break;
                case R.id.img_back:
                    dismiss();
                    break;
                case R.id.txt_lost_password:
                    if (ScreenUtils.isFastDoubleClick()) {

                    } else {
                        dismiss();
                        // The navigation cases close this dialog first and then ask the listener,
                        // which may be null, to open the next screen.
                        if (listener != null) {
                            listener.showResetPwdDialog(16);
                        }
                    }
                    break;
                case R.id.txt_direct_login:
                    dismiss();
                    if (listener != null) {
                        listener.showLoginDialog();
                    }
                    break;
                case R.id.ly_online_service:
                    dismiss();
                    if (listener != null) {
                        listener.openCustomerService();
                    }
                    break;
                case R.id.tv_agreement:
                    AppCommonUtils.openUrl(getContext(), "http://agreement.example/mobile/source/html/cvrp.html");
                    break;
            }
        }
    }

    /**
     * Sends the number and a fixed invite code, encrypted by RequestEncryptor, to checkRegistered.
     * The reply is read with Boolean.parseBoolean, so only "true" in any letter case counts as
     * registered. Any other non-empty reply sends the SMS code, and an empty reply does nothing.
     */
    public void checkPhoneExists(final String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userId);
            object.put("invitecode", "17468");
            String encrypt = RequestEncryptor.encrypt(object.toString());
            ApiClient.getInstance().getApiService().checkRegistered(encrypt)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                if (Boolean.parseBoolean(s)) {
                                    ToastUtils.show("此账号已经注册");
                                } else {
                                    sendVerifyCode(userId);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils.show(s);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loading dialog for the whole SMS request and dismisses it in both callbacks.
     */
    private void sendVerifyCode(final String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userId);
            String encrypt = RequestEncryptor.encrypt(object.toString());
            final Dialog loadingDialog = DialogHelper.createLoadingDialog(activity);
            loadingDialog.show();
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) loadingDialog);
            }
            ApiClient.getInstance().getApiService().sendSmsCode(encrypt)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            loadingDialog.dismiss();
                            // Removes any tick already queued before restarting, so a second
                            // success cannot leave two runnables counting down twice as fast.
                            handler.removeCallbacks(countdownTask);
                            countdownSeconds = 60;
                            mObtainVerifyCdTV.setEnabled(false);
                            // The first tick comes one second after the code is sent, so the
                            // button first reads 59s.
                            handler.postDelayed(countdownTask, 1000);
                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // On failure the button is re-enabled with its retry text and the
                            // countdown is stopped by removing the task and zeroing the counter.
                            loadingDialog.dismiss();
                            ToastUtils.show(s);
                            mObtainVerifyCdTV.setEnabled(true);
                            mObtainVerifyCdTV.setText("重新获取");
                            handler.removeCallbacks(countdownTask);
                            countdownSeconds = 0;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the form values together with the channel and app version. On success it logs in with
     * the same number and password, so the user does not have to sign in again.
     */
    public void registerUser(final String userId, String smsCode, final String password, String inviteCode, String username) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userId);
            object.put("smsCode", smsCode);
            object.put("password", password);
            object.put("invitecode", inviteCode);
            object.put("username", username);
            object.put("channel", AppCommonUtils.getChannel(activity));
            object.put("appVersion", AppCommonUtils.getVersionName(activity));
            String encrypt = RequestEncryptor.encrypt(object.toString());
            ApiClient.getInstance().getApiService().register(encrypt)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<Object>() {

                        @Override
                        public void onSuccess(Object o) {
                            login(userId, password);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils.show(s);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login sends the number, the password, the device identifier nested under "extra", the
     * channel and the app version. Its success callback continues the chain.
     */
    private void login(final String id, final String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", id);
            object.put("password", password);
            JSONObject deivceOject = new JSONObject();
            deivceOject.put("imeiCode", AppCommonUtils.getImei(activity));
            object.put("extra", deivceOject);
            object.put("channel", AppCommonUtils.getChannel(activity));
            object.put("appVersion", AppCommonUtils.getVersionName(activity));
            String encrypt = RequestEncryptor.encrypt(object.toString());
            ApiClient.getInstance().getApiService().login(encrypt)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity loginEntity) {
                            // A null entity or an empty data token ends the chain silently:
                            // nothing is cached, no toast is shown and the dialog stays open.
                            if (null == loginEntity || TextUtils.isEmpty(loginEntity.getData().getToken())) {

                            } else {
                                // The data token and secret key are cached under fixed keys, and
                                // the top-level token, when present, is saved as the session's
                                // refresh token.
                                CacheUtils.put(activity, "app_cookies", loginEntity.getData().getToken());
                                CacheUtils.put(activity, "app_secret_access_key", loginEntity.getData().getSecret_access_key());
                                if (!TextUtils.isEmpty(loginEntity.getToken())) {
                                    UserInfoUtils.UserSession.saveRefreshToken(loginEntity.getToken());
                                }
                                // The user-info and recharge-status requests start together and
                                // finish in any order; only the user-info chain leads to closing
                                // the dialog.
                                loadUserInfo();
                                loadRechargeStatus();
                                UserInfoUtils.UserSession.savePassword(password);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils.show(s);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first page of up to five fund-detail entries of type 0. At least one entry
     * marks the user as recharged; an empty or null list, or a failed request, marks them as not
     * recharged.
     */
    private void loadRechargeStatus() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("page", 0);
        jsonObject.put("page_size", 5);
        jsonObject.put("type", 0);
        ApiClient.getInstance().getApiService().fetchFundDetails(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<List<FundDetailBean>>() {

                    @Override
                    public void onSuccess(List<FundDetailBean> fundDetailBeanList) {
                        if (null == fundDetailBeanList || fundDetailBeanList.size() <= 0) {
                            CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusNone);
                        } else {
                            CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusDone);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        CacheUtils.put(activity, "is_recharge", MarketState.rechargedStatusNone);
                    }
                });
    }

    /**
     * On success it caches the profile, shows the success toast, optionally reports an event, sets
     * the first-registration flag, posts event 69 and adjusts two MarketState flags. It then syncs
     * the member record; on failure it only reports an error event when tracking is on.
     */
    private void loadUserInfo() {
        ApiClient.getInstance().getApiService().fetchUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {

                    @Override
                    public void onSuccess(HLUserInfoEntity entity) {
                        CacheUtils.put(activity, "hluserinfo", entity);
                        Logger.logError("成功");
                        ToastUtils.show("注册成功");
                        if (trackEvents) {
                            EventTracker.onEvent(activity, UmengEnum.REGWINDOW_REGISTER_SUCCESS);
                        }
                        CacheUtils.put(activity, "is_frist_registered", true);
                        EventPoster.post(69);
                        MarketState.isFirstLaunch = true;
                        MarketState.isAutoRefresh = false;
                        loadLocalUserInfo(entity);

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (trackEvents) {
                            EventTracker.onEvent(activity, UmengEnum.REGWINDOW_REGISTER_ERROR);
                        }
                    }
                });
    }

    /**
     * Syncs the member record using the profile's user id and phone. A non-null reply is saved to
     * the session and the cache, posts event 38 and finally closes the dialog; a null reply leaves
     * the dialog open with no message.
     */
    private void loadLocalUserInfo(HLUserInfoEntity userInfoEntity) {
        JSONObject object = new JSONObject();
        try {
            object.put("platformUid", userInfoEntity.getUserId());
            object.put("mobile", userInfoEntity.getPhone());

            String encrypt = RequestEncryptor.encrypt(object.toString());
            ApiClient.getInstance().getApiService().syncMemberInfo(encrypt)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo userInfo) {
                            if (null != userInfo) {
                                if (!TextUtils.isEmpty(userInfo.getId())) {
                                    // The analytics user id is set only when the returned id is
                                    // non-empty.
                                    GrowingIO.getInstance().setUserId(userInfo.getId());
                                }
                                UserInfoUtils.UserSession.saveUserInfo(userInfo);
                                JPushManager.getInstance().updateAlias();
                                CacheUtils.put(activity, "local_user_info", userInfo);
                                EventPoster.post(38);
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastUtils.show(s);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks, in order: the number must have 11 characters, the code at least six, and the
     * password must be non-empty, exactly six characters and sent untrimmed. The agreement must
     * also be ticked. The first failing check shows its toast and stops.
     */
    private void validateAndRegister() {
        String phone = mPhoneNumET.getText().toString().trim();
        String code = mVerifyCodeET.getText().toString().trim();
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
        } else if (code.length() < 6) {
            ToastUtils.show("请输入六位验证码");
        } else {
            String pwd = mEdit_password.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show("请设置密码");
            } else if (pwd.length() != 6) {
                ToastUtils.show("请输入6位密码");
            } else if (!mAgreementCB.isChecked()) {
                ToastUtils.show("您未勾选相关协议");
            } else {
                // Builds the username from a fixed prefix plus phone.substring(length - 3, length
                // - 1). For 13812345678 this takes the characters at indices 8 and 9, giving "67".
                registerUser(phone, code, pwd, "17468", "用户" + phone.substring(phone.length() - 3, phone.length() - 1));
            }
        }
    }

    /**
     * Requests the advertisement for seat "4". A remote image is used only when the reply has a
     * non-empty image and a status of exactly "0"; any other reply shows the bundled banner, which
     * also serves as the loader's fallback.
     */
    private void loadAdvertisement() {
        JSONObject object = new JSONObject();
        try {
            object.put("seatId", "4");
            ApiClient.getInstance().getApiService().fetchAdvertisement(RequestEncryptor.encrypt(object.toString()))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<AdvertisementBean>() {
                        @Override
                        public void onSuccess(AdvertisementBean advertisementBean) {
                            if (null != advertisementBean && !TextUtils.isEmpty(advertisementBean.images) && !TextUtils.isEmpty(advertisementBean.status) && "0".equals(advertisementBean.status)) {
                                ImageLoader.load(activity, advertisementBean.images, mImgBg, Integer.valueOf(R.drawable.register_banner));
                            } else {
                                mImgBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.register_banner));
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // A failed request hides mImgActivity and leaves mImgBg unchanged.
                            mImgActivity.setVisibility(View.GONE);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EasyPermissions calls this method again after code 156 is fully granted, so it runs from the
     * constructor, from the register button and after a grant.
     */
    @AfterPermissionGranted(156)
    private void methodRequiresOnePermission() {
        Logger.logError("methodRequiresTwoPermission");
        // With the permission held, it registers only when the register button asked for it. The
        // call made from the constructor therefore does nothing here.
        if (hasPhonePermission()) {
            if (registerRequested) {
                validateAndRegister();
            }
        } else {
            // Ask for one permission
            askingDialog = this;
            // The request goes through the activity, so the answer arrives at the activity. That
            // is why the line above stores this dialog for onHostPermissionsResult.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.rationale_read_phonestate),
                    156, permissions);
        }
    }

    /**
     * True once the register button has been tapped; it decides whether a permission check or
     * answer continues into validateAndRegister.
     */
    private boolean registerRequested;

    /** The dialog waiting on the phone permission: the answer reaches its activity, not it. */
    private static RegistDialog askingDialog;

    /** Called by the host activity with each permission answer; 156 goes to the dialog that asked. */
    public static void onHostPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RegistDialog dialog = askingDialog;
        if (requestCode == 156 && dialog != null) {
            // The slot is cleared before forwarding, so one answer reaches the waiting dialog
            // once. Codes other than 156 are ignored and leave the slot as it is.
            askingDialog = null;
            dialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(getContext(), permissions);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        // EasyPermissions sorts the answer into onPermissionsGranted or onPermissionsDenied and,
        // on a full grant, invokes the @AfterPermissionGranted(156) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.logError("接受了");
        if (registerRequested) {
            // methodRequiresOnePermission runs after this on a grant; it must not send it again.
            registerRequested = false;
            validateAndRegister();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.logError("拒绝了");
        // After a denial, a requested registration still goes through validateAndRegister and its
        // checks.
        if (registerRequested) {
            validateAndRegister();
        }
    }

    /**
     * Collects the options and listener for a dialog; build is the step that constructs, wires and
     * shows it.
     */
    public static class Builder {
        private boolean cancelable;
        private Context context;
        private DialogCallback listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns a dialog that is already showing. MarketState.isSubscribed is true from its show
         * until its dismiss.
         */
        public RegistDialog build() {
            final RegistDialog dialog = new RegistDialog(context, this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    MarketState.isSubscribed = true;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MarketState.isSubscribed = false;
                }
            });
            dialog.setListener(listener);
            // The builder's cancelable option becomes the dialog's event-tracking switch; it is
            // not passed to Dialog.setCancelable.
            dialog.setTrackEvents(cancelable);
            dialog.show();
            // The flag lets at most one of the VdsAgent checks below report the show, stopping at
            // the first class that matches.
            boolean shown = false;
            if (VdsAgent.isRightClass("com/tj/dasheng/views/dialog/RegistDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/RegistDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/RegistDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/RegistDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
            return dialog;
        }
    }
}
