package com.tj.dasheng.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tj.dasheng.R;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.views.bgabanner.BGABanner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home banner, in reverse server order; a tap opens its page. */
public class BannerTest extends HomeScreens {

    @Test
    public void bannersShowReversedAndOpenTheirPage() {
        MainActivity activity = home();
        BGABanner banner = activity.findViewById(R.id.banner_normal);
        ViewPager pager = find(banner, ViewPager.class);
        await(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        advance(1000);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // the server lists the new-comer page first; the banner shows the school page first
        assertTrue(page.getDataString(), page.getDataString().contains("h5/school.html?memberId="));
    }
}
