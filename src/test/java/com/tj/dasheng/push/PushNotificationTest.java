/*
 * Drives the app's push handling under Robolectric: each test builds a JPush-style broadcast with
 * push, lets the clock run, then checks what the app did. Received broadcasts are judged by the
 * dialogs shown, the MarketState fields set or the notification removed. Opened broadcasts are
 * judged by the activities queued on the application shadow, read back one at a time with
 * getNextStartedActivity. Tests share static state, such as UserInfoUtils.UserSession and
 * MarketState, so each one sets or logs in what it relies on itself.
 */
package com.tj.dasheng.push;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.activity.MessageCenterActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.usercenter.VouchersActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.CommonDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JPush hands MyReceiver (registered in the manifest) its broadcasts; these send them the
 * way the SDK does, with the notification id and the EXTRA JSON carrying extMessage.
 */
public class PushNotificationTest extends AppTestBase {

    /**
     * Sends one broadcast as the SDK would. The receiver must parse twice, because extMessage
     * travels as a string inside the EXTRA JSON. The broadcast carries notification id 7, which
     * the type-999 case below posts and expects to be cancelled. setPackage keeps the broadcast
     * inside this app. advance(100) runs the receiver's posted work before the caller asserts.
     */
    static void push(String action, JSONObject extMessage) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.EXTRA", new JSONObject().put("extMessage", extMessage.toString()).toString());
        app.sendBroadcast(intent);
        advance(100);
    }

    @Test
    public void urgentNoticeReceivedShowsOnMainScreen() throws Exception {
        // The type-4 notice is checked as a CommonDialog, so a main screen is built first to show
        // it over.
        Robolectric.buildActivity(MainActivity.class).setup();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                new JSONObject().put("type", "4").put("title", "系统维护").put("content", "今晚22点暂停交易"));

        // The title and the content must both reach the dialog's text views; either missing fails
        // the test.
        Dialog dialog = shownDialog(CommonDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("系统维护"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("今晚22点暂停交易"));
    }

    @Test
    public void articleNotificationOpenedOpensTheArticle() throws Exception {
        // No screen is built first: the opened type-2 notification starts both the article and
        // MainActivity itself.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", new JSONObject().put("type", "2").put("articleId", "1"));

        Application app = RuntimeEnvironment.getApplication();
        // The newest start comes first: the article, over MainActivity started before it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Replaying the started intent into a real activity proves that the articleId extra
        // reached the screen and that the request for article 1 filled its title.
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        TextView title = article.findViewById(R.id.tv_title);
        await(() -> "铜价震荡走高，市场关注库存数据".equals(title.getText().toString()));
    }

    @Test
    public void receivedNotificationsShowPromptsStoreEventsAndClearTheSessionsOwn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logInNewUser(main);
        String received = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

        // 5: the grade show (seat 7) comes back as the recharge prompt over the current screen.
        push(received, new JSONObject().put("type", "5"));
        // R.id.image_top marks the recharge prompt, the same marker that rechargePrompts counts.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.image_top) != null);

        // 6: the order-success popup; tapping it opens the message centre for a logged-in user.
        push(received, new JSONObject().put("type", "6").put("productName", "沪铜").put("nickname", "小明"));
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(texts(order.getWindow().getDecorView()).contains("沪铜"));
        ((ViewGroup) order.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 12 / 13: stored in MarketState and posted as 83 / 84 to the home screen's dialogs.
        push(received, new JSONObject().put("type", "12").put("imgage", "http://img/p.png").put("url", "http://h5/p").put("closeProfit", "16"));
        assertEquals("http://img/p.png", MarketState.pendingContent);
        assertEquals("http://h5/p", MarketState.lastError);
        assertEquals("16", MarketState.selectedQuantity);
        // tv_profit_money_desc is only found in the dialog that type 12 raises on the home screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_profit_money_desc) != null);
        push(received, new JSONObject().put("type", "13").put("imgage", "http://img/m.png").put("url", "http://h5/m"));
        // Type 13 uses a second pair of fields, so it does not overwrite what type 12 stored, and
        // it also sets isCacheLoaded.
        assertEquals("http://img/m.png", MarketState.selectedMarket);
        assertEquals("http://h5/m", MarketState.selectedProductName);
        assertTrue(MarketState.isCacheLoaded);

        // 999 with the session's refresh token clears that notification.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting id 7, the same id that push sends, gives the type-999 handler a notification to
        // cancel. A size of 0 afterwards shows it was removed.
        nm.notify(7, new Notification());
        // The handler compares this token with the logged-in session's refresh token, which is why
        // the test reads the value straight from the session.
        push(received, new JSONObject().put("type", "999").put("token", UserInfoUtils.UserSession.refreshToken));
        assertEquals(0, shadowOf(nm).size());

        // On the recharge screen itself, type 5 shows no prompt.
        Robolectric.buildActivity(RechargeActivity.class).setup();
        // The count is taken before and after rather than checked against zero, because the prompt
        // raised earlier in this test stays in ShadowDialog's shown list.
        long prompts = rechargePrompts();
        push(received, new JSONObject().put("type", "5"));
        // Waiting longer than push's own 100 ms gives a late prompt time to appear before the
        // counts are compared.
        advance(1000);
        assertEquals(prompts, rechargePrompts());
    }

    private static long rechargePrompts() {
        // Counts every dialog shown so far in the test that contains R.id.image_top, whether or
        // not it is still showing.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.image_top) != null).count();
    }

    @Test
    public void openedNotificationsRouteByType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String opened = "cn.jpush.android.intent.NOTIFICATION_OPENED";
        // Type 1 appends this account id to the URL as memberId.
        UserInfoUtils.UserSession.accountId = "42";

        // The URL already has a query (a=1), so the id is expected after an ampersand:
        // ...?a=1&memberId=42.
        push(opened, new JSONObject().put("type", "1").put("url", "http://h5.example/act?a=1"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("http://h5.example/act?a=1&memberId=42"), web.getData());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        push(opened, new JSONObject().put("type", "3"));
        assertEquals(VouchersActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Takes MainActivity off the queue so that the next read sees only what type 7 starts.
        shadowOf(app).getNextStartedActivity(); // the MainActivity started before it

        // Any other type goes home (first tab).
        push(opened, new JSONObject().put("type", "7"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The tab index travels as the string "0", not as an int extra.
        assertEquals("0", home.getStringExtra("index"));
    }
}
