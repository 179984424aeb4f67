package com.tj.dasheng.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.anupcowkur.reservoir.Reservoir;
import com.app.commonlibrary.utils.EventPoster;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1 lists the products, marks the ones held, caches the list and opens a product. */
public class QuotesListTest extends ProductScreens {

    @Test
    public void listsProductsMarksHeldOnesAndOpensOne() throws Exception {
        MainActivity main = main();
        logInNewUser(main);
        ApiClient.getInstance().getApiService()
                .placeOrder(RequestEncryptor.encrypt("{\"productId\":\"1001\",\"quantity\":1,\"flag\":0}")).blockingFirst();

        RecyclerView list = openQuotes(main);
        await(() -> texts(row(list, "玉米")).contains("持"));
        assertFalse(texts(row(list, "白银")).contains("持"));
        assertTrue(texts(row(list, "小麦")).contains("休"));
        await(() -> Reservoir.contains("reservoir_key_products")); // the cache is written off the main thread
        // The 1 s price poll's event 19 redraws the rows with the server's price.
        awaitTicking(() -> texts(row(list, "玉米")).contains(serverPrice("10")));

        // a tap that lands right after a price update, before the next layout, opens the row it hits
        advance(1000);
        View corn = row(list, "玉米");
        EventPoster.post(19);
        corn.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("product_id"));
    }
}
