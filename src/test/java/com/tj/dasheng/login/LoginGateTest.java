package com.tj.dasheng.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commonlibrary.utils.ScreenUtils;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A gated action (the "me" tab's recharge) asks a logged-out user to log in instead of letting them through. */
public class LoginGateTest extends AppTestBase {

    @Test
    public void rechargeOpensLoginWhileLoggedOutAndRechargeAfterwards() {
        UserInfoUtils.UserSession.clear();
        // A click an earlier test made at the same clock time must not count as a quick repeat.
        ScreenUtils.isFastClick(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(3));
        while (shadowOf(main).getNextStartedActivity() != null) {
        }

        click(main.findViewById(R.id.img_recharge));
        Dialog dialog = shownDialog(LoginDialog.class);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        String phone = registerNewUser("abc123");
        ((EditText) dialog.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("abc123");
        click(dialog.findViewById(R.id.txt_login));
        await(() -> !dialog.isShowing());

        click(main.findViewById(R.id.img_recharge));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }
}
