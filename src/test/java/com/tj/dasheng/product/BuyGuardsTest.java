package com.tj.dasheng.product;

import android.view.View;
import android.widget.GridView;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The buy guards: a logged-out buy asks to log in; an order above the balance is refused in the popup. */
public class BuyGuardsTest extends ProductScreens {

    @Test
    public void loggedOutBuyAsksLoginAndCostAboveBalanceDisablesOrder() {
        MainActivity main = main();
        ProductDetailActivity_K detail = openProduct(main, "白银");
        click(detail.findViewById(R.id.lin_buy_up));
        shownDialog(LoginDialog.class).dismiss();

        logInNewUser(detail);
        await(() -> CacheUtils.getUserInfo(detail, "hluserinfo") != null);
        click(detail.findViewById(R.id.lin_buy_up));
        View buy = latestPopup();
        // 400 yuan a lot, then 5 lots: 2000 yuan against the new account's 500.
        click(buy.findViewById(R.id.lin_buysize_three));
        assertEquals("买涨下单", text(buy, R.id.txt_start_buy));
        GridView lots = buy.findViewById(R.id.noGridView);
        advance(1000);
        lots.performItemClick(lots.getAdapter().getView(1, null, lots), 1, 1);
        assertEquals("余额不足", text(buy, R.id.txt_start_buy));
        assertFalse(buy.findViewById(R.id.txt_start_buy).isEnabled());
    }
}
