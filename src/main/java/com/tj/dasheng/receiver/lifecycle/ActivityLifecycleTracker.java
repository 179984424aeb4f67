/*
 * Tracks app visibility by counting activities that are started and not yet stopped, so the
 * broadcasts fire only on the 0→1 and 1→0 edges of that count. When an activity stops because of a
 * configuration change, changingConfigurations carries that fact to the next start, so a
 * rotation's stop→start pair sends neither broadcast. Current and previous activities are updated
 * on resume and dropped on destroy, so the tracker holds no destroyed activity.
 */
package com.tj.dasheng.receiver.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Tracks the current and the previous activity, and tells when the app comes to the front or
 * goes to the back: it sends ACTION_FOREGROUND when the first activity starts and
 * ACTION_BACKGROUND when the last one stops, to ForegroundChangedReceiver and
 * BackgroundChangedReceiver, which it registers with the application on the first activity.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final String ACTION_FOREGROUND = "com.tj.dasheng.action.APP_FOREGROUND";
    public static final String ACTION_BACKGROUND = "com.tj.dasheng.action.APP_BACKGROUND";

    private Activity currentActivity;
    private Activity previousActivity;
    /**
     * Activities started but not yet stopped; 1 after the first start, 0 after the last stop.
     */
    private int startedCount = 0;
    /**
     * Makes registration happen once per tracker; registering again would add a second receiver
     * for each action, and each broadcast would then be handled twice.
     */
    private boolean receiversRegistered = false;
    /**
     * Written by each stop and read by the following start, then reset there.
     */
    private boolean changingConfigurations = false;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getPreviousActivity() {
        return previousActivity;
    }

    private void registerReceivers(Context context) {
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        // Registers on the application context so the receivers stay after the activity that
        // triggered registration is gone.
        Context app = context.getApplicationContext();
        app.registerReceiver(new ForegroundChangedReceiver(), new IntentFilter(ACTION_FOREGROUND));
        app.registerReceiver(new BackgroundChangedReceiver(), new IntentFilter(ACTION_BACKGROUND));
    }

    private void send(Context context, String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        registerReceivers(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Calling this again is a no-op once receiversRegistered is set.
        registerReceivers(activity);
        startedCount++;
        // Rotation example: the stop takes the count 1→0 with changingConfigurations true, so no
        // background is sent; the recreated activity's start takes it 0→1 with the flag still
        // true, so no foreground is sent either.
        if (startedCount == 1 && !changingConfigurations) {
            send(activity, ACTION_FOREGROUND);
        }
        // Cleared so that a later real return from the background, with the count 0→1, does send
        // ACTION_FOREGROUND.
        changingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A second resume of the same activity keeps previousActivity as it was instead of making
        // it equal to current.
        if (activity != currentActivity) {
            previousActivity = currentActivity;
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives that was not counted at start.
        if (startedCount > 0) {
            startedCount--;
            changingConfigurations = activity.isChangingConfigurations();
            if (startedCount == 0 && !changingConfigurations) {
                send(activity, ACTION_BACKGROUND);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears references to a destroyed activity so the tracker does not keep it alive.
        if (activity == currentActivity) {
            currentActivity = null;
        }
        if (activity == previousActivity) {
            previousActivity = null;
        }
    }
}
