/*
 * Asks findAuthMember for the current account's data (memberId in an encrypted JSON string) as
 * soon as the screen is created, and fills the two text views when the reply arrives. On failure
 * only the server message is shown and the views keep their layout text.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.CertifiedInfoBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;

/**
 * 认证成功: the verified name and ID number from findAuthMember, the ID masked but for its first and
 * last four characters.
 */
public class CertifiedSuccessActivity extends BaseActivity {

    private TextView tvRealName;
    private TextView tvIdCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certified_success);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("实名认证");
        tvRealName = (TextView) findViewById(R.id.tv_real_name);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        loadCertifiedInfo();
    }

    private void loadCertifiedInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", UserInfoUtils.UserSession.accountId);
        ApiClient.getInstance().getApiService().findAuthMember(RequestEncryptor.encrypt(jsonObject.toString()))
                .compose(RxSchedulers.ioToMain()).subscribe(new ApiCallback<CertifiedInfoBean>() {
            @Override
            public void onSuccess(CertifiedInfoBean info) {
                // An empty name shows "--".
                tvRealName.setText(TextUtils.isEmpty(info.getRealName()) ? "--" : info.getRealName());
                String idCard = info.getIdCard();
                // IDs shorter than 8 characters show "--", since the first and last four would
                // overlap. The mask is always ten stars: "123456789012345678" gives
                // "1234**********5678", and "ABCD1234" gives "ABCD**********1234".
                tvIdCard.setText(TextUtils.isEmpty(idCard) || idCard.length() < 8 ? "--"
                        : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4));
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
