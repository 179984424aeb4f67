/*
 * Checks two things in the app's receivers. When the main screen comes forward and goes back, the
 * lifecycle tracker broadcasts its foreground and background actions, and each action has exactly
 * one registered receiver of the expected class. The location receiver is fed a hand-built
 * location directly and must return the same coordinates and address.
 */
package com.tj.dasheng.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.tj.dasheng.AppTestBase;
import com.tj.dasheng.receiver.LocationReceiver;
import com.tj.dasheng.receiver.lifecycle.ActivityLifecycleTracker;
import com.tj.dasheng.receiver.lifecycle.BackgroundChangedReceiver;
import com.tj.dasheng.receiver.lifecycle.ForegroundChangedReceiver;
import com.tj.dasheng.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lifecycle tracker's foreground/background broadcasts reach their receivers; the
 * location listener keeps what it is handed (no location client starts it in the app).
 */
public class AppReceiversTest extends AppTestBase {

    /**
     * True only when some broadcast sent so far carried the action and exactly one registered
     * receiver matches it, of the given class. All broadcasts since the start are scanned, so an
     * earlier send also counts.
     */
    private static boolean sentTo(String action, Class<? extends BroadcastReceiver> receiver) {
        Application app = RuntimeEnvironment.getApplication();
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= action.equals(intent.getAction());
        }
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(action));
        return sent && receivers.size() == 1 && receiver.isInstance(receivers.get(0));
    }

    @Test
    public void appComingForwardAndGoingBackReachTheLifecycleReceivers() {
        // setup() runs the activity through create, start and resume, which is what brings the app
        // forward.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(sentTo(ActivityLifecycleTracker.ACTION_FOREGROUND, ForegroundChangedReceiver.class));

        // Pausing and stopping the only activity sends the app to the background.
        main.pause().stop();
        assertTrue(sentTo(ActivityLifecycleTracker.ACTION_BACKGROUND, BackgroundChangedReceiver.class));
    }

    @Test
    public void locationReceiverStoresTheLocationItIsHanded() {
        BDLocation location = new BDLocation();
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        location.setAddrStr("上海市黄浦区");
        location.setLocType(BDLocation.TypeGpsLocation);
        LocationReceiver receiver = new LocationReceiver();
        receiver.onReceiveLocation(location);
        // A delta of 0 demands the exact values that were handed in.
        assertEquals(31.23, receiver.getLatitude(), 0);
        assertEquals(121.47, receiver.getLongitude(), 0);
        assertEquals("上海市黄浦区", receiver.getAddress());
    }
}
