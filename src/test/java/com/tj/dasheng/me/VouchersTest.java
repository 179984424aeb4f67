/*
 * Opens the vouchers list from the me tab and waits for the registration voucher row to appear. It
 * checks that the title bar's right-hand text opens the rules screen. It also checks that tapping
 * the first voucher starts a product detail screen with a product id and closes the list.
 */
package com.tj.dasheng.me;

import android.support.v7.widget.RecyclerView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.VouchersRuleActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.ui.usercenter.VouchersActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unused voucher leads to a product it pays for; the rules screen. */
public class VouchersTest extends AppTestBase {

    @Test
    public void unusedVoucherOpensAProductAndRulesOpen() {
        MainActivity main = MeScreens.openMeTab();
        VouchersActivity vouchers = MeScreens.open(main, R.id.ll_Vouchers, VouchersActivity.class);
        // The registration voucher, by its amount.
        MeScreens.settle(() -> texts(vouchers).toString().contains("元代金券"));

        com.app.commonlibrary.views.titlebar.TitleBar bar = vouchers.findViewById(R.id.ly_title_bar);
        // The rules screen is reached from the title bar's right text view, not from any view in
        // the list.
        click(bar.getRightTextView());
        VouchersRuleActivity rules = MeScreens.started(vouchers, VouchersRuleActivity.class);
        assertTrue(texts(rules).toString().contains("使用规则"));

        RecyclerView list = vouchers.findViewById(R.id.recycleView);
        // Child 0 exists only after the list has loaded and laid out, which the earlier settle
        // waits for.
        click(list.getChildAt(0));
        ProductDetailActivity_K product = MeScreens.started(vouchers, ProductDetailActivity_K.class);
        String id = product.getIntent().getStringExtra("product_id");
        // Accepts ids 9 or 10 through 14; the message argument reports the actual id if the match
        // fails.
        assertTrue(id, id.matches("9|1[0-4]"));
        // Event 23 closes the vouchers screen.
        assertTrue(vouchers.isFinishing());
    }
}
