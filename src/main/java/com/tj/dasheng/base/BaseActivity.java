/*
 * Base activity that gives subclasses shared screen behaviour: slide transitions on open and
 * finish, status bar setup, text scaled by a fontScale of 1.1 through getResources, and keyboard
 * dismissal when a touch lands outside the focused EditText. It is registered with EventBus from
 * onCreate to onDestroy and turns any posted Bundle into an onEventReceived(code, bundle) call
 * keyed by "event_bus_code". A lazily created LoadingPage overlay is driven by showLoading and
 * hideLoading, which share the loading flag and the remembered container id. The overlay's retry
 * button calls onContextReady so subclasses can reload. On each resume the activity is added to
 * ApplicationEntrance.
 */
package com.tj.dasheng.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.statusbar.StatusBarUtil;
import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("base", "current activity is " + getClass().getSimpleName());
        // The enter animation pair is applied at creation; finish applies the matching back pair.
        overridePendingTransition(R.anim.a_to_b_of_in, R.anim.a_to_b_of_out);
        // Re-attaches the overlay with the container id saved by showLoading if the loading flag
        // is already set at creation.
        if (loading) {
            attachLoadingPage(pendingLoadingCode);
        }
        StatusBarUtil.initStatusBar(this, false, true);
        StatusBarUtil.setStatusBarMode(true, this);
        // Pairs with unregister in onDestroy; EventBus needs at least one @Subscribe method, which
        // onEventMainThread provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationEntrance.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenUtils.onActivityPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation takes the place of the default exit
        // transition.
        overridePendingTransition(R.anim.a_back_b_of_in, R.anim.a_back_b_of_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the overlay from whatever container still holds it.
        removeLoadingPage();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called by the overlay's retry button; empty here, so subclasses override it to reload.
     */
    protected void onContextReady(Context context) {

    }
    private LoadingPage loadingPage;
    private boolean loading;
    /**
     * Container id from the last showLoading, kept so the overlay can be re-attached; -1 means
     * none.
     */
    private int pendingLoadingCode = -1;
    public void showLoading(int rootViewId) {
        // Calls made while already loading are ignored, so the first container id stays in effect
        // until hideLoading.
        if (!loading) {
            loading = true;
            if (loadingPage == null) {
                loadingPage = createLoadingPage();
            }
            pendingLoadingCode = rootViewId;
            loadingPage.showLoading();
            attachLoadingPage(rootViewId);
        }
    }
    public void hideLoading() {
        loading = false;
        // Only clears the flag when no overlay exists or it is not attached.
        removeLoadingPage();
    }
    private void removeLoadingPage() {
        if (loadingPage != null) {
            ViewGroup parent = (ViewGroup) loadingPage.getParent();
            if (parent != null) {
                parent.removeView(loadingPage);
            }
        }
    }
    private boolean attachLoadingPage(int rootViewId) {
        return addViewToContainer(loadingPage, rootViewId);
    }
    private LoadingPage createLoadingPage() {
        return new LoadingPage(BaseActivity.this) {
            @Override
            protected void onRetry(Context context) {
                BaseActivity.this.onContextReady(context);
            }
        };
    }
    private boolean addViewToContainer(View view, int rootViewId) {
        ViewGroup contains = null;
        int index = -1;
        if (view != null) {
            // The assignment inside the condition runs whenever rootViewId is not -1, so contains
            // holds the found view even when it is not a LinearLayout; only a LinearLayout changes
            // the index.
            if (rootViewId != -1 && (contains = (ViewGroup) findViewById(rootViewId)) instanceof LinearLayout) {
                // Index 0 puts the overlay first in a LinearLayout; other containers keep -1,
                // which appends it last so it draws above the other children.
                index = 0;
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if ((contains != null)) {
                contains.addView(view, index, layoutParams);
            }
        }
        // False when rootViewId is -1 or the id is not in the layout, and then nothing is added.
        return contains != null;
    }
    public void startActivity(Class<?> cls) {
        startActivity(this, cls);
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(Object message) {
        // Only Bundle posts are handled; a Bundle without "event_bus_code" arrives with code 0,
        // Bundle.getInt's default.
        if (message instanceof Bundle) {
            Bundle bundle = (Bundle) message;
            int code = bundle.getInt("event_bus_code");
            onEventReceived(code, bundle);
        }
    }

    /**
     * Empty hook for subclasses, called with the code read from "event_bus_code".
     */
    public void onEventReceived(int code, Bundle bundle) {

    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A new Configuration carrying only fontScale is applied on every getResources call, so sp
        // text in this activity follows 1.1 rather than the system setting.
        Configuration config = new Configuration();
        config.fontScale = 1.1f;  //1默认大小  1.1大一号
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    /**
     * 点击空白处，隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null focus, so v is non-null whenever
            // getWindowToken runs.
            if (isTouchOutside(v, ev)) {
                IBinder iBinder = v.getWindowToken();
                hideKeyboard(iBinder);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View view, MotionEvent event) {
        boolean isTouchOutside = false;
        // Only a focused EditText can trigger hiding; any other focused view never counts as
        // touched outside.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Strict comparisons make a touch exactly on the box edge count as outside, e.g. with
            // left 0 a touch at x 0 hides the keyboard.
            isTouchOutside = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return isTouchOutside;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            assert im != null;
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
