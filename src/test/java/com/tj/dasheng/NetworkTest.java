/*
 * Checks how the server's response envelope reaches the app: a user-info request without a login
 * token ends in ApiCallback.onFailure with code 1 and the server's message, and a token the server
 * no longer knows makes MainActivity show its token-failure popup. That popup clears the session,
 * sends the tab group back to tab 0, and its button opens the login dialog. The tab helpers come
 * from MainShellTest.
 */
package com.tj.dasheng;

import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The response envelope: an error code reaches ApiCallback.onFailure, and code 40 ends the session. */
public class NetworkTest extends AppTestBase {

    @Test
    public void envelopeErrorCodeReachesOnFailure() {
        // Whichever callback runs writes here; onSuccess writes a marker so that a success ends
        // the await and fails the equality check rather than hanging.
        AtomicReference<String> failure = new AtomicReference<>();
        ApiClient.getInstance().getApiService().fetchUserInfo() // no login token
                .compose(RxSchedulers.<HLUserInfoEntity>ioToMain())
                .subscribe(new ApiCallback<HLUserInfoEntity>() {
                    @Override
                    public void onSuccess(HLUserInfoEntity info) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Code and message are joined with a space so one assertion checks both,
                        // as in "1 请先登录".
                        failure.set(code + " " + message);
                    }
                });
        await(() -> failure.get() != null);
        assertEquals("1 请先登录", failure.get());
    }

    /** A token the server no longer knows answers 40: MainActivity's popup shows, the session goes, and the popup offers the login. */
    @Test
    public void expiredTokenBringsUpTokenFailurePopup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A real login comes first, then its cookie under "app_cookies" is overwritten with a
        // token the server does not know.
        logInNewUser(main);
        CacheUtils.putString(main, "app_cookies", "expired-token");

        click(MainShellTest.tabs(main).getChildAt(3)); // a tab change fetches the user info
        // A one-element array lets the lambda keep the popup it found for the steps after the
        // await.
        PopupWindow[] popup = new PopupWindow[1];
        await(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        TextView text = popup[0].getContentView().findViewById(R.id.txt_content);
        assertEquals("当前登录已经失效，\n\n请重新登录?", text.getText().toString());
        // After code 40 the account id is empty and isLoggedIn is false.
        assertTrue(TextUtils.isEmpty(UserInfoUtils.UserSession.accountId));
        assertFalse(AppCommonUtils.isLoggedIn(main));
        assertEquals(0, MainShellTest.tabs(main).getCurrentTab());

        // btn_update closes the popup and leads to the dialog with txt_login.
        click(popup[0].getContentView().findViewById(R.id.btn_update));
        assertFalse(popup[0].isShowing());
        MainShellTest.latestDialogWith(R.id.txt_login);
    }
}
