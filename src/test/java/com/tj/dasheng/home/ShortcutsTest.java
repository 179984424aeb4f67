/*
 * Taps each home shortcut and checks where it goes. Three open web pages through ACTION_VIEW
 * intents under the test server's base URL, told apart by a query or suffix, and the notice
 * shortcut starts MessageCenterActivity. The opened helper pops the next started intent, so each
 * check must directly follow its own click.
 */
package com.tj.dasheng.home;

import android.content.Intent;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.MessageCenterActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shortcuts — school, calendar and points mall pages on the server, and the notices. */
public class ShortcutsTest extends HomeScreens {

    @Test
    public void shortcutsOpenTheirPages() {
        MainActivity activity = home();
        click(activity.findViewById(R.id.tv_new_school));
        assertTrue(opened(activity).contains("?memberId="));
        click(activity.findViewById(R.id.tv_calender));
        // The calendar URL must end with the current date as yyyyMMdd, eight digits with the year
        // first.
        assertTrue(opened(activity).endsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        click(activity.findViewById(R.id.tv_online_server));
        assertTrue(opened(activity).contains("?params="));
        click(activity.findViewById(R.id.tv_notice));
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Pops the next started intent, asserts it views a page under the server's base URL, and
     * returns that URL for the caller's own check; the URL is the assertion message so a failure
     * shows it.
     */
    private static String opened(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(server().baseUrl()));
        return intent.getDataString();
    }
}
