package com.tj.dasheng;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the in-process stand-in server: the server starts once
 * on a free localhost port and the app's base-URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StandInServer server;
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 1000000 * 100);

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Before
    public void pointAppAtServer() {
        ApiClient.setBaseUrl(server().baseUrl());
        // The click debounce and the session outlive a test in their statics, while Robolectric's
        // clock and preferences start again in each one.
        ScreenUtils.onActivityPause(null);
        UserInfoUtils.UserSession.clear();
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds (30 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Like await, but moves the clock on between checks, so the screens' 1 s price polls run and
     * catch up with the server's moving price (30 s at most).
     */
    public static void awaitTicking(Callable<Boolean> condition) {
        await(() -> {
            if (condition.call()) {
                return true;
            }
            advance(1000);
            Thread.sleep(40);
            return false;
        });
    }

    /** Moves the clock on, past the click debounce, and runs what falls due. */
    public static void advance(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view the way a user does: after the click debounce has passed. */
    public static void click(View view) {
        advance(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", (int) (PHONES.incrementAndGet() % 100000000));
    }

    /**
     * Registers a new account the way RegistDialog does (SMS code, then register) and returns
     * its phone number.
     */
    public static String registerNewUser(String password) {
        String phone = newPhone();
        ApiService api = ApiClient.getInstance().getApiService();
        api.sendSmsCode(RequestEncryptor.encrypt("{\"userid\":\"" + phone + "\"}")).blockingFirst();
        api.register(RequestEncryptor.encrypt("{\"userid\":\"" + phone + "\",\"smsCode\":\"" + server().smsCodeFor(phone)
                + "\",\"password\":\"" + password + "\",\"username\":\"" + phone + "\"}")).blockingFirst();
        return phone;
    }

    /**
     * The newest showing dialog of a type: the guide ad, asked for when a logged-out main screen
     * starts, may show over it whenever its answer arrives.
     */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /** Logs in through LoginDialog shown on the host, as a user does, and waits for the session. */
    public static void logIn(Activity host, String phone, String password) {
        // A session left by an earlier login in the same test class would end the wait at once.
        UserInfoUtils.UserSession.clear();
        new LoginDialog.Builder(host).setListener((DialogCallback) host).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        click(dialog.findViewById(R.id.txt_login));
        await(() -> !TextUtils.isEmpty(UserInfoUtils.UserSession.accountId));
    }

    /** A new account, logged in on the host. */
    public static String logInNewUser(Activity host) {
        String phone = registerNewUser("abc123");
        logIn(host, phone, "abc123");
        return phone;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
