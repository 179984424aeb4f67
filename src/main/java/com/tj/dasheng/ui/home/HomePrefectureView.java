/*
 * Home-screen shortcut block with four entries, all handled by one onClick. Two entries open web
 * pages with the user's account id attached, one opens a web page named by today's date, and one
 * starts MessageCenterActivity.
 */
package com.tj.dasheng.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.commonlibrary.utils.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.config.WebUrls;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.ui.activity.MessageCenterActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePrefectureView implements View.OnClickListener {
    public View view;
    private Activity activity;

    public HomePrefectureView(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.view_home_prefecture, null);
        initClickListeners();
    }

    private void initClickListeners() {
        view.findViewById(R.id.tv_online_server).setOnClickListener(this);
        view.findViewById(R.id.tv_new_school).setOnClickListener(this);
        view.findViewById(R.id.tv_calender).setOnClickListener(this);
        view.findViewById(R.id.tv_notice).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps that isFastClick flags are dropped, after the analytics call has already run.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_new_school:
                // The member id is always added with ?, so this expects the school URL to carry no
                // query string of its own.
                AppCommonUtils.openUrl(activity, WebUrls.getNovSchoolUrl()
                        + "?memberId=" + UserInfoUtils.UserSession.accountId);
                EventTracker.onEvent(activity, UmengEnum.HOME_SCHOOL_CLICK);
                break;
            case R.id.tv_calender:
                // The page address is baseUrl followed by the current day as eight digits, year
                // first, formatted in the device's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                AppCommonUtils.openUrlNew(activity, WebUrls.baseUrl + str);
                break;
            case R.id.tv_online_server:
                // Here the account id is encrypted by RequestEncryptor and sent as the params
                // query value, not as a plain memberId.
                AppCommonUtils.openUrl(activity, WebUrls.getIntegralMallUrl()
                        + "?params=" + RequestEncryptor.encrypt(UserInfoUtils.UserSession.accountId));
                break;
            case R.id.tv_notice:
                activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                break;
        }
    }
}
