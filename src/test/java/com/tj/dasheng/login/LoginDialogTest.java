/*
 * Covers the login sheet that the logged-out "me" tab opens. A wrong password keeps the sheet open
 * with an error toast. The right one closes it and fills the session, push alias, chat avatar and
 * cached user info, then updates the tab below. Invalid input must give its toast without any
 * account call, and the sheet's links open the reset and register sheets and the online service.
 * Each test builds MainActivity on tab 3 from a cleared session.
 */
package com.tj.dasheng.login;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;
import com.tj.dasheng.views.dialog.ResetPwdDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login sheet opened from the "me" tab's logged-out header. */
public class LoginDialogTest extends AppTestBase {

    /**
     * Rebuilt for each test in openMeTab, already on the "me" tab.
     */
    private MainActivity main;

    @Before
    public void openMeTab() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 3 of the main tab group is the "me" tab, whose logged-out header opens the sheet.
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
    }

    /**
     * Clicks the logged-out header and returns the LoginDialog it shows; each call opens a new
     * sheet, so a test can call it again after dismissing one.
     */
    private Dialog openLoginDialog() {
        click(main.findViewById(R.id.unlogin_layout));
        Dialog dialog = shownDialog(LoginDialog.class);
        return dialog;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void logsInAndSavesTheSession() {
        String phone = registerNewUser("abc123");
        Dialog dialog = openLoginDialog();
        View login = dialog.findViewById(R.id.txt_login);
        type(dialog, R.id.edit_mobile, phone);
        // With only the phone filled the button stays disabled, and a password of any value
        // enables it.
        assertFalse(login.isEnabled());
        // abc124 differs from the registered abc123 in one character, to get the wrong-credentials
        // answer.
        type(dialog, R.id.edit_password, "abc124");
        assertTrue(login.isEnabled());

        click(login);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        type(dialog, R.id.edit_password, "abc123");
        click(login);
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
        // The push alias is "0_" followed by the account id, so an account id of 42 gives "0_42";
        // it is set after login, hence the await.
        await(() -> ("0_" + UserInfoUtils.UserSession.accountId).equals(JPushInterface.alias));
        // The chat's right avatar must point at an app resource URI.
        assertTrue(ChatState.chatOptions.uiCustomization.rightAvatar.startsWith("android.resource://"));
        assertEquals(phone, CacheUtils.getUserInfo(main, "hluserinfo").getPhone());
        // The "me" tab under the sheet shows the account without being opened again.
        await(() -> phone.equals(((TextView) main.findViewById(R.id.txt_login_name)).getText().toString())
                && !main.findViewById(R.id.unlogin_layout).isShown());
    }

    @Test
    public void emptyOrMalformedFieldsGiveTheirMessageAndSendNothing() throws Exception {
        Dialog dialog = openLoginDialog();
        try (Requests requests = new Requests()) {
            // Ten digits, one short of a mobile number, trip the phone format check.
            type(dialog, R.id.edit_mobile, "1391234567");
            type(dialog, R.id.edit_password, "abc123");
            click(dialog.findViewById(R.id.txt_login));
            assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());

            type(dialog, R.id.edit_mobile, "13912345678");
            type(dialog, R.id.edit_password, "");
            click(dialog.findViewById(R.id.txt_login));
            assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
            assertTrue(requests.accountCalls().isEmpty());
        }
    }

    @Test
    public void linksReachResetRegisterAndTheChat() {
        click(openLoginDialog().findViewById(R.id.txt_lost_password));
        Dialog reset = shownDialog(ResetPwdDialog.class);
        // Type 16: the phone is typed in, so the field starts empty and editable.
        assertTrue(reset.findViewById(R.id.tv_phone_num).isEnabled());
        // Each sheet is dismissed so the next openLoginDialog call finds a new one.
        reset.dismiss();

        click(openLoginDialog().findViewById(R.id.txt_registered));
        Dialog regist = shownDialog(RegistDialog.class);
        regist.dismiss();

        // Cleared first so the check below sees only the request this click makes.
        Unicorn.lastServiceRequest = null;
        Dialog login = openLoginDialog();
        click(login.findViewById(R.id.ly_online_service));
        // The service link closes the login sheet as it opens the chat.
        assertFalse(login.isShowing());
        assertEquals("在线客服", Unicorn.lastServiceRequest.title);
    }
}
