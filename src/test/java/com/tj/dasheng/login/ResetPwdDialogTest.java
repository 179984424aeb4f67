/*
 * Drives ResetPwdDialog from MainActivity in the two ways it is opened; each test clears the
 * session, resets the click debounce and builds a fresh MainActivity. The typed-phone test goes
 * from the logged-out "我的" tab to the login sheet, then to its lost-password link. There an
 * unknown number is refused, a registered one gets a code and a countdown, the code field filters
 * input, and confirming changes the password, which a fresh login then proves. The cached-phone
 * test logs a new user in, keeps the token cached under "app_cookies", and opens the dialog with
 * mode 2, which fills in the masked cached number. It then expects a different, non-empty token
 * after the reset.
 */
package com.tj.dasheng.login;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.ResetPwdDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The reset-password sheet, by typed phone (16, from the login sheet) and by the cached phone (2). */
public class ResetPwdDialogTest extends AppTestBase {

    /**
     * Hosts both the login sheet and the reset dialog, which are found through shownDialog and
     * ShadowDialog rather than held directly.
     */
    private MainActivity main;

    @Before
    public void start() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void resetsByTypedPhoneThenLogsInWithTheNewPassword() {
        String phone = registerNewUser("abc123");
        // Child 3 of the tab group is the "我的" tab; its logged-out layout opens the login sheet.
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
        click(main.findViewById(R.id.unlogin_layout));
        click(shownDialog(LoginDialog.class).findViewById(R.id.txt_lost_password));
        Dialog dialog = shownDialog(ResetPwdDialog.class);
        TextView getCode = dialog.findViewById(R.id.tv_obtain_verify_code);

        // newPhone gives a number with no account, so the server answers 用户不存在.
        type(dialog, R.id.tv_phone_num, newPhone());
        click(getCode);
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        type(dialog, R.id.tv_phone_num, phone);
        click(getCode);
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the clock by one second after the send moves the countdown label to 59s, which
        // shows it counts down once per second.
        advance(1000);
        assertEquals("59s", getCode.getText().toString());

        // The code field keeps at most six characters, letters and digits only.
        type(dialog, R.id.et_verify_code, "1a2b3c4d");
        // From "1a2b3c4d" the filter keeps the first six characters, "1a2b3c", and drops the rest.
        assertEquals("1a2b3c", ((EditText) dialog.findViewById(R.id.et_verify_code)).getText().toString());
        type(dialog, R.id.et_verify_code, server().smsCodeFor(phone));
        type(dialog, R.id.et_password, "new123");
        click(dialog.findViewById(R.id.btn_confirm_changed));
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reset closes the dialog itself.
        assertFalse(dialog.isShowing());

        // Logging in with "new123" succeeds only if the server really stored the new password.
        logIn(main, phone, "new123");
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
    }

    @Test
    public void resetsTheCachedPhonesPasswordAndLogsInAgain() {
        String phone = logInNewUser(main);
        String oldToken = CacheUtils.getString(main, "app_cookies", "");
        // Mode 2 takes the phone from the logged-in session instead of from typed input.
        main.showResetPwdDialog(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The mask keeps the first three and last four digits: 13912345678 shows as 139****5678,
        // with substring(7) giving the last four of eleven digits.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((EditText) dialog.findViewById(R.id.tv_phone_num)).getText().toString());

        // No phone is typed: the dialog requests the code for the cached number behind the mask.
        click(dialog.findViewById(R.id.tv_obtain_verify_code));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(dialog, R.id.et_verify_code, server().smsCodeFor(phone));
        type(dialog, R.id.et_password, "new456");
        click(dialog.findViewById(R.id.btn_confirm_changed));
        // The dialog closing is the signal that the reset and the login that follows it have
        // completed.
        await(() -> !dialog.isShowing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logged in again with the new password: a new token replaces the one the reset revoked.
        String token = CacheUtils.getString(main, "app_cookies", "");
        assertFalse(token.isEmpty());
        // The reset revokes the old token, so a non-empty token that differs from it shows the app
        // logged in again on its own.
        assertNotEquals(oldToken, token);
    }
}
