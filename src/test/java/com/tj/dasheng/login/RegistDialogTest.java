/*
 * Covers the register sheet reached from the login sheet on the "me" tab. A code request for an
 * already registered phone is refused; for a new phone it succeeds and starts a countdown, and
 * registering with the server's code logs the user in. Other tests show that registering goes on
 * once the phone-state prompt is answered, even with a denial. They also show that each invalid
 * field gives its toast in a fixed order without any account call, and that the agreement link
 * opens its page. The Before method grants the permission, so a test needing it absent denies it
 * itself.
 */
package com.tj.dasheng.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register sheet, reached from the login sheet's "注册" link on the "me" tab. */
public class RegistDialogTest extends AppTestBase {

    /**
     * Kept so that permission results can be delivered to it and its started intents read.
     */
    private MainActivity main;
    /**
     * The register sheet under test, whose fields type writes into.
     */
    private Dialog dialog;

    @Before
    public void openRegistDialog() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        // The sheet asks for the phone state when it opens; the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
        click(main.findViewById(R.id.unlogin_layout));
        // The register sheet is reached only through the login sheet's register link.
        click(shownDialog(LoginDialog.class).findViewById(R.id.txt_registered));
        dialog = shownDialog(RegistDialog.class);
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void getsACodeAndRegisters() {
        // test_sendVoice is the get-code button, and its text turns into the countdown.
        TextView getCode = dialog.findViewById(R.id.test_sendVoice);
        // A phone registered just before must be refused a code, with the already-registered
        // toast.
        type(R.id.edit_mobile, registerNewUser("abc123"));
        click(getCode);
        await(() -> "此账号已经注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone();
        type(R.id.edit_mobile, phone);
        click(getCode);
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a sent code the button is disabled, and one advanced second later it reads 59s.
        assertFalse(getCode.isEnabled());
        advance(1000);
        assertEquals("59s", getCode.getText().toString());

        // The test server's code for this phone makes the code check pass.
        type(R.id.edit_code, server().smsCodeFor(phone));
        type(R.id.edit_password, "abc123");
        click(dialog.findViewById(R.id.test_regist));
        await(() -> !dialog.isShowing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
        assertEquals(phone, CacheUtils.getUserInfo(main, "hluserinfo").getPhone());
    }

    /** Without the phone permission, register asks for it, and once it is answered the register goes on. */
    @Test
    public void registerGoesOnOnceThePermissionIsAnswered() {
        // Revokes the grant made in the Before method, so register has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = newPhone();
        type(R.id.edit_mobile, phone);
        click(dialog.findViewById(R.id.test_sendVoice));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        advance(1000);
        type(R.id.edit_code, server().smsCodeFor(phone));
        type(R.id.edit_password, "abc123");
        click(dialog.findViewById(R.id.test_regist));
        // The request made by the register click is read back from the activity, and its first
        // permission must be the phone state.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // The answer is delivered with request code 156 and a denial, and the register must still
        // finish and close the sheet.
        main.onRequestPermissionsResult(156, asked, new int[]{PackageManager.PERMISSION_DENIED});
        await(() -> !dialog.isShowing());
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
    }

    @Test
    public void eachCheckGivesItsMessageInOrderAndSendsNothing() throws Exception {
        try (Requests requests = new Requests()) {
            type(R.id.edit_mobile, "23912345678");
            click(dialog.findViewById(R.id.test_sendVoice));
            // A number starting with 2 fails the code button's own phone check, which shows the
            // app's phone-error string.
            assertEquals(main.getString(R.string.txt_phone_error), ShadowToast.getTextOfLatestToast());

            // Each row holds phone, code, password and the expected toast. Each row makes all
            // fields before its fault valid, so the checks must run phone, then six-digit code,
            // then empty password, then a five-character password.
            String[][] cases = {
                    {"1391234567", "123456", "abc123", "请输入正确格式的手机号码"},
                    {"13912345678", "12345", "abc123", "请输入六位验证码"},
                    {"13912345678", "123456", "", "请设置密码"},
                    {"13912345678", "123456", "abc12", "请输入6位密码"},
            };
            for (String[] c : cases) {
                type(R.id.edit_mobile, c[0]);
                type(R.id.edit_code, c[1]);
                type(R.id.edit_password, c[2]);
                click(dialog.findViewById(R.id.test_regist));
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
            // With every field valid, only the unticked agreement is left to be caught.
            type(R.id.edit_password, "abc123");
            ((CheckBox) dialog.findViewById(R.id.cb_agreement)).setChecked(false);
            click(dialog.findViewById(R.id.test_regist));
            assertEquals("您未勾选相关协议", ShadowToast.getTextOfLatestToast());
            assertTrue(requests.accountCalls().isEmpty());
        }
    }

    @Test
    public void agreementLinkOpensItsPage() {
        // Drains intents started earlier, so the next one read is the agreement page.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        click(dialog.findViewById(R.id.tv_agreement));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://agreement.example/mobile/source/html/cvrp.html", page.getDataString());
    }
}
