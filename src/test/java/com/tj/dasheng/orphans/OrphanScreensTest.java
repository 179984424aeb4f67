/*
 * Opens screens and fragments directly in Robolectric, either as their own activity or inside
 * OrphanHost, and checks each against the test server. The cases cover a static page, the
 * closed-deal list and its details, a calendar web page, article and quote lists, a login dialog
 * and two home dialogs. Several tests log in a fresh user first. The closed-order test builds its
 * data through the API service with encrypted JSON bodies, then opens the details screen with the
 * resulting bill entry.
 */
package com.tj.dasheng.orphans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.base.LoginRegistFragmentActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.DealCloseWareHouseNewEntity;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.activity.AboutUsActivity;
import com.tj.dasheng.ui.activity.ClearWareHouseDetailsActivity;
import com.tj.dasheng.ui.dataref.DataRefFragment;
import com.tj.dasheng.ui.market.MarketFragment;
import com.tj.dasheng.ui.trade.BeginnersFragment;
import com.tj.dasheng.ui.trade.HomeFragment;
import com.tj.dasheng.ui.transaction.DealCloseWareHouseFragment;
import com.tj.dasheng.ui.transaction.HomeTransactionFragment;
import com.tj.dasheng.views.dialog.HomePermissionWinDialog;
import com.tj.dasheng.views.dialog.HomeSubscribeDialog;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.util.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First-commit screens nothing in the app starts, opened the way their host would and
 * run against the stand-in server.
 */
public class OrphanScreensTest extends AppTestBase {

    /**
     * The product name the quote lists show, and the name the details test expects for the order
     * on product 901.
     */
    private static final String PRODUCT = "沪铜";

    @Test
    public void aboutUsShowsItsPage() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(texts(about).contains("关于我们"));
    }

    @Test
    public void closedDealRowOpensDetailsAndDetailsShowAClosedOrder() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        DealCloseWareHouseFragment fragment = OrphanHost.show(host, new DealCloseWareHouseFragment(), null);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Lets one second of scheduled work run so the list has a first row to click.
        advance(1000);
        // The fragment's item-click path (DealCloseWareHouseAdapter also gives each row a click
        // listener of its own, to OrderDetailActivity).
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the started intent instead of launching the activity, so the click
        // is checked through it.
        Intent row = shadowOf(host).getNextStartedActivity();
        assertEquals(ClearWareHouseDetailsActivity.class.getName(), row.getComponent().getClassName());

        // A closed order of a new user, as the deal list hands it to the details screen.
        logInNewUser(host);
        ApiService api = ApiClient.getInstance().getApiService();
        // Quantity 1 with flag 0 is the order the details screen must later show as 买涨1手, with
        // profit and loss limits sent alongside.
        PurchaseBean bought = api.placeOrder(RequestEncryptor.encrypt("{\"productId\":\"901\",\"quantity\":1,\"flag\":\"0\",\"profitLimit\":100,\"lossLimit\":75}")).blockingFirst();
        DealCloseWareHouseNewEntity closed = api.removeOrder(RequestEncryptor.encrypt("{\"orderid\":\"" + bought.getId() + "\"}")).blockingFirst();
        assertNotNull(closed);
        // The new user has closed only this order, so the bill's first entry is taken as it.
        List<DealCloseWareHouseEntity> bill = api.fetchOrderBill(RequestEncryptor.encrypt("{}")).blockingFirst();
        // The bill entry travels as an extra under the key the details screen reads, the way the
        // deal list hands it over.
        Intent details = new Intent(host, ClearWareHouseDetailsActivity.class).putExtra("close_out_detail", bill.get(0));
        Activity shown = Robolectric.buildActivity(ClearWareHouseDetailsActivity.class, details).setup().get();
        List<String> texts = texts(shown);
        assertTrue(texts.toString(), texts.contains(PRODUCT));
        assertTrue(texts.toString(), texts.contains("买涨1手"));
        assertTrue(texts.toString(), texts.contains("现金"));
    }

    @Test
    public void homeFragmentLoadsTodaysCalendarPage() {
        OrphanHost.show(OrphanHost.host(), new HomeFragment(), null);
        // Builds today's date as yyyyMMdd for the expected URL; the fragment's WebView is read
        // through its static field.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        assertEquals("https://rili-d.jin10.com/open.php/" + today, shadowOf(HomeFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void beginnersFragmentListsItsCategorysArticles() {
        Bundle args = new Bundle();
        // Category 18 under the key the fragment reads; the checks below expect one known article
        // listed and another absent.
        args.putInt("home_beginners", 18);
        BeginnersFragment fragment = OrphanHost.show(OrphanHost.host(), new BeginnersFragment(), args);
        // The articles load asynchronously after the fragment is shown, so the check waits for
        // them.
        await(() -> texts(fragment.getView()).contains("如何设置止盈止损"));
        assertFalse(texts(fragment.getView()).contains("什么是买涨和买跌"));
    }

    @Test
    public void marketFragmentShowsTheQuoteList() {
        MarketFragment fragment = OrphanHost.show(OrphanHost.host(), new MarketFragment(), null);
        await(() -> texts(fragment.getView()).contains(PRODUCT));
    }

    @Test
    public void dataRefFragmentOpensInItsHost() {
        DataRefFragment fragment = OrphanHost.show(OrphanHost.host(), new DataRefFragment(), null);
        // Checks only that the fragment's view is attached and visible, not what it shows.
        assertTrue(fragment.getView().isShown());
    }

    @Test
    public void homeTransactionFragmentShowsQuotesAndAsksLoggedOutUsersToLogIn() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        HomeTransactionFragment fragment = OrphanHost.show(host, new HomeTransactionFragment(), null);
        await(() -> texts(fragment.getView()).contains(PRODUCT));
        android.view.ViewGroup tabs = fragment.getView().findViewById(R.id.tab_layout);
        // The tab layout's first child holds the tabs; tapping its second tab with nobody logged
        // in must open LoginDialog.
        click(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void loginRegistFragmentActivityLogsInThroughItsDialog() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        // The user is registered through the API without logging in, so the dialog is the only
        // login exercised.
        String phone = registerNewUser("abc123");
        host.showLoginDialog();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_mobile)).setText(phone);
        ((android.widget.EditText) dialog.findViewById(R.id.edit_password)).setText("abc123");
        click(dialog.findViewById(R.id.txt_login));
        // Login counts as done only when the session holds this phone and the dialog has closed.
        await(() -> phone.equals(UserInfoUtils.UserSession.phoneNum) && !dialog.isShowing());
    }

    @Test
    public void homeDialogsOpenAndCloseOnTheirButton() {
        FragmentActivity host = OrphanHost.host();
        HomeSubscribeDialog subscribe = new HomeSubscribeDialog();
        subscribe.show(host.getSupportFragmentManager(), "subscribe");
        // show only queues a transaction; running pending ones makes the dialog exist and show
        // before the assertion.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(subscribe.getDialog().isShowing());
        click(subscribe.getDialog().findViewById(R.id.know));
        // The know button must both close the dialog and remove its fragment.
        assertFalse(subscribe.isAdded());

        HomePermissionWinDialog permission = HomePermissionWinDialog.newInstance();
        // A one-element array lets the lambda record the callback, since captured locals must be
        // effectively final.
        final boolean[] known = {false};
        permission.setOnKnowClickListener(() -> known[0] = true);
        permission.showIfNotShowing(host.getSupportFragmentManager());
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(permission.isDialogShowing());
        click(permission.getDialog().findViewById(R.id.know));
        assertTrue(known[0]);
        assertFalse(permission.isAdded());
    }
}
