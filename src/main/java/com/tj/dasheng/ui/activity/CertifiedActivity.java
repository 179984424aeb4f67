/*
 * After a fast-double-click filter, a tap checks the name and then the ID number locally, showing
 * a toast and stopping at the first failure. Valid input goes out as an encrypted JSON string to
 * addAuthMember. Success stores the reply's verStatus, opens CertifiedSuccessActivity and closes
 * this form. A failure only shows the server message and keeps the typed values for another try.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.CertifiedInfoBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;

/**
 * 实名认证: the real name and the 18-character ID number. Once verified, verStatus "0" is cached, as
 * UserMeFragment does, and the verified data is shown.
 */
public class CertifiedActivity extends BaseActivity {

    private EditText etName;
    private EditText etIdCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("实名认证");
        etName = (EditText) findViewById(R.id.et_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap that ScreenUtils reports as a fast double click is dropped, so a quick
                // second tap sends no second request.
                if (!ScreenUtils.isFastDoubleClick()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        // Trimming stops surrounding spaces from failing the ID pattern and from being sent.
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // The name is checked first, so an empty name with a bad ID shows only the name message.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名");
        } else if (!idCard.matches("\\d{17}[\\dXx]")) {
            ToastUtils.show("请输入正确的身份证号");
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", UserInfoUtils.UserSession.accountId);
            jsonObject.put("realName", name);
            jsonObject.put("idCard", idCard);
            // The JSON holds memberId, realName and idCard, and the whole string is encrypted
            // before it is sent.
            ApiClient.getInstance().getApiService().addAuthMember(RequestEncryptor.encrypt(jsonObject.toString()))
                    .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<CertifiedInfoBean>() {
                @Override
                public void onSuccess(CertifiedInfoBean result) {
                    // Caches the server's value rather than a fixed one.
                    CacheUtils.save(CertifiedActivity.this, "verStatus", result.getVerStatus());
                    ToastUtils.show("认证成功");
                    startActivity(CertifiedSuccessActivity.class);
                    // Finishing means Back from the success screen does not return to the form.
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        }
    }
}
