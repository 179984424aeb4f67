package com.tj.dasheng.push;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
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
 * J52: JPush hands MyReceiver (registered in the manifest) its broadcasts; these send them the
 * way the SDK does, with the notification id and the EXTRA JSON carrying extMessage.
 */
public class PushNotificationTest extends AppTestBase {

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
        Robolectric.buildActivity(MainActivity.class).setup();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                new JSONObject().put("type", "4").put("title", "系统维护").put("content", "今晚22点暂停交易"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("系统维护"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("今晚22点暂停交易"));
    }

    @Test
    public void articleNotificationOpenedOpensTheArticle() throws Exception {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", new JSONObject().put("type", "2").put("articleId", "1"));

        Application app = RuntimeEnvironment.getApplication();
        // The newest start comes first: the article, over MainActivity started before it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        TextView title = article.findViewById(R.id.tv_title);
        await(() -> "铜价震荡走高，市场关注库存数据".equals(title.getText().toString()));
    }
}
