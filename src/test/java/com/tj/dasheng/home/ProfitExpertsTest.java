/*
 * Checks the profit expert grid on the home screen for a logged-in new user. The first of three
 * experts starts unfollowed, and tapping its heart toggles attentionStatus to "1" and back to "0",
 * with a toast each time. Tapping the cell starts ExpertOderCenterActivity with that expert's
 * memberId as the "manid" extra, and the more link starts RankListActivity. Each toggle is awaited
 * before the next tap, since the status changes only some time after the click.
 */
package com.tj.dasheng.home;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ExpertOderCenterActivity;
import com.tj.dasheng.ui.activity.RankListActivity;
import com.tj.dasheng.ui.trade.ProfitExportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The top three profit experts; follow and unfollow, a row opens the expert, "更多" the ranks. */
public class ProfitExpertsTest extends HomeScreens {

    @Test
    public void followAnExpertAndOpenThem() {
        MainActivity activity = home();
        logInNewUser(activity);
        GridView grid = fragmentView(activity, ProfitExportFragment.class).findViewById(R.id.gridView);
        await(() -> grid.getChildCount() == 3);
        RankListBean first = (RankListBean) grid.getAdapter().getItem(0);
        // A new user follows no one, so the first expert starts at "0", which the toggle checks
        // below build on.
        assertEquals("0", first.attentionStatus);

        click(grid.getChildAt(0).findViewById(R.id.img_attention));
        await(() -> "1".equals(((RankListBean) grid.getAdapter().getItem(0)).attentionStatus));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        click(grid.getChildAt(0).findViewById(R.id.img_attention));
        await(() -> "0".equals(((RankListBean) grid.getAdapter().getItem(0)).attentionStatus));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());

        click(grid.getChildAt(0));
        // getNextStartedActivity pops the intent, so the later check on the more link sees only
        // its own intent.
        Intent expert = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertOderCenterActivity.class.getName(), expert.getComponent().getClassName());
        // The bean captured before toggling still holds the memberId that the intent must carry.
        assertEquals(first.memberId, expert.getStringExtra("manid"));

        click(activity.findViewById(R.id.tv_profit_more));
        assertEquals(RankListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
