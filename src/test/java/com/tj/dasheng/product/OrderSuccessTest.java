/*
 * Logs in an existing account, opens 玉米, places a one-lot buy-down order at the second size and
 * checks the success popup against the server's own record of the held order. The popup's link
 * must start the main screen on its trading tab and close the popup. Handing that intent back to
 * the main screen shows the holdings page. The test then polls the server's list of posted orders
 * until this order appears, because the posting follows the popup closing and is not immediate.
 */
package com.tj.dasheng.product;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HomeOderMessageBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An expert's 120-yuan order of 玉米 shows the success popup with "follow" ticked; its link opens the
 * holdings page of the trading tab, and closing the popup posts the order for followers.
 */
public class OrderSuccessTest extends ProductScreens {

    @Test
    public void expertOrderSuccessLinksToHoldingsAndIsPostedForFollowers() {
        ActivityController<MainActivity> home = mainController();
        MainActivity main = home.get();
        try {
            logIn(main, "13800000002", "123456");
        } catch (AssertionError e) {
            // A failed login is rethrown with the latest toast and every text on the screen, so
            // the report shows what the login screen said.
            throw new AssertionError("login: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + texts(main), e);
        }
        ProductDetailActivity_K detail = openProduct(main, "玉米");
        await(() -> CacheUtils.getUserInfo(detail, "hluserinfo") != null);

        click(detail.findViewById(R.id.lin_buy_low));
        View buy = latestPopup();
        // The second size is the one whose stake gives 1.20 yuan a point, as the next two
        // assertions check.
        click(buy.findViewById(R.id.lin_buysize_two));
        assertEquals("买跌下单", text(buy, R.id.txt_start_buy));
        assertEquals("买跌：每波动一个点，盈亏1.20元", text(buy, R.id.txt_unit_income));
        click(buy.findViewById(R.id.txt_start_buy));
        View success = OpenAndQuickCloseTest.awaitPopup(buy);
        assertEquals("买跌1手", text(success, R.id.tv_profit_loss));
        // This account's success popup comes with the follow box already ticked; the posting
        // checked at the end depends on it.
        assertTrue(((CheckBox) success.findViewById(R.id.checkbox_istalent)).isChecked());
        // 玉米 is quoted in whole points: the buy price as quoted, and the popup's 1.20 a point
        ApiService api = ApiClient.getInstance().getApiService();
        // The open price is read back from the server's held orders instead of from a quote taken
        // before the tap, so the popup must show exactly the stored string.
        String openPrice = api.fetchHeldWarehouse().blockingFirst().getOrders().get(0).getOpen_price();
        assertEquals(openPrice, text(success, R.id.tv_buy_price));
        assertEquals("跌盈利：1.20元", text(success, R.id.tv_profit_money));

        click(success.findViewById(R.id.tv_see_market));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
        // The link closes the popup as well as starting the activity, so no popup is showing
        // afterwards.
        assertNull(latestPopup());
        backOnTradingPage(home, next, "持仓");

        await(() -> {
            List<HomeOderMessageBean> posted = api.fetchToBuyMessages(RequestEncryptor.encrypt("{\"row\":1,\"pageSize\":10}")).blockingFirst();
            // Only the newest posted message is checked: it must name 玉米, carry this order's open
            // price and have flag "1".
            return !posted.isEmpty() && "玉米".equals(posted.get(0).productName) && openPrice.equals(posted.get(0).openPrice)
                    && "1".equals(posted.get(0).flag);
        });
    }
}
