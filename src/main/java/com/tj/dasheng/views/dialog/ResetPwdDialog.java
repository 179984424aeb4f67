/*
 * Shows a bottom-sheet dialog for resetting a login password by SMS code, in one of two modes
 * chosen through Builder. Type 2 uses the cached user's phone with the field locked; type 16 lets
 * the user type a number. The code button calls checkUserExists, which calls sendVerifyCode only
 * when the server reports the account exists; a successful send starts a 60-second countdown on
 * handler. The confirm button calls resetPassword, and in type 2 a success chains into login,
 * which caches tokens, dismisses and notifies loginSuccessListener. Every request body is JSON
 * passed through RequestEncryptor.encrypt.
 */
package com.tj.dasheng.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LoginEntity;
import com.tj.dasheng.entity.ResetPwdBean;
import com.tj.dasheng.watcher.ButtonEnableWatcher;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.Logger;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.views.ScrollRelativeLayout;
import com.tj.dasheng.views.filter.PasswordInputFilter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdDialog extends BottomSheetDialog {

    /**
     * These fields are filled by ButterKnife.bind in setupDialog and stay null until then. For
     * that reason initViews runs only after the bind call.
     */
    @BindView(R.id.tv_phone_num)
    EditText mPhoneNum;
    @BindView(R.id.tv_obtain_verify_code)
    TextView mObtainVerifyCodeTV;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_confirm_changed)
    TextView mTxtConfirmChanged;

    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;

    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;
    @BindView(R.id.reset_banner)
    ImageView resetBanner;

    /**
     * Unmasked phone taken from the cached user info. It stays null when no user is cached or the
     * cached phone is empty, and it is the userid sent in type 2.
     */
    private String phoneNum;
    private Builder builder;
    /**
     * Copied from builder.getType() in initViews. The request methods act only on 2 and 16; for
     * any other value no userid is put into the request.
     */
    private int userType;
    private HLUserInfoEntity userInfo;
    private Activity activity;
    /**
     * Invoked after a successful automatic login. It may be null, and it is checked before use.
     */
    private DialogCallback loginSuccessListener;

    /**
     * context must be an Activity because it is cast here and later used for screen width and
     * token caching; any other context fails with ClassCastException. The handler and
     * countdownRunnable field initializers have already run before this body.
     */
    protected ResetPwdDialog(Context context, Builder builder) {
        super(context);
        activity = (Activity) context;
        this.builder = builder;
        setupDialog(context);
    }

    private void setupDialog(Context context) {
        Window window = getWindow();
        // STATE_HIDDEN keeps the keyboard closed when the dialog opens. ADJUST_RESIZE shrinks the
        // window when the keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View rootView = View.inflate(context, R.layout.dialog_reset_password, null);
        ButterKnife.bind(this, rootView);
        // Read before initViews, which takes the phone number from it.
        userInfo = CacheUtils.getUserInfo(context, "hluserinfo");
        setContentView(rootView);
        // After setContentView, the root's parent is the bottom sheet container, whose behavior
        // and layout params are changed below. Any failure is only printed, so initViews still
        // runs.
        try {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's full
            // natural height. Using it as the peek height opens the sheet with the whole form
            // shown rather than a partial peek.
            rootView.measure(0, 0);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setPeekHeight(rootView.getMeasuredHeight());

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            // Moves the sheet to the top of the coordinator, centred horizontally, instead of its
            // default bottom position.
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);

            // A transparent container lets the layout's own background show through.
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }


    private void initViews() {
        // The banner keeps a 1080:354 ratio at full screen width. For example, a 720-pixel-wide
        // screen gives 720 * 354 / 1080 = 236 pixels of height; any fraction is dropped by the int
        // cast.
        int imgHeight = (int) (ScreenUtils.getScreenWidth(activity) * 354f / 1080f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), imgHeight);
        resetBanner.setLayoutParams(params);
        userType = builder.getType();
        // Type 2 locks the field because the requests then send phoneNum, not the field's text.
        if (userType == 2) {
            mPhoneNum.setEnabled(false);
        }
        //通过手机号修改
        if (userType == 16) {
            // Type 16 reads the userid from this field, so the field is enabled and switched to
            // numeric input.
            mPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneNum.setEnabled(true);
        }
        //给验证码编辑框添加监听器
        mEtVerifyCode.addTextChangedListener(new ButtonEnableWatcher(mTxtConfirmChanged, mEtVerifyCode, new EditText[]{mPhoneNum, mEtPassword}));
        // Each of the three editors gets a ButtonEnableWatcher that is given the confirm button
        // and the other two editors, so a change in any of them re-runs the watcher. The phone
        // field alone drives the code button.
        mEtPassword.addTextChangedListener(new ButtonEnableWatcher(mTxtConfirmChanged, mEtPassword, new EditText[]{mPhoneNum, mEtVerifyCode}));
        mPhoneNum.addTextChangedListener(new ButtonEnableWatcher(mObtainVerifyCodeTV, mPhoneNum));

        // phoneNum is set only from a non-empty cached phone. The field then shows it masked: the
        // pattern keeps the first three and last four of eleven digits, so 12345678901 becomes
        // 123****8901, and text that does not match is shown unchanged. The code field is then
        // capped at 6 characters and also passed through PasswordInputFilter.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            phoneNum = userInfo.getPhone().trim();
        }
        //手机号输入框数据 前三后四显示（*）类型的数据
        mPhoneNum.setText(!TextUtils.isEmpty(phoneNum) ? phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : "");

        //过滤验证码输入框输入字符类型
        mEtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new PasswordInputFilter()});
        //********监听密码框是否隐藏/显示********
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            // Checked shows the password as plain text and unchecked masks it. In both cases the
            // cursor moves to the length of the trimmed text, so "abc " puts it at 3.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标移动到字符串末尾
                    mEtPassword.setSelection(mEtPassword.getText().toString().trim().length());
                } else {
                    //隐藏密码
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //光标移动到字符串末尾
                    mEtPassword.setSelection(mEtPassword.getText().toString().trim().length());
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // The toggle is visible only while the password field has text and is GONE when the
            // field is empty.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //编辑框密码有数据显示checkbox，无数据隐藏checkbox
                mCheckBoxTextViewHideShow.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        scrollRelativeLayout.setAnchor(mTxtConfirmChanged);
    }

    /**
     * ButterKnife routes the three ids here through ResetPwdDialog_ViewBinding. Back goes through
     * the overridden dismiss, so the keyboard is hidden and the countdown is stopped.
     */
    @OnClick({R.id.img_back, R.id.tv_obtain_verify_code, R.id.btn_confirm_changed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                ResetPwdDialog.this.dismiss();
                break;
            case R.id.tv_obtain_verify_code:
                checkUserExists();
                break;
            case R.id.btn_confirm_changed:
                resetPassword();
                break;
            default:
                break;
        }
    }

    public void setLoginSuccessListener(DialogCallback loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    /**
     * The userid follows the mode. In type 16 the field text is sent as typed, without the
     * phone-format check that sendVerifyCode applies later. The fixed invitecode is also sent by
     * resetPassword.
     */
    public void checkUserExists() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (userType == 2) {
                jsonObject.put("userid", phoneNum);
            }
            if (userType == 16) {
                //发送验证码之前，先判断手机号是否存在
                jsonObject.put("userid", mPhoneNum.getText().toString().trim());
            }
            jsonObject.put("invitecode", "17468");
            String body = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService()
                    .checkRegistered(body)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                                           @Override
                                           public void onSuccess(String isUserExsits) {
                                               // An empty response does nothing. Otherwise only a
                                               // string that parseBoolean reads as true ("true" in
                                               // any case) leads to sendVerifyCode; any other
                                               // string shows the user-not-found toast.
                                               if (!TextUtils.isEmpty(isUserExsits)) {
                                                   //用户已经存在
                                                   if (Boolean.parseBoolean(isUserExsits)) {
                                                       sendVerifyCode();
                                                   } else {
                                                       ToastUtils.show("用户不存在");
                                                   }
                                               }
                                           }

                                           @Override
                                           public void onFailure(int i, String msg) {
                                               // No countdown has started at this point, so only
                                               // the server's message is shown and the button is
                                               // left as it was.
                                               ToastUtils.show(msg);
                                           }
                                       }
                    );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the dialog, and
     * countdownRunnable runs on that thread, where it updates the button.
     */
    private Handler handler = new Handler();

    /**
     * Runs once per second while counting. Starting from 60, each run with a value above 1
     * decrements and shows it, so the labels go 59s, 58s, … 1s. The run that finds 1 (or 0) stops
     * reposting, re-enables the button and shows the retry text, 60 seconds after the start.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds != 0 && countdownSeconds != 1) {
                countdownSeconds -= 1;
                mObtainVerifyCodeTV.setText(countdownSeconds + "s");
                handler.postDelayed(this, 1 * 1000);
            } else {
                //再次开始获取验证码
                mObtainVerifyCodeTV.setEnabled(true);
                mObtainVerifyCodeTV.setText("重新获取");
            }
        }
    };
    /**
     * Seconds left. It is set to 60 when a code is sent and to 0 when sending fails.
     */
    private int countdownSeconds;

    private void sendVerifyCode() {
        //显示loading
        Dialog dialog = DialogHelper.createLoadingDialog(getContext());
        // The loading dialog is closed on the invalid-number return and in both callbacks.
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            if (userType == 2) {
                jsonObject.put("userid", phoneNum);
            }
            // In type 16 the field text must pass AppCommonUtils.isPhoneNumber before any request
            // is made. A failing number closes the loading dialog and returns with an error toast.
            if (userType == 16) {
                //发送验证码
                if (AppCommonUtils.isPhoneNumber(mPhoneNum.getText().toString().trim())) {
                    jsonObject.put("userid", mPhoneNum.getText().toString().trim());
                } else {
                    //手机号码错误，请重新输入
                    dialog.dismiss();
                    ToastUtils.show(getContext().getResources().getString(R.string.txt_phone_error));
                    return;
                }
            }

            String body = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService()
                    .sendSmsCode(body)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            dialog.dismiss();
                            // Clearing any pending tick first keeps a single countdown running.
                            // Without it, a resend during a countdown would post a second chain
                            // and tick twice per second.
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 60; //倒计时60s
                            // The button stays disabled until the countdown ends. Its first label,
                            // 59s, appears one second later.
                            mObtainVerifyCodeTV.setEnabled(false);
                            handler.postDelayed(countdownRunnable, 1 * 1000);

                            ToastUtils.show("发送成功");
                        }

                        @Override
                        public void onFailure(int i, String msg) {
                            dialog.dismiss();
                            ToastUtils.show(msg);
                            // Failure restores the button and zeroes the counter so the user can
                            // try again at once.
                            mObtainVerifyCodeTV.setEnabled(true);
                            mObtainVerifyCodeTV.setText("重新获取");
                            handler.removeCallbacks(countdownRunnable);
                            countdownSeconds = 0;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends userid, new password, SMS code and the fixed invitecode. Every value is trimmed, so
     * leading or trailing spaces in the password are never sent.
     */
    private void resetPassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (userType == 2) {
                jsonObject.put("userid", phoneNum);
            }
            if (userType == 16) {
                jsonObject.put("userid", mPhoneNum.getText().toString().trim());
            }
            jsonObject.put("password", mEtPassword.getText().toString().trim());
            jsonObject.put("smsCode", mEtVerifyCode.getText().toString().trim());
            jsonObject.put("invitecode", "17468");

            String body = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService()
                    .forgotPassword(body)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<ResetPwdBean>() {
                        // On success, type 2 logs in with phoneNum and the new password, and the
                        // dialog stays open until login's callback dismisses it. Other types just
                        // close. The success toast appears in either case.
                        @Override
                        public void onSuccess(ResetPwdBean result) {
                            //修改成功
                            //使用当前账号修改密码时,修改完成后登录
                            if (userType == 2) {
                                login(phoneNum, mEtPassword.getText().toString().trim());
                            } else {
                                dismiss();
                            }
                            ToastUtils.show("密码修改成功");
                        }

                        @Override
                        public void onFailure(int i, String msg) {
                            // On failure the dialog stays open with its input, so the user can
                            // correct it and resubmit.
                            ToastUtils.show(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body carries userid and password, plus an extra map holding the device id under
     * imeiCode.
     */
    private void login(String userId, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            Map map = new HashMap<String, String>();
            map.put("imeiCode", AppCommonUtils.getDeviceUniqueId(getContext()));
            jsonObject.put("extra", map);
            jsonObject.put("password", password);

            String body = RequestEncryptor.encrypt(jsonObject.toString());
            ApiClient.getInstance().getApiService()
                    .login(body)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ApiCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity result) {
                            // Tokens are saved only when the result and its data token are
                            // non-empty. Otherwise the callback does nothing: the dialog stays
                            // open and the listener is not called.
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.getData().getToken())) {
                                    // The data token is stored under app_cookies and the secret
                                    // key under app_secret_access_key. The refresh token comes
                                    // from the result's top-level token, separate from the data
                                    // token.
                                    CacheUtils.putString(activity, "app_cookies", result.getData().getToken());
                                    CacheUtils.putString(activity, "app_secret_access_key", result.getData().getSecret_access_key());
                                    Logger.logDebug("成功");
                                    //保存 refreshToken
                                    if (!TextUtils.isEmpty(result.getToken())) {
                                        UserInfoUtils.UserSession.saveRefreshToken(result.getToken());
                                    }
                                    // The dialog is closed before the listener runs, so the
                                    // callback sees it already dismissed.
                                    dismiss();
                                    if (loginSuccessListener != null) {
                                        loginSuccessListener.onLoginSuccess();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int i, String msg) {
                            ToastUtils.show(msg);

                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Checking for a TextView covers the EditTexts. The keyboard is hidden through the focused
        // view's window token before the window goes away. Removing the countdown callbacks
        // afterwards stops the runnable from updating the button after close, whichever path
        // called dismiss.
        View view = this.getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager manager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
        handler.removeCallbacks(countdownRunnable);
        super.dismiss();
    }


    /**
     * Collects context, type and listener. create constructs the dialog, passes the listener and
     * shows it immediately, so the caller receives a dialog that is already on screen.
     */
    public static class Builder {
        private Context context;
        /**
         * Defaults to 2, the cached-account mode.
         */
        private int type = 2;
        private DialogCallback loginSuccessListener;

        public Builder(Context context) {
            this.context = context;
        }

        public int getType() {
            return type;
        }

        /***
         * @param type 16 手动输入手机号修改登录密码
         *             2 使用当前账号的手机号修改登录密码
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setLoginSuccessListener(DialogCallback listener) {
            this.loginSuccessListener = listener;
            return this;
        }

        public ResetPwdDialog create() {
            ResetPwdDialog dlg = new ResetPwdDialog(context, this);
            // Setting the listener after construction works because login reads it only inside its
            // network callback, after the constructor has returned.
            dlg.setLoginSuccessListener(loginSuccessListener);
            dlg.show();
            return dlg;
        }
    }

}
