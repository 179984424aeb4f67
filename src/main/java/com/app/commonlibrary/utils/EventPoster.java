package com.app.commonlibrary.utils;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on EventBus. Each event is a Bundle holding its code under "event_bus_code",
 * plus any extras given; BaseActivity and CommonFragment hand it on to onEventReceived.
 */
public class EventPoster {

    public static final String EVENT_BUS_CODE = "event_bus_code";

    public static void post(int code) {
        post(code, null);
    }

    /**
     * The extras are copied, so the caller's bundle is left as it was.
     */
    public static void post(int code, Bundle extras) {
        Bundle message = extras == null ? new Bundle() : new Bundle(extras);
        message.putInt(EVENT_BUS_CODE, code);
        EventBus.getDefault().post(message);
    }

    public static void postWithData(int code, Bundle data) {
        post(code, data);
    }
}
