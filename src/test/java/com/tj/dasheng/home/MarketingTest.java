package com.tj.dasheng.home;

import android.app.Dialog;
import android.view.View;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home marketing flows — the guide-register ad and the new-user coupon quick-buy. */
public class MarketingTest extends HomeScreens {

    @Test
    public void closingTheGuideAdShowsTheRegisterOverlay() {
        MainActivity activity = home();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img_close) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        click(ad.findViewById(R.id.img_close));
        // closing asks the server for the register ad; the overlay shows when it answers
        await(() -> activity.findViewById(R.id.img_register).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewUsersCouponBuysTheSmallestOrder() {
        MainActivity activity = home();
        // a seed account with the new user's coupon that has put no money in: no fund record, so
        // the first fresh product list after login looks for the 8-yuan coupon and offers the product
        logIn(activity, "13800000009", "123456");
        await(() -> {
            advance(500);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.img_oder_buy) != null;
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        click(offer.findViewById(R.id.layout_up));
        click(offer.findViewById(R.id.img_oder_buy));
        await(() -> {
            HLUserInfoEntity user = CacheUtils.getUserInfo(activity, "hluserinfo");
            return user != null && user.getCoupons().isEmpty();
        });
        // the coupon pays the margin and a coupon order has no fee: the balance is unchanged
        assertEquals(0, CacheUtils.getUserInfo(activity, "hluserinfo").getBallance(), 0.001);
    }
}
