/*
 * Device-id look-up for the older service variant; the look-up itself is DeviceHelper's.
 */
package com.common.theone.factory;

import android.app.Application;

public class DeviceFactory {

    public static void initDeviceId(Application application, OaidListener listener) {
        new DeviceHelper(listener).getDeviceIds(application);
    }
}
