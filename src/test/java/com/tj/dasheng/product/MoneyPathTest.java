/*
 * Registers and logs in a user, then calls the API service directly with encrypted JSON bodies. It
 * opens a two-lot order, reads the holdings, force-closes the order in a batch and reads the fund
 * records. Amounts are whole fen; each lot here costs a 12000 deposit plus a 1200 fee. Profit is
 * recomputed from the returned open and close prices.
 */
package com.tj.dasheng.product;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.DealCloseWareHouseEntity;
import com.tj.dasheng.entity.FundDetailBean;
import com.tj.dasheng.entity.PurchaseBean;
import com.tj.dasheng.entity.TransactionHavedWarehouseEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One money path through the app's client against the stand-in server: register, log in,
 * open an order, see it held, close it, and see the balance and the fund records change.
 */
public class MoneyPathTest extends AppTestBase {

    @Test
    public void registerLogInOpenHoldCloseAndSeeBalanceAndFunds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String phone = registerNewUser("abc123");
        logIn(main, phone, "abc123");
        assertFalse(UserInfoUtils.UserSession.accountId.isEmpty());
        ApiService api = ApiClient.getInstance().getApiService();
        // The balance is in fen, and every later expectation is measured from it.
        long start = api.fetchUserInfo().blockingFirst().getBallance();

        PurchaseBean opened = api.placeOrder(RequestEncryptor.encrypt("{\"productId\":\"1002\",\"quantity\":2,\"flag\":1}")).blockingFirst();
        // Two lots at a 12000 deposit and 1200 fee each: for a start of 50000 that leaves 50000 -
        // 24000 - 2400 = 23600.
        assertEquals(start - 2 * 12000 - 2 * 1200, api.fetchUserInfo().blockingFirst().getBallance());
        TransactionHavedWarehouseEntity held = api.fetchHeldWarehouse().blockingFirst();
        assertEquals(1, held.getOrders().size());
        // The placed order's id is a string while held orders carry a numeric id, hence the
        // conversion.
        assertEquals(opened.getId(), String.valueOf(held.getOrders().get(0).getId()));

        List<DealCloseWareHouseEntity> closed = api.batchRemoveWarehouse(
                RequestEncryptor.encrypt("{\"orderids\":\"[" + opened.getId() + "]\",\"force\":true}")).blockingFirst();
        assertEquals(1, closed.size());
        assertTrue(api.fetchHeldWarehouse().blockingFirst().getOrders().isEmpty());
        DealCloseWareHouseEntity deal = closed.get(0);
        // Buy down: the profit is (open - close) x 120 fen a point x 2 lots.
        long pl = new BigDecimal(deal.open_price).subtract(new BigDecimal(deal.close_price)).longValueExact() * 120 * 2;
        // close_profit is in yuan with two decimals: a pl of 2400 fen must read 24.00.
        assertEquals(new BigDecimal(pl).movePointLeft(2).setScale(2), new BigDecimal(deal.close_profit));
        // The deposit comes back on close, so the net change is the lost fee plus the profit.
        assertEquals(start - 2 * 1200 + pl, api.fetchUserInfo().blockingFirst().getBallance());

        List<FundDetailBean> funds = api.fetchFundDetails(RequestEncryptor.encrypt("{\"page\":0,\"page_size\":20}")).blockingFirst();
        // Records are newest first: the deposit back plus profit, then the fee, then the deposit
        // paid.
        assertEquals(String.valueOf(2 * 12000 + pl), funds.get(0).amount);
        assertEquals(String.valueOf(-2 * 1200), funds.get(1).amount);
        assertEquals(String.valueOf(-2 * 12000), funds.get(2).amount);
    }
}
