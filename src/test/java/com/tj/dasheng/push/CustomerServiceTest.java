package com.tj.dasheng.push;

import com.app.commonlibrary.utils.EventPoster;
import com.qiyukf.unicorn.api.Unicorn;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.base.LoginRegistFragmentActivity;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * After a login, the home screen's service icon opens the QiYu chat through AppCommonUtils
 * with the UI customisation the login built for the session; a token failure logs out and clears
 * the chat. The push alias is set on the same login.
 */
public class CustomerServiceTest extends AppTestBase {

    @Test
    public void serviceIconOpensChatWithSessionCustomisationAndLogoutClearsIt() {
        logInNewUser(Robolectric.buildActivity(LoginRegistFragmentActivity.class).setup().get());
        assertEquals("0_" + UserInfoUtils.UserSession.accountId, JPushInterface.alias);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.img_service));
        Unicorn.ServiceRequest chat = Unicorn.lastServiceRequest;
        assertNotNull(chat);
        assertEquals("在线客服", chat.title);
        assertEquals(UserInfoUtils.UserSession.accountId, chat.source.custom);
        assertNotNull(chat.uiCustomization);
        assertSame(ChatState.chatOptions.uiCustomization, chat.uiCustomization);

        EventPoster.post(40);
        advance(100);
        assertNull(Unicorn.lastServiceRequest);
    }
}
