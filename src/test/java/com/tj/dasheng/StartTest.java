package com.tj.dasheng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.region.RegionDataManager;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.trade.GuideActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the Application, the launcher's splash, the guide, and on to the main screen. */
public class StartTest extends AppTestBase {

    /** Launches the manifest's launcher activity and lets the splash run out; returns the activity it opened. */
    static Activity launchAndWaitForSplash() throws Exception {
        return launchFromSplash().get();
    }

    private static ActivityController<? extends Activity> launchFromSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivityNew.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivityNew.class, launch).setup().get();
        advance(3000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Back on the splash ends the start: nothing opens when the splash's delay runs out. */
    @Test
    public void backOnTheSplashOpensNothingAfterIt() {
        ActivityController<SplashActivityNew> splash = Robolectric.buildActivity(SplashActivityNew.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        advance(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Launcher, Splash, then Main, with the home tab's products as the server lists them. */
    @Test
    public void launcherReachesMainWithHomeProductsFromServer() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "app_version", "1.0.0"); // not the first launch
        Activity main = launchAndWaitForSplash();
        assertTrue(main instanceof MainActivity);

        List<ETProductEntity> listed = ApiClient.getInstance().getApiService().fetchEtfList().blockingFirst().products;
        GridView grid = main.findViewById(R.id.noGridView);
        await(() -> grid.getAdapter().getCount() == listed.size());
        advance(100);
        for (ETProductEntity product : listed) {
            assertTrue(product.name, texts(main).contains(product.name));
        }
    }

    /** Logged out, each start from the launcher shows the guide ad; leaving at once after closing it, a start in the same process shows it again. */
    @Test
    public void aSecondStartInTheSameProcessShowsTheGuideAdAgain() throws Exception {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "app_version", "1.0.0"); // not the first launch
        for (int start = 0; start < 2; start++) {
            ActivityController<? extends Activity> controller = launchFromSplash();
            MainActivity main = (MainActivity) controller.get();
            await(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.img_close) != null;
            });
            Dialog ad = ShadowDialog.getLatestDialog();
            // the ad's window hangs on this start's activity, as a device requires of a shown dialog
            assertSame(main.getWindow().getAttributes().token, ad.getWindow().getAttributes().token);
            View close = ad.findViewById(R.id.img_close);
            advance(1000);
            close.performClick();
            if (start == 1) {
                // closing asks the server for the register ad; the overlay shows when it answers
                await(() -> main.findViewById(R.id.img_register).getVisibility() == View.VISIBLE);
            }
            // back twice leaves, and the finished activity is destroyed, before that answer is handled
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(main.isFinishing());
            controller.pause().stop().destroy();
        }
    }

    /** ApplicationEntrance's onCreate ran whole, and it tracks and closes activities. */
    @Test
    public void applicationInitialisesAndTracksActivities() {
        ApplicationEntrance app = (ApplicationEntrance) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationEntrance.getInstance());
        assertTrue(RegionDataManager.getInstance().provinceNames.length > 0);
        assertNotNull(ChatState.chatOptions.onBotEventListener);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertSame(guide, app.getCurrentActivity());
        app.finishActivities();
        assertTrue(guide.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** A first launch goes to the guide, a later one to Main; the chat look is set and the push alias follows the login. */
    @Test
    public void splashRoutesByFirstLaunchAndSetsAlias() throws Exception {
        Activity first = launchAndWaitForSplash();
        assertTrue(first instanceof GuideActivity);
        assertTrue(ChatState.chatOptions.uiCustomization.leftAvatar.endsWith("/" + R.drawable.kf_default_head));

        logInNewUser(Robolectric.buildActivity(MainActivity.class).setup().get());
        Activity next = launchAndWaitForSplash();
        assertTrue(next instanceof MainActivity);
        assertEquals("0_" + UserInfoUtils.UserSession.accountId, JPushInterface.alias);
    }

    /** Tapping through the three guide pages opens Main; the install was reported to the server. */
    @Test
    public void guidePagesLeadToMainAndReportInstall() {
        int before = installs();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertFalse(guide.isFinishing());
            advance(1000);
            pager.computeScroll(); // a frame ends the page scroll
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX()) {
                    click(child);
                    break;
                }
            }
        }
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("showRegister", false));
        assertTrue(guide.isFinishing());
        // the guide's report goes out in the background; each count is one more install
        int[] counts = {0};
        await(() -> installs() == before + 2 + counts[0]++);
    }

    /** How many installs the server has recorded, read from its answer to one more. */
    private static int installs() {
        return Integer.parseInt(ApiClient.getInstance().getApiService()
                .addInstall(RequestEncryptor.encrypt("{\"device\":\"count\"}")).blockingFirst());
    }
}
