/*
 * Drives the nickname and log-out flow through Robolectric. It logs in from the main screen and
 * switches to the fourth tab so that the app enters debug mode. It then opens settings and the
 * nickname editor, tries three nicknames and logs out. The after-each hook clears the static debug
 * flag, which is process-wide state, so a later test does not start in debug mode.
 */
package com.tj.dasheng.me;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.SettingActivity;
import com.tj.dasheng.ui.usercenter.ModifyUserNameActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Settings (debug mode only), a new nickname with its checks, and log out. */
public class SettingTest extends AppTestBase {

    @After
    public void leaveDebugMode() {
        MarketState.isDebugMode = false;
    }

    @Test
    public void nicknameIsCheckedSavedAndLogOutEndsTheSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The seed's test account: the config check (checkHao) that each tab change runs puts it
        // in debug mode, and only then do settings open.
        logIn(main, "13800000001", "123456");
        // Child 3 is the fourth tab; clicking it causes the tab change whose check sets the flag
        // awaited next.
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
        // The check is asynchronous and settings only open in debug mode, so opening them before
        // this wait returns would race it.
        await(() -> MarketState.isDebugMode);
        SettingActivity settings = MeScreens.open(main, R.id.image_setting, SettingActivity.class);
        ModifyUserNameActivity modify = MeScreens.open(settings, R.id.layout_modify_nickname, ModifyUserNameActivity.class);
        EditText name = modify.findViewById(R.id.username);

        // Seven characters is one more than the six the toast allows, so the length check refuses
        // the name.
        name.setText("一二三四五六七");
        click(modify.findViewById(R.id.modify_nickname));
        assertEquals("昵称最多为6位！", ShadowToast.getTextOfLatestToast());
        // Four characters passes the length check, so this case reaches the server's refusal, and
        // the screen must stay open afterwards.
        name.setText("我是客服");
        click(modify.findViewById(R.id.modify_nickname));
        assertEquals("昵称被占用或者非法", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        name.setText("小明");
        click(modify.findViewById(R.id.modify_nickname));
        // Success finishes the screen asynchronously, so the toast and the session are read only
        // after the screen finishes.
        await(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", UserInfoUtils.UserSession.nickname);
        // Checks the server's copy too, so a nickname changed only in the local session would fail
        // here.
        assertEquals("小明", ApiClient.getInstance().getApiService().fetchUserInfo().blockingFirst().getNick());

        // The settings screen stays alive under the finished editor, so its log-out button is
        // clicked directly.
        click(settings.findViewById(R.id.txt_logout));
        assertFalse(AppCommonUtils.isLoggedIn(settings));
        assertNull(UserInfoUtils.UserSession.nickname);
    }
}
