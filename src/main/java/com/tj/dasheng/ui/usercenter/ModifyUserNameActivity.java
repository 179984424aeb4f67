/*
 * Lets the user edit their nickname. onCreate binds the views, wires the save button, and
 * pre-fills the text box from the "username" intent extra with the cursor at the end and the soft
 * keyboard open. A watcher enables save only while the box is non-empty. On click, the trimmed
 * name is checked for length and against reserved words, then submitNickname sends it, encrypted,
 * with the cached user id and phone. On success, the returned user info replaces the session and
 * the local cache, and the screen closes.
 */
package com.tj.dasheng.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserNameActivity extends BaseActivity {

    /**
     * The save button; its enabled state follows the text box's content.
     */
    @BindView(R.id.modify_nickname)
    TextView modifyNickname;
    @BindView(R.id.username)
    EditText edit_username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_username);
        ButterKnife.bind(this);
        // Binding must come before createLoadingPage, which uses both bound views.
        createLoadingPage();
    }

    private void createLoadingPage() {
        // The click listener is attached before the name is filled in.
        removeLoadingPage();
        String username = getIntent().getStringExtra("username");
        // A non-blank starting name enables save; otherwise the button keeps the state it has from
        // the layout.
        if (username.trim().length() > 0) {
            modifyNickname.setEnabled(true);
        }
        edit_username.setText(username);
        // Puts the cursor after the pre-filled text.
        edit_username.setSelection(edit_username.getText().length());
        //显示软键盘
        AppCommonUtils.showKeyboard(edit_username);
        // The watcher is added after setText, so pre-filling the box does not pass through it.
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length; trimming happens only on click.
                if (s.length() > 0) {
                    modifyNickname.setEnabled(true);
                } else {
                    modifyNickname.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void removeLoadingPage() {
        findViewById(R.id.modify_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String editString = edit_username.getText().toString().trim();
                // A trimmed length of 7 or more is rejected. For example, "abcdefg" shows the
                // six-character toast, while "abcdef" moves on to the word check.
                if (editString.length() >= 7) {
                    ToastUtils.showToast("昵称最多为6位！");
                } else if (editString.equals("星河官方福利") || editString.equals("星河资讯") || editString.equals("管理员")
                        || editString.equals("客服") || editString.contains("客服")
                        || editString.contains("管理员") || editString.contains("分析师")
                        || editString.contains("专家") || editString.contains("云帆理财")
                        || editString.contains("星河")) {
                    // Reached when the name equals or contains any entry of the fixed
                    // reserved-word list; no request is sent.
                    ToastUtils.showToast("昵称被占用或者非法");
                } else {
                    submitNickname();
                }

            }
        });
    }

    private void submitNickname() {
        // Without cached user info holding both a phone and a user id, the method returns
        // silently: no request is made and no message is shown.
        HLUserInfoEntity hlUserInfoEntity = CacheUtils.readObject(this, "hluserinfo");
        if (hlUserInfoEntity != null && !TextUtils.isEmpty(hlUserInfoEntity.getPhone()) && !TextUtils.isEmpty(hlUserInfoEntity.getUserId())) {
            // Shows the loading overlay on the layout root; each callback hides it.
            showLoading(R.id.LinearLayout1);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platformUid", hlUserInfoEntity.getUserId());
                jsonObject.put("mobile", hlUserInfoEntity.getPhone());
                jsonObject.put("nickName", edit_username.getText().toString().trim());
                // The whole JSON body is encrypted as one string before sending.
                String jsonString = RequestEncryptor.encrypt(jsonObject.toString());
                ApiClient.getInstance().getApiService().syncMemberInfo(jsonString).compose(RxSchedulers.applySchedulers())
                        .subscribe(new ApiCallback<LocalUserInfo>() {
                            @Override
                            public void onSuccess(LocalUserInfo userInfo) {
                                hideLoading();
                                ToastUtils.showToast("修改成功");
                                // The returned user info replaces the in-memory session and is
                                // also saved under "local_user_info" before the screen closes.
                                UserInfoUtils.UserSession.saveUserInfo(userInfo);
                                CacheUtils.saveObject(ModifyUserNameActivity.this, "local_user_info", userInfo);
                                finish();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                hideLoading();
                                ToastUtils.showToast(errorMessage);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
