/*
 * Switches the home profit tab strip to its second tab and waits for the NewestMessageFragment
 * list to show exactly two rows. It then checks that the first row's checkbox shows and hides its
 * order details, and that the more link starts ProfitSquareActivity.
 */
package com.tj.dasheng.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.ProfitSquareActivity;
import com.tj.dasheng.ui.trade.NewestMessageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profit square's two rows, their expanding details, and "更多". */
public class ProfitSquareTest extends HomeScreens {

    @Test
    public void twoRowsExpandTheirDetails() {
        MainActivity activity = home();
        ViewGroup tabs = activity.findViewById(R.id.profit_tab_layout);
        // Child 1 is the second tab, whose list is read from NewestMessageFragment.
        click(tabs.getChildAt(1));
        LinearLayout rows = fragmentView(activity, NewestMessageFragment.class).findViewById(R.id.ll_newest);
        await(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(0);
        // The checkbox toggles, so the second click must collapse the details again.
        click(row.findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_open_oder).getVisibility());
        click(row.findViewById(R.id.checkbox));
        assertEquals(View.GONE, row.findViewById(R.id.layout_open_oder).getVisibility());

        click(activity.findViewById(R.id.tv_profit_more));
        assertEquals(ProfitSquareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
