/*
 * Drives one user path through the home screen under Robolectric. A newly logged-in user follows
 * the first of the three profit experts. The attention tab must then list only that expert's
 * orders, and the first order's buy button must open a popup naming its product. The load-more
 * link starts MyAttentionActivity, whose list shows the same expert. Order matters: the follow
 * must show in the adapter before the screen is paused and resumed, because the attention list is
 * read after that reload.
 */
package com.tj.dasheng.home;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.RankListBean;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.home.MyAttentionActivity;
import com.tj.dasheng.ui.trade.MyAttentionFragment;
import com.tj.dasheng.ui.trade.ProfitExportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My attention lists the followed expert's orders and follows one through the buy popup. */
public class MyAttentionTest extends HomeScreens {

    @Test
    public void aFollowedExpertsOrdersCanBeFollowed() {
        // Kept as a controller, not just the activity, so the test can later drive pause and
        // resume to make the home lists reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        logInNewUser(activity);
        GridView experts = fragmentView(activity, ProfitExportFragment.class).findViewById(R.id.gridView);
        // Three cells are expected, and index 0 is read only once the grid has filled.
        await(() -> experts.getChildCount() == 3);
        // The first expert's nickname is kept so every attention row can be checked against it
        // later.
        String name = ((RankListBean) experts.getAdapter().getItem(0)).nickname;
        click(experts.getChildAt(0).findViewById(R.id.img_attention));
        // Waits until the adapter item itself reports "1", so the reload below already includes
        // the follow.
        await(() -> "1".equals(((RankListBean) experts.getAdapter().getItem(0)).attentionStatus));

        // the home lists reload when the user comes back to the home screen
        controller.pause().resume();
        ViewGroup tabs = activity.findViewById(R.id.home_common_tab_layout);
        // Child 1 of the home tab strip switches to the attention list.
        click(tabs.getChildAt(1));
        LinearLayout rows = fragmentView(activity, MyAttentionFragment.class).findViewById(R.id.ll_newest);
        await(() -> rows.getChildCount() > 0);
        // Every row must name the followed expert, not just the first, so a row from any other
        // expert fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(name, ((TextView) rows.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        // The first row's product text is later looked for among the texts of the popup's content
        // view.
        String product = ((TextView) rows.getChildAt(0).findViewById(R.id.txt_product_name)).getText().toString();
        click(rows.getChildAt(0).findViewById(R.id.to_buy));
        await(() -> latestPopup() != null && latestPopup().isShowing());
        assertTrue(texts(latestPopup().getContentView()).contains(product));

        click(activity.findViewById(R.id.tv_load_more));
        // The load-more click only records an intent; building MyAttentionActivity from that
        // intent is what opens the full list here.
        MyAttentionActivity all = Robolectric.buildActivity(MyAttentionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout allRows = all.findViewById(R.id.ll_newest);
        await(() -> allRows.getChildCount() > 0);
        assertEquals(name, ((TextView) allRows.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
    }
}
