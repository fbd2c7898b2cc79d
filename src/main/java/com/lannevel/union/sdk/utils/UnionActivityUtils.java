/*
 * Holds a single tracker whose lifecycle callbacks write the resumed activity into a volatile
 * field on resume and clear it on pause or destroy. Other code, such as the download dialog, asks
 * it for an activity to build on.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the app's resumed activity through the activity lifecycle callbacks. AdUnionTool.init
 * registers it.
 */
public final class UnionActivityUtils {

    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    private Application application;
    /**
     * Volatile because the lifecycle callbacks write it on the main thread, while
     * getCurrentActivity may be read from other threads.
     */
    private volatile Activity currentActivity;

    private UnionActivityUtils() {
    }

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once per Application. A new Application forgets the activity tracked for the old
     * one.
     */
    public synchronized void register(Application app) {
        // Calling again with the same Application adds no second set of callbacks.
        if (application == app) {
            return;
        }
        application = app;
        currentActivity = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Between one activity's pause and the next one's resume, no activity counts as
                // current.
                forget(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                forget(activity);
            }
        });
    }

    private void forget(Activity activity) {
        // Only the tracked activity is cleared: an older activity destroyed after a newer one
        // resumed leaves the newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * The resumed activity, or null when none is resumed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
