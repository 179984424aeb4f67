package com.tj.dasheng.login;

import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A logged-in session outlives the process: the next start reads it back (UserInfoUtils.loadSessionFromPrefs). */
public class SessionRestartTest extends AppTestBase {

    @Test
    public void sessionSurvivesAnAppRestart() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        String phone = logInNewUser(Robolectric.buildActivity(MainActivity.class).setup().get());
        String accountId = UserInfoUtils.UserSession.accountId;

        // The process goes away: the in-memory session is lost, the saved preferences stay.
        UserInfoUtils.UserSession.accountId = null;
        UserInfoUtils.UserSession.phoneNum = null;
        UserInfoUtils.UserSession.token = null;
        UserInfoUtils.UserSession.refreshToken = null;
        UserInfoUtils.UserSession.password = null;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(accountId, UserInfoUtils.UserSession.accountId);
        assertEquals(phone, UserInfoUtils.UserSession.phoneNum);
        // The password was kept in memory only, so nothing brings it back.
        assertEquals("", UserInfoUtils.UserSession.password);
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
        await(() -> main.findViewById(R.id.unlogin_layout).getVisibility() == View.GONE);
    }
}
