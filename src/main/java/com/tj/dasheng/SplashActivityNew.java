/*
 * Splash screen that waits three seconds, opens either the guide screen or the main screen, and
 * then finishes. onCreate turns off the market debug flag, tags a logged-in user for GrowingIO,
 * and fills in the uiCustomization of the chat options the application stored at startup, so that
 * object must already exist. Navigation runs from a Runnable posted on the splash image view, and
 * onDestroy removes it so a destroyed splash cannot open another screen. onResume and onPause
 * report to the analytics agent, and onResume also refreshes the push alias.
 */
package com.tj.dasheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.collection.GrowingIO;
import com.qiyukf.unicorn.api.UICustomization;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.receiver.JPushManager;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.trade.GuideActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class SplashActivityNew extends BaseActivity {
    /**
     * Milliseconds, passed to postDelayed.
     */
    private final int splashDuration = 3000;
    private Runnable navigationRunnable;

    @BindView(R.id.iv_splash)
    ImageView iv_splash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关闭Debug模式
        MarketState.isDebugMode = false;
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);

        //登录存在GIO
        if (AppCommonUtils.isLoggedIn()) {
            GrowingIO.getInstance().setUserId(UserInfoUtils.UserSession.accountId);
        }

        // ChatState.chatOptions is set only by createYsfOptions in the application's onCreate; if
        // it is still null here, this line throws.
        ChatState.chatOptions.uiCustomization = buildCustomization();

        scheduleNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushManager.getInstance().updateAlias();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        iv_splash.removeCallbacks(navigationRunnable);
        super.onDestroy();
    }

    private UICustomization buildCustomization() {
        UICustomization customization = new UICustomization();
        // Style 0 makes b() in the action menu false, so the chat title bar uses the dark icons
        // and text colours.
        customization.titleBarStyle = 0;
        customization.titleCenter = true;
        customization.topTipBarBackgroundColor = 0xffdcf2f5;
        customization.topTipBarTextColor = 0xff4e97d9;
        // Builds an android.resource URI from the package name and the drawable id.
        customization.leftAvatar = "android.resource://" + getPackageName() + "/" + R.drawable.kf_default_head;
        // Uses the user's own head icon when one is stored, otherwise a resource URI for the
        // default icon.
        if (!TextUtils.isEmpty(UserInfoUtils.UserSession.headIcon)) {
            customization.rightAvatar = UserInfoUtils.UserSession.headIcon;
        } else {
            int defaultHeadIcon = UserInfoUtils.getDefaultHeadIcon(this);
            customization.rightAvatar = "android.resource://" + getPackageName() + "/" + defaultHeadIcon;
        }
        customization.msgItemBackgroundLeft = R.drawable.ic_receive_msg;
        customization.msgItemBackgroundRight = R.drawable.ic_send_msg;
        customization.textMsgColorLeft = getResources().getColor(R.color.color_494A4B);
        customization.textMsgColorRight = getResources().getColor(R.color.color_323232);
        customization.audioMsgAnimationLeft = R.drawable.my_audio_animation_list_left;
        customization.audioMsgAnimationRight = R.drawable.my_audio_animation_list_right;
        customization.tipsTextColor = 0xff76838f;
        customization.buttonBackgroundColorList = R.color.my_button_color_state_list;

        return customization;
    }

    /**
     * 首次启动
     */
    private boolean isFirstLaunch() {
        // Example: a fresh install while logged out returns true once and stores the marker, so
        // later calls return false; a fresh install while logged in returns false and stores
        // nothing.
        String appVersion = CacheUtils.getString(this, "app_version", "");
        if (TextUtils.isEmpty(appVersion) && !AppCommonUtils.isLoggedIn()) {
            //记录版本号，作为已启动过的标识
            appVersion = "1.0.0";
            CacheUtils.putString(this, "app_version", appVersion);
            return true;
        }
        return false;
    }

    /**
     * 启动页跳转逻辑，延迟执行
     */
    private void scheduleNavigation() {
        //延迟执行
        navigationRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends, which is also when the first-launch marker gets
                // written.
                Boolean isFirst = isFirstLaunch();
                if (isFirst) {
                    //是否开启通知
                    if (ChatState.isNotificationEnabled) {
                        // 跳转引导页
                        startActivity(new Intent(SplashActivityNew.this, GuideActivity.class));
                    } else {
                        // 进入MainActivity
                        startActivity(new Intent(SplashActivityNew.this, MainActivity.class));
                    }
                } else {
                    //进入MainActivity
                    startActivity(new Intent(SplashActivityNew.this, MainActivity.class));
                }
                // Finishing keeps the back button from returning to the splash screen.
                finish();
            }
        };
        // Posted on the view so onDestroy can cancel it with removeCallbacks.
        iv_splash.postDelayed(navigationRunnable, splashDuration);
    }
}
