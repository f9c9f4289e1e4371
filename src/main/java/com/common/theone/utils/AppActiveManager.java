/*
 * Counts the app's started activities and logs when the app comes to the front (first started)
 * and goes to the back (last stopped).
 */
package com.common.theone.utils;

import android.app.Activity;
import android.app.Application;

import com.easy.login.utils.LogUtils;

public class AppActiveManager extends ActivityCallbacks {

    private static final String TAG = "AppActiveManager";
    private static final AppActiveManager instance = new AppActiveManager();

    private int startedCount;

    public static AppActiveManager get() {
        return instance;
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            LogUtils.LogD(TAG, "app to front: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            LogUtils.LogD(TAG, "app to back: " + activity.getClass().getSimpleName());
        }
    }
}
