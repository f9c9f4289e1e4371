/*
 * Asks the device-id service (MdidSdkHelper) for the OAID, AAID and VAID, keeps each id it gets
 * with MachineUtil.saveIdToSpAndFile and reports the OAID ("" when there is none).
 */
package com.common.theone.factory;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.device.MachineUtil;
import com.easy.login.utils.LogUtils;

public class DeviceHelper {

    private final OaidListener listener;

    public DeviceHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, false, supplier -> {
            String oaid = supplier.getOAID();
            keep(SPConstants.MIIT_OAID, oaid);
            keep(SPConstants.MIIT_AAID, supplier.getAAID());
            keep(SPConstants.MIIT_VAID, supplier.getVAID());
            listener.onFinish(oaid == null ? "" : oaid);
        });
        LogUtils.LogD("DeviceHelper", "InitSdk code=" + code);
    }

    private static void keep(String key, String id) {
        if (!TextUtils.isEmpty(id)) {
            MachineUtil.saveIdToSpAndFile(key, id);
        }
    }
}
