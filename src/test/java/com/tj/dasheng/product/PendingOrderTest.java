package com.tj.dasheng.product;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.PendingOrderInBean;
import com.tj.dasheng.http.ApiClient;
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
 * J27: "挂单" checks the market, opens PendingOrderPopup, refuses a bad price or tolerance, places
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
        await(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() instanceof PendingOrderPopup);
        View popup = latestPopup();
        EditText price = popup.findViewById(R.id.edit_suspendPrice);
        EditText points = popup.findViewById(R.id.edit_point_count);

        click(popup.findViewById(R.id.txt_start_buy));
        assertEquals("请输入准确的挂单价格", ShadowToast.getTextOfLatestToast());
        price.setText("415");
        click(popup.findViewById(R.id.txt_start_buy));
        assertEquals("请输入准确的挂单价格", ShadowToast.getTextOfLatestToast());
        String limit = String.valueOf(Integer.parseInt(serverPrice("12")) - 30);
        price.setText(limit);
        points.setText("4");
        click(popup.findViewById(R.id.txt_start_buy));
        assertEquals("最小5个点误差值", ShadowToast.getTextOfLatestToast());
        points.setText("5");
        click(popup.findViewById(R.id.txt_start_buy));

        // Event 88 shows "挂单成功"; its right button goes to the trading tab.
        View success = OpenAndQuickCloseTest.awaitPopup(popup);
        List<PendingOrderInBean> pending = ApiClient.getInstance().getApiService().fetchSuspendList().blockingFirst();
        assertEquals(1, pending.size());
        assertEquals(limit, pending.get(0).getSuspendPrice());
        click(success.findViewById(R.id.txt_right));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
        assertTrue(!latestPopupShowing(success));
        // Event 100 turns to the trading tab and names its 挂单 page.
        backOnTradingPage(home, next, "挂单");
    }

    static boolean latestPopupShowing(View content) {
        View shown = latestPopup();
        return shown == content;
    }
}
