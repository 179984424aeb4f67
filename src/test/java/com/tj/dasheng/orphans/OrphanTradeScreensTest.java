package com.tj.dasheng.orphans;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.app.commonlibrary.utils.EventPoster;
import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.base.LoginRegistFragmentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.BuyWithBean;
import com.tj.dasheng.http.RequestBuilder;
import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.api.ApiService;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.trade.buywitn.BuyWithFragment;
import com.tj.dasheng.ui.transaction.BuyingAndSellingFragment;
import com.tj.dasheng.ui.transaction.ProductTradeFragment;
import com.tj.dasheng.ui.welfare.MarketForecastActivity;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The orphan trade panels and the market forecast, opened in a host and trading or
 * guessing against the stand-in server.
 */
public class OrphanTradeScreensTest extends AppTestBase {

    private static int holdings() {
        return ApiClient.getInstance().getApiService().fetchHeldWarehouse().blockingFirst().getOrders().size();
    }

    /** Starts the buy in the shown buy popup and waits for the server to hold the new order. */
    private static void buyInPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.txt_start_buy));
        await(() -> holdings() == 1);
    }

    @Test
    public void buyingAndSellingFragmentBuysUpFromItsPanel() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        logInNewUser(host);
        BuyingAndSellingFragment fragment = OrphanHost.show(host, new BuyingAndSellingFragment(), null);
        await(() -> texts(fragment.getView()).contains("沪铜"));
        click(fragment.getView().findViewById(R.id.txt_buy_up));
        buyInPopup();
    }

    /** With no user info cached, the panel's buy popup opens on the balance and prices the size. */
    @Test
    public void buyingAndSellingPopupOpensWithNoCachedUserInfo() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        logInNewUser(host);
        BuyingAndSellingFragment fragment = OrphanHost.show(host, new BuyingAndSellingFragment(), null);
        await(() -> texts(fragment.getView()).contains("沪铜"));
        CacheUtils.remove(host, "hluserinfo");
        click(fragment.getView().findViewById(R.id.txt_buy_up));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("8", ((TextView) popup.findViewById(R.id.txt_allneed_money)).getText().toString());
        assertTrue(popup.findViewById(R.id.txt_start_buy).isEnabled());
    }

    /** Before the first price update the buy and positions popups open, their prices left for it. */
    @Test
    public void productTradePopupsOpenBeforeTheFirstPrice() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        logInNewUser(host);
        ETListResultEntity products = ApiClient.getInstance().getApiService().fetchEtfList().blockingFirst();
        ApiClient.getInstance().getApiService().placeOrder(RequestEncryptor.encrypt("{\"productId\":\"" + products.products.get(0).items.get(0).id
                + "\",\"quantity\":1,\"flag\":\"0\",\"profitLimit\":100,\"lossLimit\":75}")).blockingFirst();
        Bundle args = new Bundle();
        args.putSerializable("product_item", products.products.get(0));
        ProductTradeFragment fragment = OrphanHost.show(host, new ProductTradeFragment(), args);
        click(fragment.getView().findViewById(R.id.lin_buy_up));
        View buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("", ((TextView) buy.findViewById(R.id.txt_OrderWindows_Price)).getText().toString());

        Bundle held = new Bundle();
        held.putSerializable("entity", new ArrayList<>(ApiClient.getInstance().getApiService().fetchHeldWarehouse().blockingFirst().getOrders()));
        EventPoster.post(49, held);
        click(fragment.getView().findViewById(R.id.lin_warehouse));
        PopupWindow positions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(positions.isShowing());
        assertEquals(1, ((ListView) positions.getContentView().findViewById(R.id.popwindow_listview)).getAdapter().getCount());
    }

    /** The panel's chart draws with no product screen opened before, and the buy popup buys the chosen size. */
    @Test
    public void productTradeFragmentDrawsItsChartAndBuysTheChosenSize() {
        LoginRegistFragmentActivity host = OrphanHost.host();
        logInNewUser(host);
        ETListResultEntity products = ApiClient.getInstance().getApiService().fetchEtfList().blockingFirst();
        Bundle args = new Bundle();
        args.putSerializable("product_item", products.products.get(0));
        // The host's one-second price poll (MainActivity's) has handed out prices; no product screen set the chart's reference.
        MarketState.currentMarketType = null;
        MarketState.selectedProductPrice = ApiClient.getInstance().getApiService().fetchProductPrice(RequestBuilder.build(null)).blockingFirst();
        ProductTradeFragment fragment = OrphanHost.show(host, new ProductTradeFragment(), args);
        await(() -> fragment.getView().findViewById(R.id.rl_internet_disconnection).getVisibility() == View.GONE);
        List<String> quote = MarketState.selectedProductPrice.getPrices().get(0);
        assertEquals(products.products.get(0).id, quote.get(0));
        // 沪铜 is quoted in whole points, so its previous close is the reference unchanged
        assertEquals(Float.parseFloat(quote.get(4)) + "", MarketState.currentMarketType);

        EventPoster.post(19);
        advance(1000);
        click(fragment.getView().findViewById(R.id.lin_buy_up));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("8", "120", "400"), Arrays.asList(((TextView) popup.findViewById(R.id.radioButton_size_one)).getText().toString(),
                ((TextView) popup.findViewById(R.id.radioButton_size_two)).getText().toString(), ((TextView) popup.findViewById(R.id.radioButton_size_three)).getText().toString()));
        assertTrue(popup.findViewById(R.id.radioButton_size_three).isShown());
        click(popup.findViewById(R.id.radioButton_size_two));
        buyInPopup();
        assertEquals(products.products.get(0).items.get(1).flu_price,
                String.valueOf(ApiClient.getInstance().getApiService().fetchHeldWarehouse().blockingFirst().getOrders().get(0).getFlu_price()));
    }

    @Test
    public void buyWithFragmentFollowsAnExpertsOrder() {
        RecyclerView list = buyWithRows();
        click(list.getChildAt(0).findViewById(R.id.txt_buynow));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        buyInPopup();
    }

    /** The follow-buy panel's rows, shown to a new user in a host. */
    private static RecyclerView buyWithRows() {
        // The main screen fills the market state the panel reads: the home tab's product list and the price poll.
        Robolectric.buildActivity(MainActivity.class).setup();
        advance(1000);
        await(() -> MarketState.etListResult != null && MarketState.selectedProductPrice != null);
        LoginRegistFragmentActivity host = OrphanHost.host();
        logInNewUser(host);
        BuyWithFragment fragment = OrphanHost.show(host, new BuyWithFragment(), null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView_buywith_bottom);
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** Following a buy-down when the up/down shares can't be had still buys down. */
    @Test
    public void buyWithFragmentFollowsADownOrderWithoutTheShares() {
        RecyclerView list = buyWithRows();
        int first = 0;
        while (((BuyWithBean) ((BaseQuickAdapter) list.getAdapter()).getItem(first)).getFlag() != 1) {
            first++;
        }
        final int down = first;
        list.scrollToPosition(down);
        await(() -> {
            advance(50);
            return list.findViewHolderForAdapterPosition(down) != null;
        });
        // Nothing answers at this address, so the shares request fails.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        click(list.findViewHolderForAdapterPosition(down).itemView.findViewById(R.id.txt_buynow));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ApiClient.setBaseUrl(server().baseUrl());
        buyInPopup();
        assertEquals(1, ApiClient.getInstance().getApiService().fetchHeldWarehouse().blockingFirst().getOrders().get(0).getFlag());
    }

    /** jobs.md §15: a guess after login; two users guessing opposite ways each hold half; a pull lists the user's guess. */
    @Test
    public void marketForecastGuessesUpAfterLogin() {
        MarketForecastActivity forecast = Robolectric.buildActivity(MarketForecastActivity.class).setup().get();
        await(() -> texts(forecast).contains("美国非农就业人数(万人)"));
        click(forecast.findViewById(R.id.layout_buy_up));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        logInNewUser(forecast);
        click(forecast.findViewById(R.id.layout_buy_down));
        await(() -> texts(forecast).contains("我猜利空"));

        // a second user pulls the screen, sees the first one's guess and guesses the other way
        logInNewUser(forecast);
        PullToRefreshListView list = forecast.findViewById(R.id.pullToRefreshListView);
        list.setRefreshing();
        await(() -> texts(forecast).contains("100%用户"));
        click(forecast.findViewById(R.id.layout_buy_up));
        await(() -> texts(forecast).contains("我猜利多"));
        assertEquals("50%用户", ((TextView) forecast.findViewById(R.id.tv_guess_up)).getText().toString());
        assertEquals("50%用户", ((TextView) forecast.findViewById(R.id.tv_guess_down)).getText().toString());
        assertTrue(texts(forecast).contains("2人已参与"));

        list.setRefreshing();
        await(() -> texts(list.getRefreshableView()).containsAll(Arrays.asList("猜涨", "待公布")));
    }
}
