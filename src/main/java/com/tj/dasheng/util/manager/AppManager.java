/*
 * A single shared instance follows the application's activity lifecycle callbacks, adding each
 * activity when it is created and dropping it when it is destroyed. Activities created before init
 * are not seen, so init must run early in the application's start-up.
 */
package com.tj.dasheng.util.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * Keeps the stack of live activities, oldest first, from the application's lifecycle callbacks.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Set by the first init call so that later calls return at once; a second registration would
     * add each activity twice.
     */
    private boolean initialized;

    public static AppManager getInstance() {
        return instance;
    }

    private AppManager() {
    }

    public void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes by identity wherever the activity sits, not only from the top, since any
                // activity may finish first.
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
