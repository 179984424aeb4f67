// Stand-in for GrowingIO's entry point (com.growingio.android:vds-android-agent). Plain: nothing is
// sent anywhere; it keeps the configuration and the user id it is given.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private Configuration configuration;
    private String userId;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
