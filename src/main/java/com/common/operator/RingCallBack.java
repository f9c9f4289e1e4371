/*
 * Callback a host app hands to OperatorManager for the ring-setting screen; onError reports why
 * setting a ring did not finish (code "1003" when the user backs out).
 */
package com.common.operator;

import android.app.Activity;

public interface RingCallBack {

    void onError(Activity activity, String code, String msg);
}
