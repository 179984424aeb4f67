/*
 * Exercises the 挂单 popup of 白银 for a new user. The first test walks the popup's input checks in
 * order: no price, a fixed price, a price taken from the server quote with too small a tolerance,
 * and then a valid tolerance. It then checks the server's pending list and the success popup's
 * link to the trading tab. The second test shows that a pending order keeps its coupon: a second
 * order is refused until the first is revoked, after which the same coupon goes to the new order.
 * The helper fills a price and tolerance that pass the popup's checks.
 */
package com.tj.dasheng.product;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.PendingOrderInBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.popupwindow.PendingOrderPopup;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "挂单" checks the market, opens PendingOrderPopup, refuses a bad price or tolerance, places
 * the pending order, and "挂单成功" links to the trading tab.
 */
public class PendingOrderTest extends ProductScreens {

    @Test
    public void placesPendingOrderAfterCheckingPriceAndTolerance() {
        ActivityController<MainActivity> home = mainController();
        MainActivity main = home.get();
        logInNewUser(main);
        ProductDetailActivity_K detail = openProduct(main, "白银");
        await(() -> CacheUtils.getUserInfo(detail, "hluserinfo") != null);

        click(detail.findViewById(R.id.txt_goto_pendingorder));
        // Waiting for this popup class, and not for just any popup, keeps an earlier popup from
        // being mistaken for the order form.
        await(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() instanceof PendingOrderPopup);
        View popup = latestPopup();
        EditText price = popup.findViewById(R.id.edit_suspendPrice);
        EditText points = popup.findViewById(R.id.edit_point_count);

        // With the price field empty, the price toast comes first.
        click(popup.findViewById(R.id.txt_start_buy));
        assertEquals("请输入准确的挂单价格", ShadowToast.getTextOfLatestToast());
        price.setText("415");
        click(popup.findViewById(R.id.txt_start_buy));
        // The fixed price 415 fails the same check, so only the price derived from the live quote
        // below gets past it.
        assertEquals("请输入准确的挂单价格", ShadowToast.getTextOfLatestToast());
        // The limit is the server's current 白银 price minus 30 points: a quote of 4200 gives
        // "4170". parseInt needs a whole-number quote string.
        String limit = String.valueOf(Integer.parseInt(serverPrice("12")) - 30);
        price.setText(limit);
        points.setText("4");
        click(popup.findViewById(R.id.txt_start_buy));
        // A tolerance of 4 is refused with the 5-point minimum message, and 5 is the value that
        // then passes.
        assertEquals("最小5个点误差值", ShadowToast.getTextOfLatestToast());
        points.setText("5");
        click(popup.findViewById(R.id.txt_start_buy));

        // Event 88 shows "挂单成功"; its right button goes to the trading tab.
        View success = OpenAndQuickCloseTest.awaitPopup(popup);
        List<PendingOrderInBean> pending = ApiClient.getInstance().getApiService().fetchSuspendList().blockingFirst();
        assertEquals(1, pending.size());
        // The server keeps the limit as the same string that was typed.
        assertEquals(limit, pending.get(0).getSuspendPrice());
        click(success.findViewById(R.id.txt_right));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
        // The right button dismisses the success popup, so it is no longer the latest popup
        // showing.
        assertTrue(!latestPopupShowing(success));
        // Event 100 turns to the trading tab and names its 挂单 page.
        backOnTradingPage(home, next, "挂单");
    }

    /** A pending order holds the coupon it uses: a second one can't have it until the first is cancelled. */
    @Test
    public void aPendingOrderHoldsItsCoupon() {
        // No controller is kept here because this test never returns to the main screen.
        MainActivity main = mainController().get();
        logInNewUser(main);
        ProductDetailActivity_K detail = openProduct(main, "白银");
        await(() -> CacheUtils.getUserInfo(detail, "hluserinfo") != null);
        View first = openPendingPopup(detail);
        // A new user starts with exactly one coupon the popup can use.
        assertEquals("(1可用优惠券)", text(first, R.id.txt_coupon_size));
        click(first.findViewById(R.id.txt_start_buy));
        // The success popup is closed with its left button.
        click(OpenAndQuickCloseTest.awaitPopup(first).findViewById(R.id.txt_left));
        ApiService api = ApiClient.getInstance().getApiService();
        PendingOrderInBean held = api.fetchSuspendList().blockingFirst().get(0);
        // The server ties the first pending order to a coupon id.
        assertTrue(held.getCouponId().length() > 0);

        // the popup's user info is from before the first order: the server refuses the held coupon
        View second = openPendingPopup(detail);
        click(second.findViewById(R.id.txt_start_buy));
        await(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The refused order adds nothing: one order is still pending and the user's coupon list on
        // the server is empty.
        assertEquals(1, api.fetchSuspendList().blockingFirst().size());
        assertTrue(api.fetchUserInfo().blockingFirst().getCoupons().isEmpty());

        // cancelling the first order frees its coupon for the next one
        api.revokeOrder(RequestEncryptor.encrypt("{\"id\":\"" + held.getSuspendOrder() + "\"}")).blockingFirst();
        // The same second popup is submitted again once the first order is revoked.
        click(second.findViewById(R.id.txt_start_buy));
        OpenAndQuickCloseTest.awaitPopup(second);
        List<PendingOrderInBean> waiting = api.fetchSuspendList().blockingFirst();
        assertEquals(1, waiting.size());
        // The freed coupon moves to the new order, shown by the matching coupon id.
        assertEquals(held.getCouponId(), waiting.get(0).getCouponId());
    }

    /** Opens the pending-order popup with a valid price and tolerance filled in. */
    private static View openPendingPopup(ProductDetailActivity_K detail) {
        // The popup already showing is remembered, so the wait below is not satisfied by an
        // earlier pending-order popup still on top.
        View before = latestPopup();
        click(detail.findViewById(R.id.txt_goto_pendingorder));
        await(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() instanceof PendingOrderPopup && latestPopup() != before);
        View popup = latestPopup();
        ((EditText) popup.findViewById(R.id.edit_suspendPrice)).setText(String.valueOf(Integer.parseInt(serverPrice("12")) - 30));
        ((EditText) popup.findViewById(R.id.edit_point_count)).setText("5");
        return popup;
    }

    /**
     * Compares by identity and returns false when no popup is showing or a newer one has replaced
     * the given content.
     */
    static boolean latestPopupShowing(View content) {
        View shown = latestPopup();
        return shown == content;
    }
}
