// Stand-in for QiYu (七鱼) chat SDK's Unicorn entry point (com.qiyukf.unicorn:unicorn). There is no
// chat service here: init keeps the options, and opening the chat records what was asked (title,
// source and the UI customisation in force) in lastServiceRequest, readable by tests, and logs it.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    /** What one openServiceActivity call asked for. */
    public static class ServiceRequest {
        public final String title;
        public final ConsultSource source;
        public final UICustomization uiCustomization;

        ServiceRequest(String title, ConsultSource source, UICustomization uiCustomization) {
            this.title = title;
            this.source = source;
            this.uiCustomization = uiCustomization;
        }
    }

    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;

    /** The last chat opened since start or since logout. */
    public static volatile ServiceRequest lastServiceRequest;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        UICustomization ui = options != null ? options.uiCustomization : null;
        lastServiceRequest = new ServiceRequest(title, source, ui);
        Log.i(TAG, "open service: title=" + title + ", source=" + source + ", titleBarStyle="
                + (ui != null ? String.valueOf(ui.titleBarStyle) : "none"));
    }

    public static void clearCache() {
        Log.i(TAG, "cache cleared");
    }

    public static void logout() {
        lastServiceRequest = null;
        Log.i(TAG, "logged out");
    }
}
