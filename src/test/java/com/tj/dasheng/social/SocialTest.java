/*
 * Covers the social screens, including rank lists, the expert profile, follows and fans, copy
 * orders and the leaderboard, against server data seeded with one known expert. Screens are built
 * through start and paused after each test. Waits go through awaitShown, which moves the clock on
 * 50 ms before each check. rows, find and shows inspect only the views that are visible.
 * tapTopOfDayRank and openExpert form the path the profile tests share: the day rank page, then a
 * tap on the slot showing EXPERT_NICK, then the profile that tap starts.
 */
package com.tj.dasheng.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.FansAndAttentionActivity;
import com.tj.dasheng.ui.activity.LeaderboardActivity;
import com.tj.dasheng.ui.activity.OderCenterActivity;
import com.tj.dasheng.ui.activity.RankListActivity;
import com.tj.dasheng.util.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rank lists, the expert profile, following, my copy orders, the leaderboard. */
public class SocialTest extends AppTestBase {

    /**
     * The seeded expert. Two tests log in with this phone and the password 123456, and the rank
     * and profile checks look for this nickname.
     */
    static final String EXPERT_PHONE = "13800000001";
    static final String EXPERT_NICK = "稳健老王";

    private static View page(ViewPager pager, int i) {
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView();
    }

    private static boolean shows(View root, String text) {
        // Substring match, unlike find, which needs the whole text to be equal.
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    /** Waits for the condition, letting frames be drawn as the clock moves on. */
    static void awaitShown(java.util.concurrent.Callable<Boolean> condition) {
        await(() -> {
            // Moving the clock before each check lets queued frames and responses run, so a
            // condition that depends on drawn views can become true.
            advance(50);
            return condition.call();
        });
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    /** Starts a screen and remembers it, so that it is paused (its polls stop) when the test ends. */
    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    @org.junit.After
    public void pauseScreens() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            try {
                c.pause();
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Rows in the fullest shown list under root, headers and footers left out. */
    static int rows(View root) {
        // A null or invisible root counts as 0, so hidden lists never count as filled.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (root instanceof android.widget.ListView) {
            android.widget.ListView l = (android.widget.ListView) root;
            // Example: an adapter count of 7 with 1 header and 1 footer gives 5 rows, because a
            // ListView with headers reports them inside its adapter's count.
            return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
        }
        if (root instanceof RecyclerView) {
            // RecyclerView items are taken as they are, with nothing subtracted for headers.
            return ((RecyclerView) root).getAdapter() == null ? 0 : ((RecyclerView) root).getAdapter().getItemCount();
        }
        int n = 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Takes the largest count, not the sum: two child lists with 3 and 5 rows give 5.
                n = Math.max(n, rows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return n;
    }

    /** The first shown view under root whose text is text. */
    static View find(View root, String text) {
        // root must not be null. An invisible view hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal, so "跟买" does not match a label that only contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                // Depth-first, so the first match in child order is returned.
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the day rank list and taps the top slot, as a logged-in user does. */
    private Intent tapTopOfDayRank() {
        RankListActivity rank = start(RankListActivity.class, null);
        ViewPager pager = rank.findViewById(R.id.viewPager);
        awaitShown(() -> page(pager, 0) != null && shows(page(pager, 0), EXPERT_NICK));
        View head = page(pager, 0);
        // Each pair holds the nickname view of a podium slot and the layout that takes the tap for
        // it.
        int[][] slots = {{R.id.tv_nickname_one, R.id.layout_one}, {R.id.tv_nickname_two, R.id.layout_two}, {R.id.tv_nickname_three, R.id.layout_three}};
        for (int[] slot : slots) {
            // Only the slot whose nickname equals EXPERT_NICK is tapped. If none matches, nothing
            // is started and the result is null.
            if (EXPERT_NICK.equals(((TextView) head.findViewById(slot[0])).getText().toString())) {
                click(head.findViewById(slot[1]));
            }
        }
        return shadowOf(rank).getNextStartedActivity();
    }

    private ExpertOderCenterActivity openExpert(MainActivity main) {
        Intent intent = tapTopOfDayRank();
        assertEquals(ExpertOderCenterActivity.class.getName(), intent.getComponent().getClassName());
        ExpertOderCenterActivity expert = start(ExpertOderCenterActivity.class, intent);
        // The profile is ready once its nickname view shows the expert.
        awaitShown(() -> ((TextView) expert.findViewById(R.id.tv_nickname)).getText().toString().equals(EXPERT_NICK));
        return expert;
    }

    /** The fan count the profile shows, or -1 while its answer has not filled it. */
    private static int fans(ExpertOderCenterActivity expert) {
        String s = ((TextView) expert.findViewById(R.id.tv_fans_num)).getText().toString();
        // Example: "12粉丝" gives 12, and an empty view gives -1. Any other text throws
        // NumberFormatException.
        return s.isEmpty() ? -1 : Integer.parseInt(s.replace("粉丝", ""));
    }

    @Test
    public void rankListShowsDayWeekAndProfitListsAndOpensTheExpert() {
        MainActivity main = start(MainActivity.class, null);
        logInNewUser(main);
        RankListActivity rank = start(RankListActivity.class, null);
        ViewPager pager = rank.findViewById(R.id.viewPager);
        // Three pages, the day, week and profit lists, and each is checked for the expert in turn.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // A final copy of i, so the lambda can capture it.
            final int p = i;
            awaitShown(() -> page(pager, p) != null && shows(page(pager, p), EXPERT_NICK));
        }
        assertTrue(texts(rank).contains("周榜"));
        Intent intent = tapTopOfDayRank();
        assertEquals(ExpertOderCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The started profile must carry a non-empty manid extra, which identifies the expert.
        assertTrue(intent.getStringExtra("manid").length() > 0);
        click(rank.findViewById(R.id.tv_rule));
        assertTrue(shadowOf(rank).getNextStartedActivity().toUri(0).contains("ranListCvrp.html"));
        click(rank.findViewById(R.id.img_back));
        assertTrue(rank.isFinishing());
    }

    @Test
    public void expertProfileShowsHoldsAndHistoryAndFollowRaisesHisFanCount() {
        MainActivity main = start(MainActivity.class, null);
        // Finishing in onCreate, it never resumes.
        ExpertOderCenterActivity nobody = Robolectric.buildActivity(ExpertOderCenterActivity.class, new Intent(main, ExpertOderCenterActivity.class)).create().get();
        assertEquals("未获取到达人信息", ShadowToast.getTextOfLatestToast());
        assertTrue(nobody.isFinishing());
        logInNewUser(main);
        // The market list must be held in MarketState before the buy popup on the profile is used.
        awaitShown(() -> com.tj.dasheng.config.MarketState.etListResult != null);
        ExpertOderCenterActivity expert = openExpert(main);
        ViewPager pager = expert.findViewById(R.id.viewPager);
        awaitShown(() -> page(pager, 0) != null && find(page(pager, 0), "跟买") != null);

        // 跟买: the buy popup places an order that follows his.
        click(find(page(pager, 0), "跟买"));
        awaitShown(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.txt_start_buy));
        // Asks the server through the app's own client on every poll, until the follow order
        // appears among the user's held orders.
        awaitShown(() -> !com.tj.dasheng.http.ApiClient.getInstance().getApiService().fetchMyHoldOrders().blockingFirst().isEmpty());
        // fans is -1 until the profile's response has filled the count, so the count taken before
        // the follow is a real one.
        awaitShown(() -> fans(expert) >= 0);
        int before = fans(expert);
        click(expert.findViewById(R.id.tv_attention));
        awaitShown(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", ((TextView) expert.findViewById(R.id.tv_attention)).getText().toString());
        // A new screen with the same intent reloads the count from the server: before + 1, e.g. 10
        // becomes 11.
        ExpertOderCenterActivity again = start(ExpertOderCenterActivity.class, expert.getIntent());
        awaitShown(() -> fans(again) == before + 1);
        ViewPager history = again.findViewById(R.id.viewPager);
        history.setCurrentItem(1);
        awaitShown(() -> page(history, 1) != null && rows(page(history, 1)) > 0);
    }

    /** Re-created, as after a rotation, the profile still shows the expert's holds and history. */
    @Test
    public void aReCreatedExpertProfileKeepsItsExpert() {
        MainActivity main = start(MainActivity.class, null);
        logInNewUser(main);
        // Built by hand instead of through start, so that recreate can be chained; it is added to
        // started directly so it is still paused after the test.
        org.robolectric.android.controller.ActivityController<ExpertOderCenterActivity> c = Robolectric.buildActivity(ExpertOderCenterActivity.class, tapTopOfDayRank());
        started.add(c);
        // recreate destroys the screen and builds it again as a rotation would. The pages must
        // still load for the same expert.
        ViewPager pager = c.setup().recreate().get().findViewById(R.id.viewPager);
        awaitShown(() -> page(pager, 0) != null && find(page(pager, 0), "跟买") != null);
        pager.setCurrentItem(1);
        awaitShown(() -> page(pager, 1) != null && rows(page(pager, 1)) > 0);
    }

    @Test
    public void followedExpertIsInMyFollowsListAndIAmInHisFans() {
        MainActivity main = start(MainActivity.class, null);
        // logInNewUser returns the new user's phone, which later identifies this user's row in the
        // expert's fans list.
        String phone = logInNewUser(main);
        String me = UserInfoUtils.UserSession.accountId;
        ExpertOderCenterActivity expert = openExpert(main);
        click(expert.findViewById(R.id.tv_attention));
        awaitShown(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        // The last tab of the main tab group is the one that holds ll_follows and ll_fans.
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        click(main.findViewById(R.id.ll_follows));
        // The intent that the follows entry started is replayed into a real screen.
        FansAndAttentionActivity follows = start(FansAndAttentionActivity.class, shadowOf(main).getNextStartedActivity());
        awaitShown(() -> shows(follows.getWindow().getDecorView(), EXPERT_NICK));

        // The expert sees the new fan in his fans list, and the row opens the fan's profile.
        logIn(main, EXPERT_PHONE, "123456");
        click(main.findViewById(R.id.ll_fans));
        FansAndAttentionActivity fans = start(FansAndAttentionActivity.class, shadowOf(main).getNextStartedActivity());
        awaitShown(() -> shows(fans.getWindow().getDecorView(), phone));
        RecyclerView list = fans.findViewById(R.id.recycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(phone)) {
                click(list.getChildAt(i));
            }
        }
        // The row that was tapped must open a profile whose manid is the follower's account id,
        // read before the session changed.
        assertEquals(me, shadowOf(fans).getNextStartedActivity().getStringExtra("manid"));
    }

    @Test
    public void myCopyOrdersShowOngoingAndHistory() {
        MainActivity main = start(MainActivity.class, null);
        // Logs in as the seeded expert, whose account must already have copy orders both ongoing
        // and in the history.
        logIn(main, EXPERT_PHONE, "123456");
        OderCenterActivity center = start(OderCenterActivity.class, null);
        ViewPager pager = center.findViewById(R.id.viewPager);
        awaitShown(() -> page(pager, 0) != null && rows(page(pager, 0)) > 0);
        pager.setCurrentItem(1);
        awaitShown(() -> page(pager, 1) != null && rows(page(pager, 1)) > 0);
    }

    @Test
    public void leaderboardOpensFromAnIntentWithItsPodium() {
        MainActivity main = start(MainActivity.class, null);
        logInNewUser(main);
        LeaderboardActivity board = start(LeaderboardActivity.class, new Intent(main, LeaderboardActivity.class));
        awaitShown(() -> texts(board).contains(EXPERT_NICK));
        click(board.findViewById(R.id.image_right));
        // The right-hand image opens a popup window and not a new screen.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(board.findViewById(R.id.rel_go_sunsingle));
        assertTrue(board.isFinishing());
    }
}
