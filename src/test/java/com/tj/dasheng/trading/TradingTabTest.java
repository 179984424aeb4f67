/*
 * Tests the trading tab of MainActivity and its three pages (holdings, pending orders and deals)
 * against server data. Orders are placed, suspended and closed straight through the app's
 * ApiService with RequestEncryptor-wrapped JSON. The screens then have to show those orders, and
 * the server is read back through the same client. Helpers open the tab by tapping tab index 2 of
 * main_tabgroup, then find page fragments in the fragment manager tree. pick and collect work the
 * date picker by calling its change listener directly.
 */
package com.tj.dasheng.trading;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.LoginActivity;
import com.tj.dasheng.ui.transaction.HomenNewTransactionFragment;
import com.tj.dasheng.ui.transaction.OrderDetailActivity;
import com.tj.dasheng.ui.transaction.PendingOrderInFragment;
import com.tj.dasheng.ui.transaction.TransactionDealFragmentNew;
import com.tj.dasheng.ui.transaction.TransactionHavedWarehouseFragment;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trading tab: MainActivity, its tab 2, and the holdings, pending-order and deal
 * pages, against the stand-in server.
 */
public class TradingTabTest extends AppTestBase {

    /** A logged-out tap on page 2 goes back to page 0 and opens login; events 105/101/99 select pages. */
    @Test
    public void tradingTabPages() {
        // main() runs the clock 3000 ms so that the startup work has finished before any tab is
        // touched.
        MainActivity main = main();
        HomenNewTransactionFragment tab = openTrading(main);
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.tab_layout);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        // The strip's texts, in order, show exactly three pages.
        assertEquals("[持仓, 挂单, 成交]", texts(strip).toString());

        // Logged out, a tap on page 2 leaves the pager on page 0 and starts LoginActivity.
        click(strip.getChildAt(2));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logInNewUser(main);
        // Each posted event needs a 200 ms advance to reach the pager. The expected pages show
        // that 105 selects page 2, 101 page 1 and 99 page 0.
        EventPoster.post(105);
        advance(200);
        assertEquals(2, pager.getCurrentItem());
        EventPoster.post(101);
        advance(200);
        assertEquals(1, pager.getCurrentItem());
        EventPoster.post(99);
        advance(200);
        assertEquals(0, pager.getCurrentItem());
    }

    /** A held order's row, a stop-loss change the server keeps, then closing it. */
    @Test
    public void holdingsModifyLimitAndClose() {
        MainActivity main = main();
        logInNewUser(main);
        // The order is placed before the tab opens, so the first load of the holdings page already
        // includes it.
        placeOrder("901", 0);
        openTrading(main);
        TransactionHavedWarehouseFragment holdings = fragment(main, TransactionHavedWarehouseFragment.class);
        final ListView list = ((PullToRefreshListView) holdings.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // getCount includes the list's header, so 2 means exactly one order row below it, at child
        // index 1.
        await(() -> list.getCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertTrue(texts(row).toString(), texts(row).contains("买涨8元"));
        assertTrue(texts(row).contains("75%"));
        // 500.00 less the 8.00 margin and the 0.80 fee, as the hub would show it.
        await(() -> "491.20".equals(((TextView) holdings.getView().findViewById(R.id.txt_available_money)).getText().toString()));

        click(row.findViewById(R.id.lin_setlimit));
        View limit = latestPopup().getContentView();
        // 75% of the 8-yuan margin.
        assertEquals("(-6.00)", ((TextView) limit.findViewById(R.id.txt_loss_money)).getText().toString());
        ((SeekBar) limit.findViewById(R.id.seekBar_less)).setProgress(4);
        click(limit.findViewById(R.id.txt_determine));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read back from the server through the app's client, so the check proves the change was
        // stored and not only shown.
        TransactionHavedWarehouseEntity.OrdersBean kept = api().fetchHeldWarehouse().blockingFirst().getOrders().get(0);
        assertEquals("50", kept.getLoss_limit());
        await(() -> texts(list.getChildAt(1)).contains("50%"));

        click(list.getChildAt(1).findViewById(R.id.lin_sell_havedwarehouse));
        View confirm = latestPopup().getContentView();
        // The close dialog must show a latest price before it is confirmed.
        awaitTicking(() -> !((TextView) confirm.findViewById(R.id.txt_latest_price)).getText().toString().isEmpty());
        // In this dialog, btn_negative is the button that goes on to close the order.
        click(confirm.findViewById(R.id.btn_negative));
        // A popup holding tv_money, shown after the close, is the result of the close.
        await(() -> latestPopup().getContentView().findViewById(R.id.tv_money) != null && latestPopup().isShowing());
        await(() -> list.getCount() == 1);
        // The server must hold no orders afterwards, which agrees with the list dropping back to
        // its header alone.
        assertTrue(api().fetchHeldWarehouse().blockingFirst().getOrders().isEmpty());
    }

    /** A waiting pending order is listed, and revoking it moves it to the history. */
    @Test
    public void pendingOrdersRevoke() {
        MainActivity main = main();
        logInNewUser(main);
        // A pending order at price 20000 is created through the app's own call, so it is waiting
        // before the tab opens.
        api().suspendOrder(RequestEncryptor.encrypt("{\"productId\":\"901\",\"flag\":\"0\",\"quantity\":1,\"suspendPrice\":\"20000\","
                + "\"profitLimit\":\"100\",\"lossLimit\":\"75\"}")).blockingFirst();
        HomenNewTransactionFragment tab = openTrading(main);
        // Child 1 of the tab strip is the pending-order page.
        click(((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1));
        PendingOrderInFragment pending = fragment(main, PendingOrderInFragment.class);
        final RecyclerView waiting = pending.getView().findViewById(R.id.recyclerView);
        final RecyclerView history = pending.getView().findViewById(R.id.recyclerView_history);
        await(() -> waiting.getChildCount() == 1);
        assertTrue(texts(waiting).toString(), texts(waiting).contains("20000"));

        click(waiting.getChildAt(0).findViewById(R.id.txt_cancel_pendingorder));
        await(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After revoking, the order must leave the waiting list and appear once in the history
        // list.
        await(() -> waiting.getChildCount() == 0 && history.getChildCount() == 1);
        assertTrue(texts(history).toString(), texts(history).contains("已撤销"));
    }

    /** A deal closed today is listed; a window ending yesterday excludes it. */
    @Test
    public void dealsInDateWindow() {
        MainActivity main = main();
        logInNewUser(main);
        // flag 0 places a buy-up order, which the list shows as 买涨.
        closeNewOrder(0);
        TransactionDealFragmentNew deals = openDeals(main);
        final ListView list = ((PullToRefreshListView) deals.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        await(() -> list.getChildCount() == 1);
        assertTrue(texts(list).toString(), texts(list).contains("买涨8元"));

        click(deals.getView().findViewById(R.id.txt_end_data));
        Calendar yesterday = Calendar.getInstance();
        // An end date of yesterday puts the deal closed today outside the window.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(main, yesterday);
        final View empty = deals.getView().findViewById(R.id.ll_no_data);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("[暂时还没有记录哦~~]", texts(empty).toString());
        // With no records, the list itself is hidden and only the empty view shows.
        assertFalse(list.isShown());
    }

    /** A deal row opens its detail with direction, lots, P/L and close type; back finishes. */
    @Test
    public void dealDetail() {
        MainActivity main = main();
        logInNewUser(main);
        closeNewOrder(0);
        TransactionDealFragmentNew deals = openDeals(main);
        final ListView list = ((PullToRefreshListView) deals.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        await(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent started by the row is replayed into a real detail screen.
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("买涨"));
        assertTrue(shown.contains("8元/手×1手"));
        // The 80-fen fee.
        assertEquals("0.80元", ((TextView) detail.findViewById(R.id.txt_open_position_close_fee)).getText().toString());
        // Closed the day it opened: no night held, no overnight fee.
        assertEquals("0元", ((TextView) detail.findViewById(R.id.txt_open_position_hold_fee)).getText().toString());
        // Any of the three close types is accepted, because the profit of a deal opened and closed
        // at once is not fixed.
        assertTrue(shown.contains("盈利平仓") || shown.contains("亏损平仓") || shown.contains("零盈亏平仓"));
        click(detail.findViewById(R.id.img_back));
        assertTrue(detail.isFinishing());
    }

    /** A pull-up loads the next page, older deals, below the 20 shown. */
    @Test
    public void aPullUpAddsOlderDealsBelow() {
        MainActivity main = main();
        logInNewUser(main);
        // The oldest of 21 deals is the only buy-down.
        closeNewOrder(1);
        for (int i = 0; i < 20; i++) {
            closeNewOrder(0);
        }
        TransactionDealFragmentNew deals = openDeals(main);
        PullToRefreshListView pull = deals.getView().findViewById(R.id.pullToRefreshListView);
        final ListView list = pull.getRefreshableView();
        // The first load shows 20 deals, the newest first, so the buy-down deal is not among them.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        // setRefreshing starts the load of the next page, which adds the 21st deal below the 20.
        pull.setRefreshing();
        await(() -> list.getAdapter().getCount() == 21);
        // Index 20 is the oldest deal, the only one with flag 1, and index 0 is a newer one with
        // flag 0.
        assertEquals(1, ((DealCloseWareHouseEntity) list.getAdapter().getItem(20)).flag);
        assertEquals(0, ((DealCloseWareHouseEntity) list.getAdapter().getItem(0)).flag);
    }

    // ------------------------------------------------------------------ helpers

    /** The app's own client, as the screens call it. */
    private static ApiService api() {
        return ApiClient.getInstance().getApiService();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the clock 3000 ms so that the screen's startup requests have answered before the
        // test goes on.
        advance(3000);
        return main;
    }

    private static HomenNewTransactionFragment openTrading(MainActivity main) {
        // Index 2 of main_tabgroup is the trading tab. The 1000 ms advance lets its fragment
        // attach before it is looked up.
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(2));
        advance(1000);
        return fragment(main, HomenNewTransactionFragment.class);
    }

    private static TransactionDealFragmentNew openDeals(MainActivity main) {
        HomenNewTransactionFragment tab = openTrading(main);
        // Child 2 of the page strip is the deals page.
        click(((ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2));
        advance(1000);
        return fragment(main, TransactionDealFragmentNew.class);
    }

    private void placeOrder(String quota, int flag) {
        // The JSON is built by string concatenation, so quota is placed inside the quotes exactly
        // as it is given.
        api().placeOrder(RequestEncryptor.encrypt("{\"productId\":\"" + quota + "\",\"flag\":\"" + flag
                + "\",\"quantity\":1,\"profitLimit\":\"100\",\"lossLimit\":\"75\"}")).blockingFirst();
    }

    /** Opens an order through the app's order call and closes it through the app's close call. */
    private void closeNewOrder(int flag) {
        // placeOrder answers with the new order's id, which the close request needs.
        String id = api().placeOrder(RequestEncryptor.encrypt("{\"productId\":\"901\",\"flag\":\"" + flag + "\",\"quantity\":1,"
                + "\"profitLimit\":\"100\",\"lossLimit\":\"75\"}")).blockingFirst().getId();
        // The order is closed with force set to true.
        api().removeOrder(RequestEncryptor.encrypt("{\"orderid\":\"" + id + "\",\"force\":true}")).blockingFirst();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns the shown date picker's columns to a day, then taps its finish button. */
    private static void pick(Activity activity, Calendar day) {
        List<NumberPicker> columns = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), NumberPicker.class, columns);
        // Calendar.MONTH counts from 0, e.g. March is 2, and that value goes to the month column
        // as it is.
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)};
        // The first three NumberPickers in view order are taken as the year, month and day
        // columns.
        for (int i = 0; i < 3; i++) {
            NumberPicker column = columns.get(i);
            // The listener is called directly, because NumberPicker.setValue does not fire it, and
            // the screen acts only on the listener.
            shadowOf(column).getOnValueChangeListener().onValueChange(column, column.getValue(), values[i]);
        }
        click(activity.findViewById(R.id.tv_finish));
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        // Adds matches in pre-order, so a parent comes before its children and siblings keep their
        // order.
        if (type.isInstance(view)) {
            out.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The search includes child fragments, so pages nested inside the trading tab fragment are
        // found.
        T found = find(activity.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            // A missing fragment fails the test with its class name, rather than returning null.
            throw new AssertionError(type.getSimpleName() + " not shown");
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Depth-first: a fragment's children are searched before its next sibling, and the
            // first match wins.
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
