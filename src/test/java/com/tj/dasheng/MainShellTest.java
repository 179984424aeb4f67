/*
 * Runs MainActivity under Robolectric through its shell: MainFragment hosts a tab group, a price
 * poll fills MarketState, and an intent extra or a posted EventPoster code switches tabs or brings
 * up a dialog or overlay. The tests change static state that lives on in this JVM (MarketState,
 * ChatState, the click debounce), so each one resets or restores what it depends on. The static
 * helpers tabs and latestDialogWith are shared with NetworkTest.
 */
package com.tj.dasheng;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.BBSArticleListBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.MainFragment;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.trade.HeadlineAndNoticeFragment;
import com.tj.dasheng.ui.transaction.TransactionQuotesFragment;
import com.tj.dasheng.util.tab.FragmentHostTabGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell, its tab host and the content-only news list. */
public class MainShellTest extends AppTestBase {

    /**
     * Returns null when the shell has no tab group, as in content-only mode.
     */
    static FragmentHostTabGroup tabs(MainActivity main) {
        return main.findViewById(R.id.main_tabgroup);
    }

    /**
     * Takes the most recently shown dialog and fails unless it contains viewId and is still
     * showing, then returns it so the caller can click in it or dismiss it.
     */
    static Dialog latestDialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(viewId));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The tabbed shell, the price poll, a deep link's tab, the urgent notice, the reset-login dialog, back twice to exit. */
    @Test
    public void mainShellPollsLinksNotifiesAndExits() {
        // Cleared first, so the await below can pass only on a price from this activity's poll and
        // not on one left by an earlier test.
        MarketState.selectedProductPrice = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home) instanceof MainFragment);
        // After advance(1000) the poll has had time to answer, and the await then waits until the
        // selected product holds at least one price.
        advance(1000);
        await(() -> MarketState.selectedProductPrice != null && MarketState.selectedProductPrice.getPrices().size() > 0);

        // newIntent delivers to the running activity rather than building a new one; the "index"
        // extra is the string "1", and tab 1 becomes current.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("index", "1"));
        assertEquals(1, tabs(main).getCurrentTab());

        Bundle notice = new Bundle();
        notice.putString("content", "系统维护");
        // Code 53 with a "content" extra shows the urgent notice; the check reads every text under
        // the dialog's decor view, so the title, the posted content and the button must all
        // appear.
        EventPoster.post(53, notice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("紧急通知", "系统维护", "我知道了")));

        // Code 24 both sends the shell back to tab 0 and shows the dialog with btn_leave, which
        // closes it when tapped.
        EventPoster.post(24);
        assertEquals(0, tabs(main).getCurrentTab());
        Dialog reset = latestDialogWith(R.id.btn_leave);
        click(reset.findViewById(R.id.btn_leave));
        assertFalse(reset.isShowing());

        // The same back event is sent twice: the first only shows the back_confirm toast and
        // leaves the activity running, and a second one sent after advance(1000) still finishes
        // it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        advance(1000);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** Tab taps show their screens and ask the config; tab 2 logged out asks to log in; the register and voucher overlays. */
    @Test
    public void tabHostSwitchesTabsAndShowsOverlays() {
        // MainFragment is looked up in the container because the tab fragments live in its child
        // fragment manager, not the activity's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment shell = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home);
        FragmentHostTabGroup tabs = tabs(main);
        assertEquals(4, tabs.getChildCount());

        // Set to true first, so the await below can see the config answer turn it off.
        MarketState.isDebugMode = true;
        click(tabs.getChildAt(1));
        // Each tab's fragment is added under the tag "tab" plus its index.
        Fragment quotes = shell.getChildFragmentManager().findFragmentByTag("tab1");
        assertTrue(quotes instanceof TransactionQuotesFragment && quotes.isVisible());
        await(() -> !MarketState.isDebugMode); // the config call: only test accounts get debug mode

        // Logged out, tab 2 still becomes current but a dialog with txt_login comes up; it is
        // dismissed before the overlay steps.
        click(tabs.getChildAt(2));
        assertEquals(2, tabs.getCurrentTab());
        latestDialogWith(R.id.txt_login).dismiss();

        // Code 112 shows img_register only after some later work, hence the await; tapping it
        // hides it and opens the dialog with cb_agreement.
        EventPoster.post(112);
        View register = main.findViewById(R.id.img_register);
        await(() -> register.getVisibility() == View.VISIBLE);
        click(register);
        assertEquals(View.GONE, register.getVisibility());
        latestDialogWith(R.id.cb_agreement).dismiss();

        EventPoster.post(102);
        View voucher = main.findViewById(R.id.img_voucher);
        await(() -> voucher.getVisibility() == View.VISIBLE);
        // Code 113 hides the voucher at once: the check follows the post with no await.
        EventPoster.post(113);
        assertEquals(View.GONE, voucher.getVisibility());
    }

    /** An EventPoster code reaches the screen that handles it: 23 and 69 switch MainFragment's tabs. */
    @Test
    public void postedEventsSwitchTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each check follows its post directly, so the tab switch has already happened by the time
        // post returns.
        EventPoster.post(23);
        assertEquals(1, tabs(main).getCurrentTab());
        EventPoster.post(69);
        assertEquals(0, tabs(main).getCurrentTab());
    }

    /** With notifications off, Main shows only the news list from the server; a row opens the article. */
    @Test
    public void contentOnlyModeListsArticles() {
        // Read when MainActivity is created, so it must be set before buildActivity; the finally
        // restores it even when an assertion fails, so later tests get the tabbed shell.
        ChatState.isNotificationEnabled = false;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_home) instanceof HeadlineAndNoticeFragment);
            assertEquals(null, main.findViewById(R.id.main_tabgroup));

            // The expected rows are fetched straight from the server with these parameters, and
            // the first row's title is then looked for on screen.
            Map<String, String> query = new HashMap<>();
            query.put("type", "9");
            query.put("row", "1");
            query.put("pageSize", "20");
            List<BBSArticleListBean> listed = ApiClient.getInstance().getApiService().fetchArticleList(query).blockingFirst();
            // The ListView inside the pull-to-refresh view carries android.R.id.list.
            ListView list = main.findViewById(R.id.pullToRefreshListView).findViewById(android.R.id.list);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == listed.size());
            // advance(100) gives the rows time to be laid out before their texts are read.
            advance(100);
            assertTrue(texts(main).contains(listed.get(0).title));

            ScreenUtils.isFastClick(0); // the click debounce's last time is static: restart it on this test's clock
            click(list.getChildAt(0));
            // The row's bean travels as the serializable "bbs_item" extra and is matched by its
            // title.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(listed.get(0).title, ((BBSArticleListBean) opened.getSerializableExtra("bbs_item")).title);
        } finally {
            ChatState.isNotificationEnabled = true;
        }
    }
}
