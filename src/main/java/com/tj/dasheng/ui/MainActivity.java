/*
 * Hosts the main screen: on creation it restores the login session, inflates the layout and
 * installs either MainFragment or HeadlineAndNoticeFragment, then checks for updates one second
 * later. While the activity is resumed it polls the product price once per second, stores each
 * result in MarketState and posts event 19. App-wide events can close activities through
 * ApplicationEntrance, return MainFragment to tab 0, and show a reset-login dialog, a
 * token-failure popup that clears the session, or a notice dialog. The back key either steps back
 * in HomeFragment's web view or needs two presses within two seconds to finish.
 */
package com.tj.dasheng.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.qiyukf.unicorn.api.Unicorn;
import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.R;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.base.LoginRegistHandleActivity;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.ProductPrice;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.ui.trade.HeadlineAndNoticeFragment;
import com.tj.dasheng.ui.trade.HomeFragment;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.update.core.UpdateChecker;
import com.tj.dasheng.views.PopupDialog;
import com.tj.dasheng.views.dialog.CommonDialog;
import com.tj.dasheng.views.dialog.LoginDialog;

public class MainActivity extends LoginRegistHandleActivity
{
    /**
     * True from a first back press until exitHandler clears it two seconds after the latest press;
     * a back press while it is true finishes the activity.
     */
    private boolean exitPending = false; //是否已随后退出标志
    /**
     * Created with the constructing thread's looper, so the delayed reset runs on the main thread;
     * any message it handles clears exitPending.
     */
    private Handler exitHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            exitPending = false;
        }
    };

    /**
     * Stays null when initFragments installs HeadlineAndNoticeFragment instead, which is why most
     * callers check it before selecting a tab.
     */
    private MainFragment mainFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before initFragments so the session is already loaded when the fragments it creates
        // read UserInfoUtils.UserSession.
        ensureLoginInfo();
        setContentView(R.layout.activity_main);
        initFragments();
    }

    private Handler pollHandler = new Handler();
    /**
     * Fetches the price and reschedules itself 1000 ms later, forming a one-second loop that lasts
     * until onPause removes the pending callback; it does not wait for the previous request to
     * finish.
     */
    private Runnable pollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            loadProductPrice();
            pollHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The request runs off the main thread and the result is handled on it; a null model or a
     * failure leaves MarketState untouched and posts nothing.
     */
    private void loadProductPrice()
    {
        ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(null))
                .compose(RxSchedulers.<ProductPrice>ioToMain())
                .subscribe(new ApiCallback<ProductPrice>()
                {
                    @Override
                    public void onSuccess(ProductPrice model)
                    {
                        if (model != null)
                        {
                            // The value being replaced is kept as lastProductPrice before the new
                            // one is stored, so after event 19 both the previous and the current
                            // price are available; on the first success lastProductPrice takes
                            // whatever selectedProductPrice held before.
                            MarketState.lastProductPrice = MarketState.selectedProductPrice;
                            MarketState.selectedProductPrice = model;
                            EventPoster.post(19);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg)
                    {
                    }
                });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts polling at once; paired with removeCallbacks in onPause so loops do not pile up
        // across resume cycles.
        pollHandler.post(pollRunnable);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent)
    {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras read below are the ones
        // just delivered.
        setIntent(intent);
        if (getIntent().getExtras()!=null){
            try{
                // The tab index arrives as a string extra: "2" selects tab 2, while a non-numeric
                // value or a null mainFragment throws into the empty catch and leaves the tab
                // unchanged.
                String index = getIntent().getExtras().getString("index");
                if (!TextUtils.isEmpty(index)){
                    int i = Integer.parseInt(index);
                    mainFragment.selectTab(i);
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops the loop; a request already in flight can still complete and update MarketState.
        pollHandler.removeCallbacks(pollRunnable);

        // The popup is dismissed on pause, so it is gone when the user returns; only a later 40 or
        // 48 event creates a new one.
        if (tokenFailurePopup != null && tokenFailurePopup.isShowing())
        {
            tokenFailurePopup.dismiss();
        }
    }

    /**
     * Latest token-failure popup; showTokenFailure and the popup's buttons check isShowing on it
     * so only one is shown at a time.
     */
    private PopupDialog tokenFailurePopup;

    /**
     * Handles app-wide events by type. Each branch swallows any exception, so a null bundle ends
     * that branch silently.
     */
    @Override
    public void onEventReceived(int type, Bundle bundle)
    {
        super.onEventMainThread(type);
        // break check leaves the switch exactly as a plain break would.
        check:
        switch (type)
        {
            case 24:
                try
                {
                    // Both choices in the reset-login dialog clear the session and the cached
                    // login before dismissing it.
                    ApplicationEntrance.getInstance().finishActivities();
                    if (mainFragment != null)
                    {
                        mainFragment.selectTab(0);
                    }
                    DialogHelper.showResetLoginDialog(this, new DialogHelper.ResetLoginListener()
                    {
                        @Override
                        public void onLeave(Dialog dialog)
                        {
                            UserInfoUtils.UserSession.clear();
                            AppCommonUtils.clearLoginCache(MainActivity.this);
                            dialog.dismiss();
                        }

                        @Override
                        public void onUpdate(Dialog dialog)
                        {
                            UserInfoUtils.UserSession.clear();
                            AppCommonUtils.clearLoginCache(MainActivity.this);
                            dialog.dismiss();
                            // Only the update choice reopens login, with this activity as the
                            // dialog's listener.
                            new LoginDialog.Builder(MainActivity.this)
                                    .setListener(MainActivity.this).showDialog();
                        }
                    });
                }
                catch (Exception ignored)
                {
                }
                break check;
            case 52:
                try
                {
                    ApplicationEntrance.getInstance().finishActivities();
                    mainFragment.selectTab(0);
                }
                catch (Exception ignored)
                {
                }
                break check;
            // Events 40 and 48 share one popup path; the event number only selects the message
            // text in addViewToContainer.
            case 40: //token失效
                try
                {
                    showTokenFailure(40);
                }
                catch (Exception ignored)
                {
                }
                break check;
            case 48: //设备限制
                try
                {
                    showTokenFailure(48);
                }
                catch (Exception ignored)
                {
                }
                break check;
            case 53:
                try
                {
                    // A missing or empty title falls back to the fixed heading, while content is
                    // passed on as is even when absent.
                    String title = bundle.getString("title");
                    if (TextUtils.isEmpty(title))
                    {
                        title = "紧急通知";
                    }
                    String content = bundle.getString("content");
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setTitle(title);
                    dialog.setMessage(content);
                    dialog.setPositiveButton("我知道了", new CommonDialog.CommonDialogCallback()
                    {
                        @Override
                        public void onConfirm()
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // GrowingIO 统计弹窗展示
                    boolean tracked = false;
                    // The VdsAgent checks run in turn after the dialog is shown, and the tracked
                    // flag lets at most one of the tracking calls run.
                    if (VdsAgent.isRightClass("com/tj/dasheng/views/dialog/CommonDialog", "show", "()V",
                            "android/app/Dialog"))
                    {
                        VdsAgent.showDialog((Dialog) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/CommonDialog", "show", "()V",
                            "android/widget/Toast"))
                    {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/CommonDialog", "show", "()V",
                            "android/app/TimePickerDialog"))
                    {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/tj/dasheng/views/dialog/CommonDialog", "show", "()V",
                            "android/widget/PopupMenu"))
                    {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }
                }
                catch (Exception ignored)
                {
                }
                break check;
            default:
                break check;
        }
    }

    /**
     * finishActivities runs on the caller's thread, while the tab reset, the popup and the session
     * clearing run on the UI thread. If a popup is already showing nothing else happens, so a
     * second 40 or 48 event neither stacks a popup nor clears the session again.
     */
    private void showTokenFailure(final int event)
    {
        ApplicationEntrance.getInstance().finishActivities();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mainFragment != null)
                {
                    mainFragment.selectTab(0);
                }
                if (tokenFailurePopup == null || !tokenFailurePopup.isShowing())
                {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_token_failure, null);
                    addViewToContainer(view, event);
                    // 创建弹窗
                    tokenFailurePopup = new PopupDialog.PopupDialogBuilder(MainActivity.this)
                            .setContentView(view)
                            .setSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) // 宽高
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .setTouchInterceptable(true)
                            .build();
                    tokenFailurePopup.show(MainActivity.this);

                    //清除登录信息
                    UserInfoUtils.UserSession.clear();
                    AppCommonUtils.clearLoginCache(MainActivity.this);
                    Unicorn.clearCache();
                    Unicorn.logout();
                }
            }
        });
    }

    /**
     * Events 48 and 40 get their own text; any other value keeps the layout's text. Both buttons
     * dismiss the popup if it is showing, and only the update button then opens the login dialog.
     */
    private void addViewToContainer(View view, int event)
    {
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        if (event == 48)
        {
            textView.setText("当前账号已经在其他设备上登录，\n\n请重新登录?");
        }
        else if (event == 40)
        {
            textView.setText("当前登录已经失效，\n\n请重新登录?");
        }
        view.findViewById(R.id.btn_leave).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                if (tokenFailurePopup != null && tokenFailurePopup.isShowing())
                {
                    tokenFailurePopup.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                if (tokenFailurePopup != null && tokenFailurePopup.isShowing())
                {
                    tokenFailurePopup.dismiss();
                }
                new LoginDialog.Builder(MainActivity.this)
                        .setListener(MainActivity.this).showDialog();
            }
        });
    }

    private void initFragments()
    {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // With notifications disabled HeadlineAndNoticeFragment is shown instead and mainFragment
        // stays null.
        if (ChatState.isNotificationEnabled)
        {
            //是否开启通知
            mainFragment = new MainFragment();
            mFragmentTransaction.replace(R.id.fragment_container_home, mainFragment);
        }
        else
        {
            mFragmentTransaction.replace(R.id.fragment_container_home, new HeadlineAndNoticeFragment());
        }
        mFragmentTransaction.commit();

        // The update check is posted 1000 ms later on the main thread, after the fragment
        // transaction has been committed.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                UpdateChecker.checkForUpdate(MainActivity.this, false);
            }
        }, 1000);
    }

    /**
     * Consumes every back press by returning true; any other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isRespond = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back steps through HomeFragment's web view history only while notifications are
            // disabled and the view can go back.
            if (HomeFragment.webView!=null && HomeFragment.webView.canGoBack()
                    && !ChatState.isNotificationEnabled)
            {
                HomeFragment.webView.goBack();
            }
            else
            {
                //发送延时消息
                exitHandler.removeMessages(0);
                // Each press restarts the two-second window: with presses at 0 s and 1.5 s the
                // second finishes the activity, while a second press at 2.5 s finds exitPending
                // cleared and shows the toast again.
                exitHandler.sendEmptyMessageDelayed(0, 2000);
                if (!exitPending)
                {
                    exitPending = true;
                    ToastUtils.show(getString(R.string.back_confirm));
                }
                else
                {
                    finish();
                }
            }
            isRespond = true;
        }
        return isRespond;
    }

    /**
     * Reloads the session from preferences only when accountId is null or empty, so a session
     * already in memory is kept.
     */
    private void ensureLoginInfo()
    {
        if (TextUtils.isEmpty(UserInfoUtils.UserSession.accountId))
        {
            UserInfoUtils.loadSessionFromPrefs(this);
        }
    }

    /**
     * Every call builds a new Configuration with fontScale 1.1 and applies it to the activity's
     * Resources before returning them, so text sized in sp comes out 1.1 times its size at scale
     * 1.0; for example 10sp renders like 11sp.
     */
    @Override
    public Resources getResources()
    {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        float scaleNum = 1.1f;
        configuration.fontScale = scaleNum;    //设置字体缩放倍数
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
