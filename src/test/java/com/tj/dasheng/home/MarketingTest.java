package com.tj.dasheng.home;

import android.app.Dialog;
import android.view.View;

import com.tj.dasheng.R;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.util.tools.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

    /** Offered on a screen since closed, the order offer shows on the next screen's window. */
    @Test
    public void theOrderOfferShowsOnTheScreenThatOffersIt() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        DialogHelper.showOrderDialog(first.get(), "沪铜", "9", "901", "", null);
        first.pause().stop().destroy();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogHelper.showOrderDialog(second, "沪铜", "9", "901", "", null);
        // The new screen shows its guide ad too: the offer is the last dialog shown with a buy button.
        Dialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.img_oder_buy) != null) {
                offer = d;
            }
        }
        assertTrue(offer.isShowing());
        assertSame(second.getWindow().getAttributes().token, offer.getWindow().getAttributes().token);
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
