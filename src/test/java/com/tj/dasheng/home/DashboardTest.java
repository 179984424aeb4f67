/*
 * Tests the home dashboard. The first test checks the product grid: its first cell, "沪铜", opens
 * ProductDetailActivity_K with product_id "9", and its "?" icon opens a popup that closes again.
 * It also checks that the logged-out label opens LoginDialog and that the service icon records a
 * service request. The second test lets a good load write products and banners into two Reservoir
 * keys, then points ApiClient at an unreachable address: a new start still shows six products and
 * two banners, with a toast.
 */
package com.tj.dasheng.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.qiyukf.unicorn.api.Unicorn;
import com.tj.dasheng.R;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.kline.ProductDetailActivity_K;
import com.tj.dasheng.views.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard — the product grid from the server, its cell and "?" taps, login label and service icon. */
public class DashboardTest extends HomeScreens {

    @Test
    public void productGridOpensTheProductAndItsIntro() {
        MainActivity activity = home();
        GridView grid = activity.findViewById(R.id.noGridView);
        // Six cells appear only after the server's product list arrives, hence the await on the
        // child count.
        await(() -> grid.getChildCount() == 6);
        assertEquals("沪铜", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_product_name)).getText().toString());

        advance(1000);
        // Position 0 with id 0 stands for a tap on the first cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity_K.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getExtras().getString("product_id"));

        // Each call to latestPopup returns the last shown window, so the close tap and the final
        // check act on the same popup.
        click(grid.getChildAt(0).findViewById(R.id.image_problem_detail));
        assertTrue(latestPopup().isShowing());
        click(latestPopup().getContentView().findViewById(R.id.image_close));
        assertTrue(!latestPopup().isShowing());

        TextView login = activity.findViewById(R.id.tv_login_account);
        assertEquals("请登录", login.getText().toString());
        click(login);
        shownDialog(LoginDialog.class);

        click(activity.findViewById(R.id.img_service));
        // A non-null value shows the tap reached the customer-service request.
        assertNotNull(Unicorn.lastServiceRequest);
    }

    @Test
    public void aFailedLoadShowsTheCachedProductsAndBannersWithTheMessage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.noGridView);
        // The first start must finish loading from the server before the caches can hold anything.
        await(() -> grid.getChildCount() == 6);
        advance(1000);
        // both caches are written off the main thread
        await(() -> Reservoir.contains("reservoir_key_products") && Reservoir.contains("reservoir_home_banner"));
        // No server answers at this address, so the next start's requests fail.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        // a fresh start with the server out of reach
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        GridView cached = controller.get().findViewById(R.id.noGridView);
        // The toast carries the failure message, while the six cells can only come from the cache
        // written above.
        await(() -> cached.getChildCount() == 6 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("沪铜", ((TextView) cached.getChildAt(0).findViewById(R.id.txt_product_name)).getText().toString());
        ViewPager banners = find(controller.get().findViewById(R.id.banner_normal), ViewPager.class);
        await(() -> banners.getAdapter().getCount() == 2);
    }
}
