/*
 * Drives the register screen through Robolectric. Before each test the session is cleared, the
 * click debounce is reset and the phone-state permission is granted, then LoginActivity is built,
 * its register link is tapped and RegisterActivityNew is built from the intent that tap started.
 * The first test runs the full path against the app's test server: an already registered number is
 * refused, a new number gets a code, and that code plus a password registers the user, caches them
 * and closes the screen. The second points the app at the Requests recorder to show that each
 * rejected form only toasts and sends no account call. The third shows that a register tap held
 * back by a denied permission is sent exactly once after the grant callback.
 */
package com.tj.dasheng.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.activity.LoginActivity;
import com.tj.dasheng.ui.activity.RegisterActivityNew;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register screen, reached from the login screen's "注册" link. */
public class RegisterActivityNewTest extends AppTestBase {

    /**
     * Rebuilt before every test, so no field text or button state carries over from one test to
     * the next.
     */
    private RegisterActivityNew register;

    @Before
    public void openRegisterScreen() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        // Granted up front so the code and register buttons go ahead at once; the third test
        // denies it again to take the waiting path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.txt_registered));
        // The intent the register link fired is used to build the screen, so it gets whatever
        // extras the login screen puts on it.
        register = Robolectric.buildActivity(RegisterActivityNew.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * setText runs the field's input filters and text watchers as typed input would, so the
     * screen's checks see the same text a user would produce.
     */
    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    @Test
    public void getsACodeRegistersAndCloses() {
        TextView getCode = register.findViewById(R.id.test_sendVoice);
        // registerNewUser creates the account on the server first, so asking for a code for that
        // number must fail with the already-registered toast.
        type(R.id.et_phone_num, registerNewUser("abc123"));
        click(getCode);
        // The code request answers off the main thread, so the test polls for the toast instead of
        // asserting at once.
        await(() -> "此账号已经注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone();
        type(R.id.et_phone_num, phone);
        click(getCode);
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked right after the success toast and before any clock advance, so the button is
        // disabled as part of handling the send result.
        assertFalse(getCode.isEnabled());

        // smsCodeFor reads back the code the server issued for this number, so no real SMS is
        // involved.
        type(R.id.et_verify_code, server().smsCodeFor(phone));
        type(R.id.et_edit_password, "abc123");
        click(register.findViewById(R.id.test_regist));
        // The asserts on the toast, the session and the cache run only once the screen has
        // finished itself.
        await(() -> register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
        // Both the in-memory session and the copy cached under "hluserinfo" must hold the new
        // phone.
        assertEquals(phone, CacheUtils.getUserInfo(register, "hluserinfo").getPhone());
    }

    @Test
    public void eachCheckGivesItsMessageInOrderAndSendsNothing() throws Exception {
        // try-with-resources points ApiClient at the recorder for this block and back at the test
        // server on close, even when an assert inside fails.
        try (Requests requests = new Requests()) {
            // Eleven digits but starting with 2, so the code button rejects the number with
            // txt_phone_error before any request.
            type(R.id.et_phone_num, "23912345678");
            click(register.findViewById(R.id.test_sendVoice));
            assertEquals(register.getString(R.string.txt_phone_error), ShadowToast.getTextOfLatestToast());

            // Each row holds phone, code, password and the expected toast, and breaks one rule
            // while the fields before it are valid: a 10-digit phone, a 5-digit code, an empty
            // password, then "abc1234" with seven characters against the six-character rule.
            String[][] cases = {
                    {"1391234567", "123456", "abc123", "请输入正确格式的手机号码"},
                    {"13912345678", "12345", "abc123", "请输入六位验证码"},
                    {"13912345678", "123456", "", "请设置密码"},
                    {"13912345678", "123456", "abc1234", "请输入6位密码"},
            };
            for (String[] c : cases) {
                type(R.id.et_phone_num, c[0]);
                type(R.id.et_verify_code, c[1]);
                type(R.id.et_edit_password, c[2]);
                click(register.findViewById(R.id.test_regist));
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
            // accountCalls waits 300 ms and runs pending main-looper work before reading, so a
            // late request from any case would still be counted.
            assertTrue(requests.accountCalls().isEmpty());
        }
        // No rejected case may finish the screen.
        assertFalse(register.isFinishing());
    }

    /** A register tap that waits on the phone permission sends one register request once it is granted. */
    @Test
    public void aRegisterWaitingOnThePermissionIsSentOnce() throws Exception {
        // Denied before the tap, so registering has to wait for the permission instead of sending.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        try (Requests requests = new Requests()) {
            type(R.id.et_phone_num, "13912345678");
            type(R.id.et_verify_code, "123456");
            type(R.id.et_edit_password, "abc123");
            click(register.findViewById(R.id.test_regist));
            // Nothing is sent while the permission is still missing.
            assertTrue(requests.accountCalls().isEmpty());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The shadow grant alone does not reach the activity, so the test delivers the
            // permission result by hand with the same request code the screen handles.
            register.onRequestPermissionsResult(156, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            // Exactly one call: if both the held tap and the grant sent a request, the count would
            // be two.
            assertEquals(1, requests.accountCalls().size());
        }
    }
}
