/*
 * Application subclass that sets up the app's libraries once per process and tracks activities.
 * onCreate runs in a fixed order: tools and toasts, region data, activity manager, share and
 * analytics, the saved user session, and the customer-service SDK with options from
 * createYsfOptions. After those come the static instance, the lifecycle tracker, the VM policy,
 * GrowingIO and authentication. Because the instance is assigned partway through, getInstance
 * returns null during the earlier steps. The current and previous activities come from the
 * tracker, while addActivity and finishActivities keep a separate, manually filled list.
 */
package com.tj.dasheng;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;

import com.auth.sdk.SdkAuth;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.MyRefreshAnimHeader;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.region.RegionDataManager;
import com.tj.dasheng.receiver.lifecycle.ActivityLifecycleTracker;
import com.tj.dasheng.util.GlideImageLoader;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.manager.AppManager;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.ToolsInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationEntrance extends Application {

    /**
     * The header factory in the static block reads this when a header is created, not when the
     * class loads.
     */
    private static ApplicationEntrance instance; // 单实例
    /**
     * Filled only by addActivity, which also prunes it.
     */
    private List<Activity> activities = new ArrayList<>();
    private ActivityLifecycleTracker activityLifecycleTracker;

    static {
        // Registered in the static initializer, so every SmartRefreshLayout without its own header
        // gets one built with the application instance rather than the passed context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MyRefreshAnimHeader(ApplicationEntrance.instance);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化工具
        ToolsInitializer.init(ApplicationEntrance.this);
        ToastUtils.initToast(this, R.layout.toast, android.R.id.message);
        ToastUtils.initCornerToast(this, R.layout.tv_corner_toast, android.R.id.message);

        // 加载省市区域数据
        RegionDataManager.getInstance().loadData(ApplicationEntrance.this);

        // 初始化管理Activity
        AppManager.getInstance().init(this);

        //初始化友盟分享/统计
        initShareAndAnalytics();

        // 加载user session
        UserInfoUtils.loadSessionFromPrefs(ApplicationEntrance.this);

        //初始化七鱼客服
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", createYsfOptions(), new GlideImageLoader(this));

        instance = this;

        // getCurrentActivity and getPreviousActivity depend on this line; before it the tracker
        // field is null.
        instance.registerActivityLifecycleCallbacks(activityLifecycleTracker = new ActivityLifecycleTracker());

        // 设置空的VmPolicy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // 初始化growingio
        initGrowingIO();

        // Three retries after the first call allow up to four attempts in total.
        initAuthentication(3);
    }

    // 出现IOException时重试
    private void initAuthentication(int retries) {
        try {
            // Each IOException starts another attempt by recursion, up to the given number of
            // retries; the stack trace is printed only after that attempt returns.
            SdkAuth.init(this, 4124672L);
        } catch (IOException e) {
            if (retries > 0) {
                initAuthentication(retries - 1);
            }
            e.printStackTrace();
        }
    }

    /**
     * 初始化GrowingIO
     */
    private void initGrowingIO() {
        // Tracks every fragment and tags collected data with the channel name from AppCommonUtils.
        Configuration configuration = new Configuration()
                .trackAllFragments()
                .setChannel(AppCommonUtils.getChannel(this));
        GrowingIO.startWithConfiguration(this, configuration);
    }

    private void initShareAndAnalytics() {
        // The scenario type and share platform keys are configured before UMConfigure.init at the
        // end of this method.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static ApplicationEntrance getInstance() {
        return instance;
    }


    public Activity getCurrentActivity() {
        return activityLifecycleTracker.getCurrentActivity();
    }

    public Activity getPreviousActivity() {
        return activityLifecycleTracker.getPreviousActivity();
    }

    /**
     * Besides returning the options, this stores them in ChatState.chatOptions, so
     * SplashActivityNew can later add its uiCustomization to the same object.
     */
    private YSFOptions createYsfOptions() {
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationSmallIconId = R.drawable.ic_launcher;
        options.statusBarNotificationConfig = statusBarNotificationConfig;

        //适配调用第三方app或打开浏览器
        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Returns false when no installed app can handle the URL, and true once an
                // activity has started.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        };

        ChatState.chatOptions = options;
        return options;
    }

    /**
     * 关闭除MainActivity外的所有Activity
     */
    public void finishActivities() {
        // Matches on the simple class name, so a class named MainActivity in any package is kept;
        // finished activities stay listed until the next addActivity call.
        for (Activity activity : activities) {
            if (activity != null && !"MainActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Drops null, finishing and destroyed entries before adding, and the contains check
        // prevents the same activity from being added twice.
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity item = it.next();
            if (item == null || item.isFinishing() || item.isDestroyed()) {
                it.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

}
