/*
 * Checks the "我的" hub on the main screen and its daily sign-in dialog. The first test starts
 * logged out: the balance is dashed, and a gated entry shows LoginDialog without starting any
 * screen. After logging in from that sheet, the hub shows the name, a voucher badge and the
 * balance, and each entry opens its own screen through MeScreens.open, which checks the started
 * class. The second test signs in once for 50 points, sees the hub's points update, and sees a
 * second sign-in on the same day refused with the points unchanged.
 */
package com.tj.dasheng.me;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.CertifiedActivity;
import com.tj.dasheng.ui.activity.FullScreenDisplayActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.activity.WithdrawActivity;
import com.tj.dasheng.ui.usercenter.ProfitLossActivity;
import com.tj.dasheng.ui.usercenter.VouchersActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" hub, and the daily sign-in dialog. */
public class MeHubTest extends AppTestBase {

    @Test
    public void hubShowsTheAccountAndOpensItsScreensBehindTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        click(tabs.getChildAt(3));
        // Logged out: a dashed balance, and a gated entry asks to log in first.
        assertEquals(" - - - - - -", ((TextView) main.findViewById(R.id.txt_Available_Balance)).getText().toString());
        // Withdraw is one of the entries that needs a login, so while logged out it only opens the
        // login sheet.
        click(main.findViewById(R.id.img_withdraw));
        Dialog login = shownDialog(LoginDialog.class);
        // No activity may be started while logged out; the gate shows the sheet instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Logging in from that sheet shows the account on the hub at once.
        String phone = registerNewUser("abc123");
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
        click(login.findViewById(R.id.txt_login));
        MainActivity me = main;
        // Both conditions are needed: the name is set and the logged-in layout is shown, not just
        // the text.
        await(() -> phone.equals(((TextView) me.findViewById(R.id.txt_login_name)).getText().toString())
                && me.findViewById(R.id.login_layout).isShown());
        assertEquals(UserInfoUtils.UserSession.phoneNum, ((TextView) me.findViewById(R.id.txt_login_name)).getText().toString());
        // The registration voucher shows as a badge of one.
        assertEquals("1", ((TextView) me.findViewById(R.id.vouchers_num)).getText().toString());

        click(me.findViewById(R.id.image_setting));
        // Settings only toasts, so no started intent is left in the queue to be picked up wrongly
        // by the open calls below.
        assertEquals("设置功能暂停使用", ShadowToast.getTextOfLatestToast());
        // The new account's 50000 fen show in yuan, the same figure as the recharge screen's.
        assertEquals("500.00", ((TextView) me.findViewById(R.id.txt_Available_Balance)).getText().toString());
        RechargeActivity recharge = MeScreens.open(me, R.id.img_recharge, RechargeActivity.class);
        // The recharge screen loads its balance on its own, so the test waits for the full
        // "可用金额：500.00(元)" line.
        await(() -> texts(recharge).contains("可用金额：500.00(元)"));
        MeScreens.open(me, R.id.img_withdraw, WithdrawActivity.class);
        MeScreens.open(me, R.id.ll_assets, ProfitLossActivity.class);
        MeScreens.open(me, R.id.ll_Vouchers, VouchersActivity.class);
        MeScreens.open(me, R.id.tv_identity, CertifiedActivity.class);
        // The avatar opens the full-screen display.
        MeScreens.open(me, R.id.me_user_icon, FullScreenDisplayActivity.class);
    }

    @Test
    public void signInGivesTheDaysPointsOnceADay() {
        MainActivity main = MeScreens.openMeTab();
        // A new account starts at 0 points; waiting for this lets the hub's sign info load before
        // the tap.
        await(() -> "0".equals(((TextView) main.findViewById(R.id.tv_credit)).getText().toString()));
        click(main.findViewById(R.id.img_sign));
        Dialog sign = ShadowDialog.getLatestDialog();
        // img_one is enabled while today is not yet signed; the second dialog below waits for it
        // to be disabled.
        await(() -> sign.findViewById(R.id.img_one).isEnabled());
        click(sign.findViewById(R.id.tv_sign));
        // The reward shows in a newer dialog, so the latest dialog is looked up again instead of
        // reusing sign.
        await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜获得50积分！"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已连续签到1天"));
        // Event 39 reloads the hub's sign info with the new points.
        await(() -> "50".equals(((TextView) main.findViewById(R.id.tv_credit)).getText().toString()));

        click(main.findViewById(R.id.img_sign));
        Dialog again = ShadowDialog.getLatestDialog();
        await(() -> !again.findViewById(R.id.img_one).isEnabled());
        click(again.findViewById(R.id.tv_sign));
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign-in leaves the points at 50.
        assertEquals("50", ((TextView) main.findViewById(R.id.tv_credit)).getText().toString());
    }
}
