/*
 * Static helpers used across the app, with no instances and one piece of shared state, the cached
 * number typeface. Login state is only a non-empty token under KEY_COOKIES in CacheUtils, so
 * isLoggedIn, the many checkLogin aliases and clearLoginCache all meet at that one key. Links
 * enter through openUrl, which hands non-web schemes to openScheme to open in-app screens and web
 * addresses to openWeb to open in the browser. The channel, version and device-id readers fall
 * back to fixed values ("official", "", 0, or a cached random id) instead of throwing.
 */
package com.tj.dasheng.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.usercenter.VouchersActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App-wide helpers: login state and login gating, app/device info, phone checks, opening the
 * app's own scheme links and H5 pages, the customer-service chat and the number typeface.
 */
public class AppCommonUtils {

    /** The login token, saved on login and sent as the Cookie of each request. */
    private static final String KEY_COOKIES = "app_cookies";

    /**
     * Whole-string match of a 1 followed by exactly ten digits: "13800138000" passes, while
     * "+8613800138000" or a ten-digit number fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /** Page names understood in the query of the app's own scheme links (…/native?name=…). */
    private static final String PAGE_HOME = "home";
    private static final String PAGE_RECHARGE = "recharge";
    private static final String PAGE_VOUCHERS = "vouchers";
    private static final String PAGE_ARTICLE_DETAIL = "article_detail";

    /**
     * Created on first use by applyDinFont and then shared by every TextView that gets the number
     * face.
     */
    private static Typeface numberTypeface;

    /**
     * Run by the login gates when the user is logged in.
     */
    public interface ActionCallback {
        void onDone();
    }

    // ---------------------------------------------------------------- login state

    public static boolean isLoggedIn() {
        // Uses the application instance, so callers with no Context at hand get the same answer as
        // isLoggedIn(context).
        return isLoggedIn(ApplicationEntrance.getInstance());
    }

    /**
     * Logged in while a login token is cached.
     */
    public static boolean isLoggedIn(Context context) {
        // Only presence is checked: any non-empty value under the token key counts, and the ""
        // default makes a missing key read as logged out.
        return !TextUtils.isEmpty(CacheUtils.getString(context, KEY_COOKIES, ""));
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static boolean hasLoginCookie() {
        return isLoggedIn();
    }

    /**
     * The closed-product state of the home/quote lists is shown to logged-in users only.
     */
    public static boolean isCloseStateEnabled(Context context) {
        return isLoggedIn(context);
    }

    /**
     * Drops the cached login: token, secret, user info and recharge state.
     */
    public static void clearLoginCache(Context context) {
        // Removing KEY_COOKIES is what turns isLoggedIn false; the other removals drop the stored
        // user data. The id under device_unique_id is not among them and is kept.
        CacheUtils.remove(context, KEY_COOKIES);
        CacheUtils.remove(context, "app_secret_access_key");
        CacheUtils.remove(context, "hluserinfo");
        CacheUtils.remove(context, "local_user_info");
        CacheUtils.remove(context, "is_recharge");
        CacheUtils.remove(context, "verStatus");
    }

    // ---------------------------------------------------------------- login gating

    /**
     * Runs the callback when logged in. Otherwise opens LoginDialog through the host, or through
     * the context when it is a DialogCallback itself.
     */
    public static void checkLogin(Context context, ActionCallback callback, DialogCallback host) {
        // When logged in, the callback runs at once on the calling thread and no dialog is shown;
        // a null callback makes this branch a no-op.
        if (isLoggedIn(context)) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        // An explicit host wins; a context that implements DialogCallback serves as its own host
        // only when none is passed.
        if (host == null && context instanceof DialogCallback) {
            host = (DialogCallback) context;
        }
        if (host != null) {
            host.showLoginDialog();
        } else {
            // With no host, the dialog is built from the context itself with no listener. In
            // neither branch is the callback handed on, so it does not run after the login
            // finishes; the caller must start the action again.
            new LoginDialog.Builder(context).setListener(null).showDialog();
        }
    }

    /**
     * Two-argument form with a null host; this and every alias down to runIfLoggedIn forward to
     * the three-argument checkLogin unchanged.
     */
    public static void checkLogin(Context context, ActionCallback callback) {
        checkLogin(context, callback, null);
    }

    public static void checkAccountLogin(Context context, ActionCallback callback, DialogCallback host) {
        checkLogin(context, callback, host);
    }

    public static void requireLogin(Context context, ActionCallback callback, DialogCallback host) {
        checkLogin(context, callback, host);
    }

    public static void requireLogin(Context context, ActionCallback callback) {
        checkLogin(context, callback, null);
    }

    public static void runAfterLogin(Context context, ActionCallback callback, DialogCallback host) {
        checkLogin(context, callback, host);
    }

    public static void runAfterLogin(Context context, ActionCallback callback) {
        checkLogin(context, callback, null);
    }

    public static void checkLoginThen(Context context, ActionCallback callback, DialogCallback host) {
        checkLogin(context, callback, host);
    }

    public static void runIfLoggedIn(Context context, ActionCallback callback, DialogCallback host) {
        checkLogin(context, callback, host);
    }

    // ---------------------------------------------------------------- app and device

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL, "official" without one.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // The meta-data value may be a number, so it is read as Object and turned to text;
                // an empty value falls through to "official" like a missing one.
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when meta-data is absent, the key is missing or empty, or the package lookup
        // threw.
        return "official";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup failed; UpdateChecker then treats any positive server version
        // code as newer.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ANDROID_ID, or a random id made once and cached when the system gives none.
     */
    public static String getDeviceUniqueId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ANDROID_ID can come back null or empty; the cached id is then used, so later calls
        // return the same value.
        if (TextUtils.isEmpty(id)) {
            id = CacheUtils.getString(context, "device_unique_id", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID without its four dashes, 32 hex characters, stored under
                // device_unique_id and reused from then on.
                id = UUID.randomUUID().toString().replace("-", "");
                CacheUtils.putString(context, "device_unique_id", id);
            }
        }
        return id;
    }

    /**
     * Both aliases return the id from getDeviceUniqueId, not a hardware IMEI.
     */
    public static String getDeviceImei(Context context) {
        return getDeviceUniqueId(context);
    }

    public static String getImei(Context context) {
        return getDeviceUniqueId(context);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    // ---------------------------------------------------------------- input

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static String removeCommas(String text) {
        // Strips thousands separators, e.g. "1,234.50" becomes "1234.50"; null stays null rather
        // than becoming empty.
        return text == null ? null : text.replace(",", "");
    }

    public static void showKeyboard(View view) {
        // The view is made focusable and focused first because the input method only opens for the
        // focused view; SHOW_IMPLICIT asks for the keyboard without marking it as a user request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------- typeface

    /**
     * The condensed number face used for prices and amounts.
     */
    public static void applyDinFont(TextView textView, Context context) {
        if (textView == null) {
            return;
        }
        // Lazy one-time creation from the system family sans-serif-condensed, so no font asset is
        // read.
        if (numberTypeface == null) {
            numberTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        textView.setTypeface(numberTypeface);
    }

    /**
     * This and the four aliases below all forward to applyDinFont.
     */
    public static void setNumberTypeface(TextView textView, Context context) {
        applyDinFont(textView, context);
    }

    public static void applyTypeface(TextView textView, Context context) {
        applyDinFont(textView, context);
    }

    public static void applyFont(TextView textView, Context context) {
        applyDinFont(textView, context);
    }

    public static void setNumberFont(TextView textView, Context context) {
        applyDinFont(textView, context);
    }

    public static void applyPriceStyle(TextView textView, Context context) {
        applyDinFont(textView, context);
    }

    // ---------------------------------------------------------------- popups

    /**
     * Restores the window that a popup dimmed while it was showing.
     */
    public static void onPopupDismiss(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 1f makes the activity window fully opaque again; the attributes have to be set
        // back on the window for the change to take effect.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Tells the result of a close: product, side and size, and the profit or loss.
     */
    public static void showCloseProfit(Activity activity, String money, String spread, String productName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The format fills productName, spread and money in that order, which differs from the
        // parameter order; money is shown as given, with no sign or rounding added.
        ToastUtils.show(String.format("%s %s 平仓成功，盈亏%s元", productName, spread, money));
    }

    // ---------------------------------------------------------------- links

    /**
     * Opens the app's own scheme links (…/native?name=home&index=N, recharge, vouchers,
     * article_detail&articleId=…) in the app, and any other address as an H5 page.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Any scheme other than http or https, compared case-insensitively, counts as an app link;
        // a URL with no scheme at all goes to openWeb.
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            openScheme(context, url);
        } else {
            openWeb(context, url);
        }
    }

    public static void openUrlNew(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Routes an app scheme link by its name parameter. An unknown name is ignored.
     */
    public static void openScheme(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs such as mailto:, so those get a null name and
        // end as an ignored link.
        String name = uri.isHierarchical() ? uri.getQueryParameter("name") : null;
        Intent intent = null;
        if (PAGE_HOME.equals(name)) {
            intent = new Intent(context, MainActivity.class);
            String index = uri.getQueryParameter("index");
            // The index stays a string extra, "0" when absent; ...?name=home&index=2 passes "2".
            intent.putExtra("index", TextUtils.isEmpty(index) ? "0" : index);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, finishing the screens above
            // it and handing this intent to its onNewIntent instead of creating a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (PAGE_RECHARGE.equals(name)) {
            intent = new Intent(context, RechargeActivity.class);
        } else if (PAGE_VOUCHERS.equals(name)) {
            intent = new Intent(context, VouchersActivity.class);
        } else if (PAGE_ARTICLE_DETAIL.equals(name)) {
            intent = new Intent(context, ArticleDetailActivity.class);
            // articleId is passed as read, null when the link has none.
            intent.putExtra("articleId", uri.getQueryParameter("articleId"));
        }
        if (intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens an H5 page in the browser.
     */
    public static void openWeb(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The catch covers an address that no installed app handles, which would otherwise throw
        // ActivityNotFoundException.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- customer service

    /**
     * Opens the QiYu customer-service chat, with the UI customisation kept in ChatState.
     */
    public static void openCustomerService(Context context) {
        if (context == null) {
            return;
        }
        String title = "在线客服";
        // The source carries the calling screen's class name, the title and the account id held in
        // UserInfoUtils.UserSession at the moment of opening.
        ConsultSource source = new ConsultSource(context.getClass().getName(), title, UserInfoUtils.UserSession.accountId);
        Unicorn.openServiceActivity(context, title, source);
    }

    public static void openService(Context context) {
        openCustomerService(context);
    }
}
