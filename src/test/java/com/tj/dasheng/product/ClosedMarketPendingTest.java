/*
 * Logs in a new user, opens the 小麦 product and taps pending order. It then waits for a
 * confirmation popup that has a right button and non-empty text. Confirming there must open a
 * PendingOrderPopup.
 */
package com.tj.dasheng.product;

import android.view.View;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.views.popupwindow.PendingOrderPopup;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a closed market "挂单" asks for confirmation before the pending-order popup. */
public class ClosedMarketPendingTest extends ProductScreens {

    @Test
    public void closedMarketConfirmsBeforePendingOrderPopup() {
        MainActivity main = main();
        logInNewUser(main);
        ProductDetailActivity_K detail = openProduct(main, "小麦");
        click(detail.findViewById(R.id.txt_goto_pendingorder));
        View[] confirm = new View[1];
        // The array lets the lambda keep the popup it found; requiring the right button picks the
        // confirmation popup over any other.
        await(() -> (confirm[0] = latestPopup()) != null && confirm[0].findViewById(R.id.dialog_btn_right) != null);
        assertTrue(text(confirm[0], R.id.txt_content).length() > 0);
        click(confirm[0].findViewById(R.id.dialog_btn_right));
        // After confirming, the latest popup window must be the pending-order popup itself.
        assertTrue(shadowOf(detail.getApplication()).getLatestPopupWindow() instanceof PendingOrderPopup);
    }
}
