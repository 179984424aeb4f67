package com.tj.dasheng.product;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.anupcowkur.reservoir.Reservoir;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A product's quote header, its minute chart and K-line tabs, the theme toggle and back. */
public class ProductWatchTest extends ProductScreens {

    @Test
    public void quoteHeaderChartsThemeAndBack() throws Exception {
        MainActivity main = main();
        // The title's product drop-down, like the other bottom-bar actions, asks for a login.
        logInNewUser(main);
        ProductDetailActivity_K detail = openProduct(main, "白银");
        assertEquals("白银", text(detail, R.id.tv_title));

        // The 1 s poll fills the header from the server's quote row (白银 is quoted in whole points).
        awaitTicking(() -> {
            List<String> row = serverRow("12");
            return text(detail, R.id.txt_current_price).equals(row.get(2)) && text(detail, R.id.txt_open_price).equals(row.get(3))
                    && text(detail, R.id.txt_yesterday_close_price).equals(row.get(4)) && text(detail, R.id.txt_lowest_price).equals(row.get(5))
                    && text(detail, R.id.txt_highest_price).equals(row.get(6));
        });
        assertFalse(text(detail, R.id.txt_change_price).isEmpty());

        // The minute chart draws today's line and drops its loading and disconnection views.
        View minute = pageView(detail);
        await(() -> minute.findViewById(R.id.loading_progress).getVisibility() == View.GONE
                && minute.findViewById(R.id.rl_internet_disconnection).getVisibility() == View.GONE);

        // The day K-line tab loads candles from the server.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab_indicator_ly)).getChildAt(0);
        click(tabs.getChildAt(7));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(7, pager.getCurrentItem());
        await(() -> pageView(detail).findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        await(() -> Reservoir.contains("12kline_day")); // the cache is written off the main thread

        // The day/night toggle is saved for the next visit.
        boolean night = CacheUtils.getBoolean(detail, "is_night", true);
        click(detail.findViewById(R.id.cb_theme));
        assertEquals(!night, CacheUtils.getBoolean(detail, "is_night", true));

        // Switching product from the title's drop-down reloads the header and the shown K-line.
        click(detail.findViewById(R.id.lin_change_product));
        ViewGroup products = latestPopup().findViewById(R.id.lin_product_list);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (texts(products.getChildAt(i)).contains("玉米")) click(products.getChildAt(i));
        }
        assertEquals("玉米", text(detail, R.id.tv_title));
        // 玉米 is quoted in whole points too: its price and its change in points, as the quotes list shows them
        awaitTicking(() -> {
            List<String> row = serverRow("10");
            int change = Integer.parseInt(row.get(2)) - Integer.parseInt(row.get(4));
            return text(detail, R.id.txt_current_price).equals(row.get(2))
                    && text(detail, R.id.txt_change_price).equals((change > 0 ? "+" : "") + change);
        });
        await(() -> Reservoir.contains("10kline_day"));

        click(detail.findViewById(R.id.iv_back));
        assertTrue(detail.isFinishing());
    }

    /** The view of the chart page the pager shows. */
    static View pageView(ProductDetailActivity_K detail) {
        ViewPager pager = detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            android.support.v4.view.ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
            if (child.getLeft() - pager.getScrollX() == 0 && !lp.isDecor) return child;
        }
        throw new AssertionError("no page shown");
    }
}
