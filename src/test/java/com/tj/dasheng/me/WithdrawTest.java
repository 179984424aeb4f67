/*
 * Walks one withdrawal from the me tab, starting with a wait for the 500.00 balance. It adds an
 * account on a second screen while the withdraw controller is paused, then resumes it. Next it
 * asks for an SMS code and reads that code back from the test server by the user's phone. Finally
 * it submits 100 and checks the new balance, the toast and the fee text.
 */
package com.tj.dasheng.me;

import android.widget.EditText;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.AddWithdrawAccountActivity;
import com.tj.dasheng.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add a withdraw account, then withdraw with password and SMS code; the balance goes down. */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawalLowersTheBalance() {
        MainActivity main = MeScreens.openMeTab();
        click(main.findViewById(R.id.img_withdraw));
        ActivityController<WithdrawActivity> screen = MeScreens.startedController(main, WithdrawActivity.class);
        WithdrawActivity withdraw = screen.get();
        // The balance text fills asynchronously, so the wait compares against the exact formatted
        // value.
        await(() -> "500.00".equals(((TextView) withdraw.findViewById(R.id.tv_surplus_money)).getText().toString()));

        AddWithdrawAccountActivity add = MeScreens.open(withdraw, R.id.tv_add_account, AddWithdrawAccountActivity.class);
        // Pausing the withdraw screen while the add screen is in front follows the normal activity
        // lifecycle, and the later resume is the return to it.
        screen.pause();
        await(() -> texts(add).contains("支付宝"));
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_bank_account)).setText("zhangsan@example.com");
        click(add.findViewById(R.id.txt_complete));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Back on the withdraw screen the new account is the one withdrawn to.
        screen.resume();
        await(() -> texts(withdraw).toString().contains("zhangsan@example.com"));
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("100");
        ((EditText) withdraw.findViewById(R.id.et_pwd)).setText("abc123");
        click(withdraw.findViewById(R.id.test_sendVoice));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String phone = ApiClient.getInstance().getApiService().fetchUserInfo().blockingFirst().getPhone();
        ((EditText) withdraw.findViewById(R.id.et_verify)).setText(server().smsCodeFor(phone));
        click(withdraw.findViewById(R.id.to_recharge_btn));
        await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // Amounts are in fen: the 500.00 balance is 50000, minus the 10000 withdrawn, leaves
        // 40000.
        assertEquals(40000, ApiClient.getInstance().getApiService().fetchUserInfo().blockingFirst().getBallance());
        // On 100 yuan the screen shows a 2.00 fee and 98.00 received; the balance above still
        // drops by the full 100.
        assertTrue(texts(withdraw).toString().contains("手续费2.00元，实际到账98.00元"));
    }
}
