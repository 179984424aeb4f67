package com.tj.dasheng.home;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.home.NewestBuyActivity;
import com.tj.dasheng.ui.trade.NewestBuyFragment;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newest follow-buys on the home tab and the one-tap follow-buy popup. */
public class NewestBuyTest extends HomeScreens {

    @Test
    public void followBuyPlacesAnOrderPaidFromTheBalance() {
        MainActivity activity = home();
        View popup = openBuyPopup(activity);
        TextView start = popup.findViewById(R.id.txt_start_buy);
        assertTrue(start.isEnabled());
        click(start);
        await(() -> {
            HLUserInfoEntity user = CacheUtils.getUserInfo(activity, "hluserinfo");
            return user != null && user.getBallance() < 50000;
        });
        // one lot of the first quota: 8.00 margin and 0.80 fee, taken by the server
        assertEquals(50000 - 800 - 80, CacheUtils.getUserInfo(activity, "hluserinfo").getBallance(), 0.001);

        // "更多": the full list, whose price poll shows each order's points change
        click(activity.findViewById(R.id.tv_load_more));
        NewestBuyActivity all = Robolectric.buildActivity(NewestBuyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout rows = all.findViewById(R.id.ll_newest);
        // The poll runs every 3 s; a first answer that comes before the list fills nothing.
        awaitTicking(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0).findViewById(R.id.txt_floatingpoint)).length() > 0);
    }

    @Test
    public void aCostAboveTheBalanceIsRefused() {
        MainActivity activity = home();
        View popup = openBuyPopup(activity);
        // fen in yuan: the 500.00 balance, and the first size's 0.40 a night
        assertEquals("500.00", ((TextView) popup.findViewById(R.id.txt_Available_money)).getText().toString());
        assertEquals("持仓过夜手续费 0.40", ((TextView) popup.findViewById(R.id.txt_hold_fee)).getText().toString());
        // the 400-yuan size, then 5 lots: 2000.00 against a balance of 500.00
        click(popup.findViewById(R.id.lin_buysize_three));
        GridView lots = popup.findViewById(R.id.noGridView);
        advance(1000);
        lots.performItemClick(lots.getAdapter().getView(1, null, lots), 1, 1);
        assertEquals("2000", ((TextView) popup.findViewById(R.id.txt_allneed_money)).getText().toString());
        assertFalse(popup.findViewById(R.id.txt_start_buy).isEnabled());
        click(popup.findViewById(R.id.lin_buysize_one));
        assertTrue(popup.findViewById(R.id.txt_start_buy).isEnabled());
    }

    /** A new user, logged in, taps "跟买" on the first newest follow-buy. */
    private static View openBuyPopup(MainActivity activity) {
        logInNewUser(activity);
        LinearLayout rows = fragmentView(activity, NewestBuyFragment.class).findViewById(R.id.ll_newest);
        await(() -> rows.getChildCount() > 0);
        click(rows.getChildAt(0).findViewById(R.id.to_buy));
        await(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }
}
