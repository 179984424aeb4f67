package com.tj.dasheng.product;

import android.content.Intent;
import android.view.View;

import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buy up one lot of 白银 at the server's current price through the BuyWinowds popup,
 * see it held, then close it from the quick-close popup. The new account's coupon pays for the lot:
 * the order costs nothing, and closing it credits only a profit.
 */
public class OpenAndQuickCloseTest extends ProductScreens {

    @Test
    public void openAtCurrentPriceThenQuickCloseChangesBalanceByPL() {
        ActivityController<MainActivity> home = mainController();
        MainActivity main = home.get();
        logInNewUser(main);
        ApiService api = ApiClient.getInstance().getApiService();
        long before = api.fetchUserInfo().blockingFirst().getBallance();
        ProductDetailActivity_K detail = openProduct(main, "白银");
        await(() -> CacheUtils.getUserInfo(detail, "hluserinfo") != null);

        // Nothing held yet.
        click(detail.findViewById(R.id.lin_warehouse));
        await(() -> "当前种类无持仓".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The buy popup offers the product's three sizes; 8 yuan a lot is chosen first.
        click(detail.findViewById(R.id.lin_buy_up));
        View buy = latestPopup();
        assertEquals("建仓-白银", text(buy, R.id.txt_product_name));
        assertEquals("8元/手", text(buy, R.id.txt_buy_size_one));
        assertEquals("买涨下单", text(buy, R.id.txt_start_buy));
        // The API's fen in yuan: the balance, and 8 fen a point.
        assertEquals("500.00", text(buy, R.id.txt_Available_money));
        assertTrue(text(buy, R.id.txt_unit_income), text(buy, R.id.txt_unit_income).contains("盈亏0.08元"));
        String seen = serverPrice("12");
        click(buy.findViewById(R.id.txt_start_buy));
        View success = awaitPopup(buy);
        String after = serverPrice("12");
        assertEquals("买涨1手", text(success, R.id.tv_profit_loss));
        String openPrice = text(success, R.id.tv_buy_price);
        assertTrue(openPrice + " not in " + seen + "/" + after, Arrays.asList(seen, after).contains(openPrice));
        TransactionHavedWarehouseEntity held = api.fetchHeldWarehouse().blockingFirst();
        assertEquals(1, held.getOrders().size());
        assertEquals(openPrice, held.getOrders().get(0).getOpen_price());
        assertEquals(before, api.fetchUserInfo().blockingFirst().getBallance());
        click(success.findViewById(R.id.tv_see_remark));
        await(() -> "(1单)".equals(text(detail, R.id.txt_select_num)));

        // The holdings popup; closing with nothing chosen is refused, select-all closes it.
        click(detail.findViewById(R.id.lin_warehouse));
        View holdings = awaitPopup(success);
        assertEquals("持仓-白银", text(holdings, R.id.txt_product_name));
        click(holdings.findViewById(R.id.txt_close));
        assertEquals("未选择要平仓的订单", ShadowToast.getTextOfLatestToast());
        click(holdings.findViewById(R.id.checkbox_haved_all));
        assertEquals("快速平仓(1)", text(holdings, R.id.txt_close));
        click(holdings.findViewById(R.id.txt_close));
        View closeOut = awaitPopup(holdings);
        assertTrue(text(closeOut, R.id.txt_content).length() > 0);
        await(() -> text(detail, R.id.txt_no_haved_warehouse).length() > 0
                && detail.findViewById(R.id.txt_no_haved_warehouse).getVisibility() == View.VISIBLE);

        List<DealCloseWareHouseEntity> bill = api.fetchOrderBill(RequestEncryptor.encrypt("{\"open_time\":0,\"page\":0,\"page_size\":20}")).blockingFirst();
        DealCloseWareHouseEntity deal = bill.get(0);
        long pl = new BigDecimal(deal.close_price).subtract(new BigDecimal(deal.open_price)).longValueExact() * 8;
        assertEquals(openPrice, deal.open_price);
        assertEquals(new BigDecimal(Math.max(pl, -800)).movePointLeft(2).setScale(2), new BigDecimal(deal.close_profit));
        assertEquals(before + Math.max(0, pl), api.fetchUserInfo().blockingFirst().getBallance());

        // The close-out notice's link opens the trading tab on its 成交 page.
        click(closeOut.findViewById(R.id.txt_content));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("index"));
        backOnTradingPage(home, next, "成交");
    }

    /** The next popup shown after the given one. */
    static View awaitPopup(View previous) {
        View[] shown = new View[1];
        await(() -> (shown[0] = latestPopup()) != null && shown[0] != previous);
        return shown[0];
    }
}
