/*
 * Every tracking call funnels into onEventWithValue, which writes the event to the debug log under
 * the EventTracker tag; nothing else is done and the context is not read.
 */
package com.tj.dasheng.util.tools;

import android.content.Context;
import android.util.Log;

import com.tj.dasheng.entity.UmengEnum;

/**
 * Analytics events. Plain: the analytics stand-ins send nothing, so an event is only logged.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void onEvent(Context context, UmengEnum event) {
        onEventWithValue(context, event, null);
    }

    public static void onEvent(Context context, UmengEnum event, String value) {
        onEventWithValue(context, event, value);
    }

    public static void onEventWithValue(Context context, UmengEnum event, String value) {
        if (event == null) {
            return;
        }
        // A null value logs the enum name alone; otherwise the name, a colon and the value, e.g.
        // NAME: 3.
        Log.d(TAG, value == null ? event.name() : event.name() + ": " + value);
    }

    public static void track(Context context, UmengEnum event) {
        onEventWithValue(context, event, null);
    }

    public static void trackEvent(Context context, UmengEnum event) {
        onEventWithValue(context, event, null);
    }

    public static void trackEvent(Context context, UmengEnum event, String value) {
        onEventWithValue(context, event, value);
    }
}
