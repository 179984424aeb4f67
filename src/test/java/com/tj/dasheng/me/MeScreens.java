package com.tj.dasheng.me;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Reaching the "我的" tab and the screens it opens, as a user does. */
final class MeScreens {
    private MeScreens() {
    }

    /** The main screen, a new account logged in, on tab 3 with its user info shown. */
    static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.logInNewUser(main);
        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        AppTestBase.click(tabs.getChildAt(3));
        AppTestBase.await(() -> !" - - - - - -".equals(((TextView) main.findViewById(R.id.txt_Available_Balance)).getText().toString()));
        return main;
    }

    /** Lets network answers arrive and frames run (pagers fill their pages on layout) until the condition holds. */
    static void settle(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                AppTestBase.advance(50);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view of the host and builds the activity it starts, which must be of the given class. */
    static <T extends Activity> T open(Activity host, int viewId, Class<T> type) {
        AppTestBase.click(host.findViewById(viewId));
        return started(host, type);
    }

    static <T extends Activity> T started(Activity host, Class<T> type) {
        return startedController(host, type).get();
    }

    /** The started activity's controller, for screens the test comes back to. */
    static <T extends Activity> ActivityController<T> startedController(Activity host, Class<T> type) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }
}
