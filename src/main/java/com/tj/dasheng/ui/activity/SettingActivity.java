/*
 * Keeps the nickname row in step with UserInfoUtils.UserSession by re-reading it on every resume.
 * Both rows' clicks go through the activity's one onClick, which drops fast repeat taps before
 * choosing by view id.
 */
package com.tj.dasheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.qiyukf.unicorn.api.Unicorn;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.ui.usercenter.ModifyUserNameActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;

/**
 * 设置: the nickname, which opens ModifyUserNameActivity with the current one as "username", and log
 * out, which clears the session and the login cache as a token failure does.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in onCreate and written in onResume, which always runs after it.
     */
    private TextView tvNickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("设置");
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        findViewById(R.id.layout_modify_nickname).setOnClickListener(this);
        findViewById(R.id.txt_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from ModifyUserNameActivity the session holds the new nickname.
        tvNickname.setText(TextUtils.isEmpty(UserInfoUtils.UserSession.nickname) ? "" : UserInfoUtils.UserSession.nickname);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent sees every click, even one that is dropped right after as a fast double tap.
        VdsAgent.onClick(this, view);
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        // Ids other than the two rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.layout_modify_nickname:
                Intent intent = new Intent(this, ModifyUserNameActivity.class);
                // The extra is "" rather than null when the session has no nickname.
                intent.putExtra("username", UserInfoUtils.UserSession.nickname == null ? "" : UserInfoUtils.UserSession.nickname);
                startActivity(intent);
                break;
            case R.id.txt_logout:
                // Log out clears the in-memory session, then the stored login cache, then
                // Unicorn's cache and login, and only then shows the toast and closes the screen.
                UserInfoUtils.UserSession.clear();
                AppCommonUtils.clearLoginCache(this);
                Unicorn.clearCache();
                Unicorn.logout();
                ToastUtils.show("已退出登录");
                finish();
                break;
        }
    }
}
