/*
 * Opens LoginActivity the way a logged-out user reaches it: MainActivity's tab 2, then the second
 * entry of the shown SlidingTabLayout, then the intent MainActivity started for LoginActivity. The
 * tests log in with a newly registered phone and check that bad input gives its toast without any
 * account call. They also follow the register and reset links, taking the reset screen through a
 * new password, and show that a login event closes the screen. Each test starts from a cleared
 * session and a reset quick-click check.
 */
package com.tj.dasheng.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.LoginActivity;
import com.tj.dasheng.ui.activity.RegisterActivityNew;
import com.tj.dasheng.ui.activity.ResetPwdActivityNew;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, reached from tab 2's holdings pages while logged out (and ResetPwdActivityNew from it). */
public class LoginActivityTest extends AppTestBase {

    /**
     * Built fresh in the Before method for each test; type and every test read it.
     */
    private LoginActivity login;

    @Before
    public void openLoginScreen() {
        // A cleared session makes the holdings tab treat the user as logged out, which is what
        // leads to the login intent.
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 2 of the main tab group is the holdings tab.
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(2));
        // Searched from the decor view, and find returns only a SlidingTabLayout that is shown.
        SlidingTabLayout tabs = find(main.getWindow().getDecorView());
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Intents are popped in order until one names LoginActivity, so screens started along the
        // way are dropped.
        while (intent != null && !LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first, children in index order, and returns the first SlidingTabLayout that
     * isShown. A hidden one is passed over but its children are still searched, and null comes
     * back when none is shown.
     */
    private static SlidingTabLayout find(View view) {
        if (view instanceof SlidingTabLayout && view.isShown()) {
            return (SlidingTabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SlidingTabLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * setText fires the field's text watchers, so a button enabled by input updates just as it
     * would from typing.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void logsInAndCloses() {
        // The account is registered with abc123 before the form is filled, so the credentials
        // typed below match it.
        String phone = registerNewUser("abc123");
        type(R.id.edit_mobile, phone);
        type(R.id.edit_password, "abc123");
        assertTrue(login.findViewById(R.id.txt_login).isEnabled());
        click(login.findViewById(R.id.txt_login));
        // Login answers asynchronously, so the screen finishing is awaited as the sign of success
        // before the toast and session are checked.
        await(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
        // The password is not written to the preferences, where it would lie in plain text.
        assertFalse(login.getSharedPreferences("app_cache", 0).getAll().containsValue("abc123"));
    }

    @Test
    public void emptyOrMalformedFieldsGiveTheirMessageAndSendNothing() throws Exception {
        // Requests records calls while it is open, and its empty account-call list at the end
        // shows neither bad form reached the server.
        try (Requests requests = new Requests()) {
            // Nine digits, one short of a mobile number, trip the format check before the password
            // is looked at.
            type(R.id.edit_mobile, "139123456");
            type(R.id.edit_password, "abc123");
            click(login.findViewById(R.id.txt_login));
            assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
            type(R.id.edit_mobile, "13912345678");
            type(R.id.edit_password, "");
            // An empty password disables the button, yet the click still runs the checks and
            // yields the password toast.
            assertFalse(login.findViewById(R.id.txt_login).isEnabled());
            click(login.findViewById(R.id.txt_login));
            assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
            assertTrue(requests.accountCalls().isEmpty());
        }
        // Neither rejected attempt may close the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenRegisterAndResetAndALoginElsewhereClosesIt() {
        click(login.findViewById(R.id.txt_registered));
        assertEquals(RegisterActivityNew.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        click(login.findViewById(R.id.txt_lost_password));
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPwdActivityNew.class.getName(), reset.getComponent().getClassName());
        // The reset link must pass reset_pwd as 16; reading with default 0 makes a missing extra
        // fail.
        assertEquals(16, reset.getIntExtra("reset_pwd", 0));

        // The reset screen is the reset sheet: a new password, then the screen closes.
        String phone = registerNewUser("abc123");
        // Starting the reset screen shows its sheet at once, so the latest dialog is that sheet.
        Activity resetScreen = Robolectric.buildActivity(ResetPwdActivityNew.class, reset).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.tv_phone_num)).setText(phone);
        // The code request must succeed before the test server is asked for the code sent to this
        // phone.
        click(sheet.findViewById(R.id.tv_obtain_verify_code));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) sheet.findViewById(R.id.et_verify_code)).setText(server().smsCodeFor(phone));
        ((EditText) sheet.findViewById(R.id.et_password)).setText("new123");
        click(sheet.findViewById(R.id.btn_confirm_changed));
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(resetScreen.isFinishing());
        // The server now takes the new password.
        ApiClient.getInstance().getApiService().login(RequestEncryptor.encrypt(
                "{\"userid\":\"" + phone + "\",\"password\":\"new123\"}")).blockingFirst();

        // Posting event 38 must close an open login screen; advance(0) lets queued main-thread
        // work run before the check.
        EventPoster.post(38);
        advance(0);
        assertTrue(login.isFinishing());
    }
}
