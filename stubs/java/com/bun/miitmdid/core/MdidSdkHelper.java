/*
 * Stand-in for the MSA device-id service (com.bun.miitmdid.core.MdidSdkHelper, not served): the
 * SDK_VERSION_CODE field and the InitSdk call that DeviceHelper makes (answering 0). This
 * machine's stand-in device offers no ids: the answer, reported through the listener as the real
 * service does, holds empty OAID, VAID and AAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20230919;

    public interface IIdentifierListener {
        void onSupport(IdSupplier supplier);
    }

    public static class IdSupplier {
        public String getOAID() {
            return "";
        }

        public String getVAID() {
            return "";
        }

        public String getAAID() {
            return "";
        }
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.onSupport(new IdSupplier());
        return 0;
    }
}
