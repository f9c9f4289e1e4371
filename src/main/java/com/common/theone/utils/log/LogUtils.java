/*
 * The SDK's log output over android.util.Log.
 */
package com.common.theone.utils.log;

import android.util.Log;

/**
 * Each method passes its arguments straight to the matching android.util.Log call, with no level
 * check or filtering.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
