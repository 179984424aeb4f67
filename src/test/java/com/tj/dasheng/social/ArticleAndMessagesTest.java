/*
 * Checks the article detail screen and the message centre against server data. Articles are opened
 * with an intent carrying an articleId extra, likes are read from the count view, and message rows
 * are tapped to capture the activity each one starts. Every screen built through start is recorded
 * in started and paused by pauseScreens after each test.
 */
package com.tj.dasheng.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ArticleDetailActivity;
import com.tj.dasheng.ui.activity.MessageCenterActivity;
import com.tj.dasheng.ui.usercenter.VouchersActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article, its comments and its like; the message centre. */
public class ArticleAndMessagesTest extends AppTestBase {

    /**
     * Controllers built in this test, in build order. JUnit creates a fresh instance for each
     * test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void pauseScreens() {
        for (ActivityController<?> c : started) {
            try {
                // Any RuntimeException from one pause is dropped, so the remaining controllers are
                // still paused.
                c.pause();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // A null intent lets Robolectric build the default launch intent for the type.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    private static int likes(ArticleDetailActivity a) {
        // Throws NumberFormatException while the count view holds text that is not a plain
        // integer.
        return Integer.parseInt(((TextView) a.findViewById(R.id.tv_attention_num)).getText().toString());
    }

    private ArticleDetailActivity openArticle(MainActivity main, String id) {
        ArticleDetailActivity a = start(ArticleDetailActivity.class, new Intent(main, ArticleDetailActivity.class).putExtra("articleId", id));
        // The wait matches the title of article 2 only, so this helper is only used with id 2.
        SocialTest.awaitShown(() -> texts(a).contains("关于小麦品种休市安排的公告"));
        return a;
    }

    @Test
    public void articleShowsItsCommentsAndCountsALikeOnce() {
        MainActivity main = start(MainActivity.class, null);
        ArticleDetailActivity loggedOut = openArticle(main, "2");
        // Logged out, a tap on the like area must bring up the login dialog instead of counting a
        // like.
        click(loggedOut.findViewById(R.id.layout_attention_bg));
        shownDialog(LoginDialog.class);

        logInNewUser(main);
        ArticleDetailActivity article = openArticle(main, "2");
        android.widget.ListView comments = ((com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView) article.findViewById(R.id.pull_to_refresh_view)).getRefreshableView();
        SocialTest.awaitShown(() -> {
            // Each poll scrolls to the first row after the headers, so the comment rows are laid
            // out and their texts can be read.
            comments.setSelection(comments.getHeaderViewsCount());
            return texts(comments).contains("收到，已提前平仓");
        });
        assertTrue(texts(comments).contains("平台公告：感谢支持"));
        int before = likes(article);
        click(article.findViewById(R.id.layout_attention_bg));
        // The first like is counted once: before + 1, e.g. 3 becomes 4.
        SocialTest.awaitShown(() -> likes(article) == before + 1);
        click(article.findViewById(R.id.layout_attention_bg));
        // A second tap on the same article is refused with a toast, and the count stays unchanged.
        assertEquals("您已点过赞啦", ShadowToast.getTextOfLatestToast());

        ArticleDetailActivity again = openArticle(main, "2");
        // A fresh screen shows the same raised count, so the like was stored by the server and not
        // only on the screen.
        SocialTest.awaitShown(() -> likes(again) == before + 1);
    }

    private static View page(ViewPager pager, int i) {
        // Returns null until the fragment at page i has created its view; callers check for that
        // inside their waits.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView();
    }

    private static Intent tapMessage(MessageCenterActivity center, RecyclerView list, String title) {
        // Only laid-out children are searched, so the message must be on screen to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                click(list.getChildAt(i));
                return shadowOf(center).getNextStartedActivity();
            }
        }
        // The message includes every text in the list, which shows what was on screen when no row
        // matched.
        throw new AssertionError("no message " + title + " in " + texts(list));
    }

    @Test
    public void messageCentreShowsCopyTradeMessagesAndEachSystemMessageTypeOpensItsScreen() {
        MainActivity main = start(MainActivity.class, null);
        logInNewUser(main);
        MessageCenterActivity center = start(MessageCenterActivity.class, null);
        ViewPager pager = center.findViewById(R.id.viewPager);
        // Page 0 counts as loaded once it holds at least one row.
        SocialTest.awaitShown(() -> page(pager, 0) != null && SocialTest.rows(page(pager, 0)) > 0);

        pager.setCurrentItem(1);
        SocialTest.awaitShown(() -> page(pager, 1) != null && texts(page(pager, 1)).contains("体验券已到账"));
        RecyclerView list = page(pager, 1).findViewById(R.id.recycleView);
        Intent article = tapMessage(center, list, "交易规则更新说明");
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("articleId"));
        Intent web = tapMessage(center, list, "新人活动进行中");
        // The web message's intent must carry the page with the logged-in account id appended as
        // memberId.
        assertTrue(web.toUri(0).contains("newcomer.html?memberId=" + UserInfoUtils.UserSession.accountId));
        Intent vouchers = tapMessage(center, list, "体验券已到账");
        assertEquals(VouchersActivity.class.getName(), vouchers.getComponent().getClassName());
    }
}
