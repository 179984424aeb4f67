/*
 * Certifies a new member's name and ID card. After the "我的" tab is opened through MeScreens, a
 * 17-character ID is refused locally with a toast and an 18-character one ending in X is accepted.
 * The certify screen then finishes and starts the success screen, which shows the name and the
 * masked ID. Tapping the identity entry again now leads straight to the success screen.
 */
package com.tj.dasheng.me;

import android.widget.EditText;

import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.CertifiedActivity;
import com.tj.dasheng.ui.activity.CertifiedSuccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Verify name and ID; the success screen shows them and the hub then goes there. */
public class CertifiedTest extends AppTestBase {

    @Test
    public void verifiedMemberSeesTheSuccessScreen() {
        MainActivity main = MeScreens.openMeTab();
        CertifiedActivity certify = MeScreens.open(main, R.id.tv_identity, CertifiedActivity.class);
        ((EditText) certify.findViewById(R.id.et_name)).setText("张三");
        ((EditText) certify.findViewById(R.id.et_id_card)).setText("11010119900101123");
        // "11010119900101123" has only 17 characters, so it fails the ID format check before
        // anything is sent.
        click(certify.findViewById(R.id.txt_submit));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) certify.findViewById(R.id.et_id_card)).setText("11010119900101123X");
        click(certify.findViewById(R.id.txt_submit));
        await(certify::isFinishing);
        CertifiedSuccessActivity done = MeScreens.started(certify, CertifiedSuccessActivity.class);
        // The mask keeps the first four and last four characters of the 18: "1101", ten stars,
        // then "123X".
        await(() -> texts(done).contains("1101**********123X"));
        assertTrue(texts(done).contains("张三"));

        // open asserts the class of the started activity, so this fails if the hub still routes a
        // verified member to the certify form.
        MeScreens.open(main, R.id.tv_identity, CertifiedSuccessActivity.class);
    }
}
