/*
 * Covers the recharge screen from the hub in two tests. The first waits for the pay channels and
 * the promotion text to load. It then checks the amount limits, with the minimum enforced on the
 * button and the maximum as the text changes, and registers a browser activity so the pay intent
 * can resolve. It follows the pay URL to the test server's page, which must still say unpaid, and
 * confirms the balance has not moved. The second rejects an 8-digit bank card, saves a 16-digit
 * one, and waits for one card row.
 */
package com.tj.dasheng.me;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, its amount rules, the pay page that stays unpaid, and a bank card. */
public class RechargeTest extends AppTestBase {

    @Test
    public void rechargeChecksTheAmountAndOpensAnUnpaidPayPage() throws Exception {
        MainActivity main = MeScreens.openMeTab();
        RechargeActivity recharge = MeScreens.open(main, R.id.img_recharge, RechargeActivity.class);
        ListView channels = recharge.findViewById(R.id.list_recharge_channel);
        await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        await(() -> texts(recharge).contains("充值送体验券"));

        // cb_money is ticked before the custom amount field is used.
        click(recharge.findViewById(R.id.cb_money));
        EditText money = recharge.findViewById(R.id.et_money);
        // The stand-in's limits are 10 to 50000 yuan.
        money.setText("5");
        click(recharge.findViewById(R.id.to_recharge_btn));
        assertEquals("最小金额限制10", ShadowToast.getTextOfLatestToast());
        // The maximum is enforced as the text changes, with no tap: the toast appears and the
        // field is set back to 50000.
        money.setText("60000");
        assertEquals("最大金额限制50000", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", money.getText().toString());

        // With a browser at hand the pay page opens; the stand-in never takes the money.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without an activity that handles http VIEW intents, the app has nowhere to send the pay
        // link; this browser entry and its filter make it resolvable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.example.browser", "com.example.browser.Browser"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("com.example.browser", "com.example.browser.Browser"), filter);
        money.setText("100");
        click(recharge.findViewById(R.id.to_recharge_btn));
        // peek leaves the intent in the queue so getNextStartedActivity can still take it on the
        // next line.
        await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Uri pay = shadowOf(recharge).getNextStartedActivity().getData();
        assertTrue(pay.toString(), pay.toString().startsWith(server().baseUrl() + "pay/"));
        String page;
        try (InputStream in = new URL(pay.toString()).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(page.contains("100.00 元") && page.contains("未支付"));
        // 50000 fen is the untouched registration balance, which shows the unpaid page moved no
        // money.
        assertEquals(50000, ApiClient.getInstance().getApiService().fetchUserInfo().blockingFirst().getBallance());
    }

    @Test
    public void bankCardsNeedTwelveDigits() {
        MainActivity main = MeScreens.openMeTab();
        RechargeActivity recharge = MeScreens.open(main, R.id.img_recharge, RechargeActivity.class);
        click(recharge.findViewById(R.id.rel_show_add_bankcard));
        EditText card = recharge.findViewById(R.id.editText_bankcard);
        // Eight digits is below the twelve-digit minimum, so the card is refused locally with
        // toast_input_true_bankcard.
        card.setText("62220000");
        click(recharge.findViewById(R.id.txt_save_bankcard));
        assertEquals(recharge.getString(R.string.toast_input_true_bankcard), ShadowToast.getTextOfLatestToast());
        card.setText("6222000011112222");
        click(recharge.findViewById(R.id.txt_save_bankcard));
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup cards = recharge.findViewById(R.id.lin_all_recharge_bankcard);
        // The saved card shows as exactly one row in the card list.
        await(() -> cards.getChildCount() == 1);
    }
}
