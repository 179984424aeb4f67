/*
 * Runs phone-and-password sign-in and the follow-up calls that fill the local session.
 * validateInput checks the fields, then login posts an encrypted JSON body. On a token-bearing
 * reply, it caches the credentials and starts two requests: removeLoadingPage records whether any
 * fund records exist, and createLoadingPage fetches user info. createLoadingPage chains into
 * loadLocalUserInfo, whose success saves the member, refreshes push and chat settings, posts event
 * 38 and closes the screen. Several steps share state only through CacheUtils keys and
 * UserInfoUtils.UserSession.
 */
package com.tj.dasheng.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.qiyukf.unicorn.api.UICustomization;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.Flag;
import com.tj.dasheng.crypto.RequestEncryptor;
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
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.views.ScrollRelativeLayout;
import com.tj.dasheng.watcher.ButtonEnableWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes itself both from the back button and when event 38 arrives, which is the same code it
 * posts after a completed login.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_mobile)
    EditText mEdtMobile;
    @BindView(R.id.edit_password)
    EditText mEdtPassWord;
    @BindView(R.id.txt_login)
    TextView mTxtLogin;
    @BindView(R.id.txt_lost_password)
    TextView mTxtLostPassWord;
    @BindView(R.id.image_cancel)
    ImageView imageCancel;
    @BindView(R.id.checkbox_textview_hide_show)
    CheckBox mCheckBoxTextViewHideShow;
    @BindView(R.id.root)
    ScrollRelativeLayout scrollRelativeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarMode(false, this);
        // Each field gets a ButtonEnableWatcher built from the login button, the field itself and
        // the other field, so typing in either field re-evaluates the button.
        mEdtMobile.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtMobile, new EditText[]{mEdtPassWord}));
        mEdtPassWord.addTextChangedListener(new ButtonEnableWatcher(mTxtLogin, mEdtPassWord, new EditText[]{mEdtMobile}));
        // Shows the clear icon only while the mobile field holds at least one character, so
        // clearing it hides the icon again.
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    imageCancel.setVisibility(View.VISIBLE);
                } else {
                    imageCancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Checked shows the password as plain text and unchecked masks it; the checkbox starts
        // hidden until the password field has text.
        mCheckBoxTextViewHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    mEdtPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the length of the trimmed text, which is the end unless the password ends in
                    // spaces.
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                } else {
                    mEdtPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtPassWord.setSelection(mEdtPassWord.getText().toString().trim().length());
                }
            }
        });

        // Ties the show/hide checkbox to the password field: visible while it has text, gone when
        // it is emptied.
        mEdtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    mCheckBoxTextViewHideShow.setVisibility(View.VISIBLE);
                } else {
                    mCheckBoxTextViewHideShow.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        scrollRelativeLayout.setAnchor(mTxtLogin);
    }


    @Override
    public void onEventReceived(int type, Bundle args) {
        super.onEventReceived(type, args);
        // Only event 38 is handled here; every other type is left to BaseActivity.
        switch (type) {
            case 38:
                finish();
                break;
        }
    }

    @OnClick({R.id.img_back, R.id.txt_login, R.id.txt_registered, R.id.ly_online_service, R.id.txt_lost_password, R.id.image_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_login:
                // Login, register and lost-password clicks are dropped when
                // ScreenUtils.isFastClick reports a rapid repeat, on top of the debouncing done by
                // the view binding.
                if (!ScreenUtils.isFastClick())
                    validateInput(view.getContext());
                break;
            case R.id.image_cancel:
                // Setting empty text fires the mobile watcher with length 0, which hides this
                // clear icon.
                mEdtMobile.setText("");
                break;
            case R.id.txt_lost_password:
                if (!ScreenUtils.isFastClick()) {
                    Intent intent = new Intent(this, ResetPwdActivityNew.class);
                    // The reset screen receives the integer extra "reset_pwd" with value 16.
                    intent.putExtra("reset_pwd", 16);
                    startActivity(intent);
                }
                break;
            case R.id.txt_registered:
                if (!ScreenUtils.isFastClick()) {
                    Intent i = new Intent(view.getContext(), RegisterActivityNew.class);
                    startActivity(i);
                }
                break;
            case R.id.ly_online_service:
                AppCommonUtils.openCustomerService(LoginActivity.this);
                break;
        }
    }

    /**
     * Only local checks happen here; the request goes out only when both checks pass, and each
     * failure shows one toast and stops.
     */
    private void validateInput(Context context) {
        String mobile = mEdtMobile.getText().toString().trim();

        // trim removes only leading and trailing spaces, so " 13800000000 " passes with length 11,
        // while "138 0000 0000" has length 13 and is rejected.
        if (mobile.length() != 11) {
            ToastUtils.show("请输入正确格式的手机号码");
        } else {
            // The password is not trimmed, so surrounding spaces are sent as typed and a password
            // of only spaces passes the empty check.
            String passWord = mEdtPassWord.getText().toString();
            if (TextUtils.isEmpty(passWord)) {
                ToastUtils.show("请设置密码");
            } else {
                login(mobile, passWord);
            }
        }
    }

    /**
     * @param mobile   账户名已验证
     * @param password 密码
     */
    public void login(final String mobile, final String password) {
        // The cached token and key are blanked before sending; since only a successful reply
        // writes new values, a failed login leaves both empty.
        CacheUtils.save(LoginActivity.this, "app_cookies", "");
        CacheUtils.save(LoginActivity.this, "app_secret_access_key", "");
        // Body shape: userid, channel, appVersion, an extra object holding imeiCode, and password,
        // serialised and then encrypted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mobile);
            jsonObject.put("channel", AppCommonUtils.getChannel(this));
            jsonObject.put("appVersion", AppCommonUtils.getVersionName((Context) this));
            JSONObject extraObject = new JSONObject();
            extraObject.put("imeiCode", AppCommonUtils.getDeviceUniqueId(this));
            jsonObject.put("extra", extraObject);
            jsonObject.put("password", password);
            String json = jsonObject.toString();
            // The encrypted string, not the JSON, is what the login endpoint receives;
            // RxSchedulers.ioToMain sets the threads the request and callbacks run on.
            String reqBody = RequestEncryptor.encrypt(json);
            ApiClient.getInstance().getApiService().login(reqBody).compose(RxSchedulers.ioToMain()).subscribe(new
                    ApiCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(final LoginEntity poLoginEntity) {
                            // Success needs a non-empty token inside data; a reply without one
                            // ends the flow with no message shown.
                            if (poLoginEntity != null && !TextUtils.isEmpty(poLoginEntity.getData().getToken())) {
                                CacheUtils.save(LoginActivity.this, "app_cookies", poLoginEntity.getData().getToken());
                                CacheUtils.save(LoginActivity.this, "app_secret_access_key", poLoginEntity.getData().getSecret_access_key());
                                Logger.logError("成功");
                                // The refresh token comes from the top-level getToken, separate
                                // from the data token saved as the cookie, and is stored only when
                                // non-empty.
                                if (!TextUtils.isEmpty(poLoginEntity.getToken()))
                                    UserInfoUtils.UserSession.saveRefreshToken(poLoginEntity.getToken());
                                UserInfoUtils.UserSession.savePassword(password);
                                // Resets the cached is_haved_transaction flag to false for the
                                // newly signed-in user.
                                CacheUtils.save(LoginActivity.this, "is_haved_transaction", false);
                                // The two follow-up requests are started back to back, not
                                // chained, so their replies can arrive in either order.
                                removeLoadingPage();
                                createLoadingPage();

                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils.show(msg);

                        }
                    });
        } catch (JSONException e) {
            // A JSON error is only printed; no request is sent and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Asks for page 0 of fund details with page size 5 and type 0, only to learn whether any
     * record exists, and stores the answer as the is_recharge cache flag.
     */
    private void removeLoadingPage() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("page", 0);
        object.put("page_size", 5);
        object.put("type", 0);
        String json = object.toString();
        String reqBody = RequestEncryptor.encrypt(json);
        ApiClient.getInstance().getApiService().fetchFundDetails(reqBody).compose(RxSchedulers.ioToMain()).subscribe((new
                ApiCallback<List<FundDetailBean>>() {
                    @Override
                    public void onSuccess(List<FundDetailBean> poFundDetailBeens) {
                        // One or more records, e.g. a list of 3, saves RECHARGED_STATUS_DONE; a
                        // null or empty list saves RECHARGED_STATUS_NONE.
                        if (poFundDetailBeens != null && poFundDetailBeens.size() > 0) {
                            CacheUtils.save(LoginActivity.this, "is_recharge", Flag.RECHARGED_STATUS_DONE);
                        } else {
                            CacheUtils.save(LoginActivity.this, "is_recharge", Flag.RECHARGED_STATUS_NONE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed request is stored the same way as an empty list, so is_recharge
                        // is always written once the request ends.
                        CacheUtils.save(LoginActivity.this, "is_recharge", Flag.RECHARGED_STATUS_NONE);
                    }
                }));

    }

    /**
     * Fetches user info with no body, caches it under "hluserinfo", and passes it on to
     * loadLocalUserInfo; a failure only shows the server message.
     */
    private void createLoadingPage() {
        ApiClient.getInstance().getApiService().fetchUserInfo().compose(RxSchedulers.ioToMain()).
                subscribe((new ApiCallback<HLUserInfoEntity>() { //获取用户系统信息
                    @Override
                    public void onSuccess(HLUserInfoEntity poHLUserInfoEntity) {
                        // A null user-info reply stops the chain here without any message, so the
                        // screen stays open.
                        if (poHLUserInfoEntity != null) {
                            CacheUtils.save(LoginActivity.this, "hluserinfo", poHLUserInfoEntity);
                            loadLocalUserInfo(poHLUserInfoEntity);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Sends the user id and phone from the user info as platformUid and mobile to syncMemberInfo;
     * this reply is the last step of the login.
     */
    private void loadLocalUserInfo(final HLUserInfoEntity poUserInfoEntity) { //加载官网用户信息用于im聊天
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platformUid", poUserInfoEntity.getUserId());
            jsonObject.put("mobile", poUserInfoEntity.getPhone());
            String json = jsonObject.toString();
            String reqBody = RequestEncryptor.encrypt(json);
            ApiClient.getInstance().getApiService().syncMemberInfo(reqBody).compose(RxSchedulers.ioToMain()).
                    subscribe((new ApiCallback<LocalUserInfo>() {
                        @Override
                        public void onSuccess(LocalUserInfo poLocalUserInfo) {
                            if (poLocalUserInfo != null) {
                                if (!TextUtils.isEmpty(poLocalUserInfo.getId()))
                                    GrowingIO.getInstance().setUserId(poLocalUserInfo.getId());
                                // The member is saved to the session and the cache before the push
                                // alias and chat UI are updated, so those steps can read the new
                                // member.
                                UserInfoUtils.UserSession.saveUserInfo(poLocalUserInfo);
                                CacheUtils.save(LoginActivity.this, "local_user_info", poLocalUserInfo);
                                JPushManager.getInstance().updateAlias();
                                ChatState.chatOptions.uiCustomization = buildUiCustomization();
                                // Posts event 38 before finishing, so any screen that handles 38
                                // as onEventReceived does here also closes.
                                EventPoster.post(38);
                                ToastUtils.show("登录成功");
                                EventTracker.onEvent(LoginActivity.this, UmengEnum.LOGIN_SUCCESS);
                                finish();
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failure at this last step is tracked as LOGIN_ERROR even though
                            // the token and key were already cached by login.
                            EventTracker.onEvent(LoginActivity.this, UmengEnum.LOGIN_ERROR);
                            ToastUtils.show("登录失败");
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Builds the chat UI settings; colour literals are ARGB, so the leading FF makes each colour
     * fully opaque.
     */
    private UICustomization buildUiCustomization() {
        UICustomization uiCustomization = new UICustomization();

        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleCenter = true;
        uiCustomization.topTipBarBackgroundColor = 0xFFDCF2F5;//背景颜色
        uiCustomization.topTipBarTextColor = 0xFF4E97D9;
        uiCustomization.leftAvatar = "android.resource://" + getPackageName() + "/2130837765";
        // The right avatar is the session head icon when one is set; otherwise it is a resource
        // URI built from the package name and UserInfoUtils.getDefaultHeadIcon.
        if (!TextUtils.isEmpty(UserInfoUtils.UserSession.headIcon)) {
            uiCustomization.rightAvatar = UserInfoUtils.UserSession.headIcon;
        } else {
            uiCustomization.rightAvatar = "android.resource://" + getPackageName() + "/" + UserInfoUtils.getDefaultHeadIcon(this);
        }
        uiCustomization.msgItemBackgroundLeft = R.drawable.ic_receive_msg; //消息背景
        uiCustomization.msgItemBackgroundRight = R.drawable.ic_send_msg;
        uiCustomization.textMsgColorLeft = getResources().getColor(R.color.color_494A4B); //文本颜色
        uiCustomization.textMsgColorRight = getResources().getColor(R.color.color_323232);
        uiCustomization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left; //音频消息动画
        uiCustomization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;
        uiCustomization.tipsTextColor = 0xFF76838F;
        uiCustomization.buttonBackgroundColorList = R.color.my_button_color_state_list;
        return uiCustomization;
    }


}
