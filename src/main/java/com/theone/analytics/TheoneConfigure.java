/*
 * The SDK's analytics set-up: with autoPage each activity shown is logged, with crashLog an
 * uncaught exception is logged and then handed on to the previous handler.
 */
package com.theone.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.common.theone.utils.ActivityCallbacks;
import com.easy.login.utils.LogUtils;

public class TheoneConfigure {

    private static final String TAG = "TheoneConfigure";

    public static void innerInit(Context context, boolean autoPage, boolean crashLog) {
        if (autoPage) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    LogUtils.LogD(TAG, "page: " + activity.getClass().getName());
                }
            });
        }
        if (crashLog) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                LogUtils.LogE(TAG, "crash on " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    public static void load() {
        LogUtils.LogD(TAG, "configure loaded");
    }
}
