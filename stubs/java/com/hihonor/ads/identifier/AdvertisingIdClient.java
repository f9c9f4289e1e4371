/*
 * Stand-in for the Honor advertising-id client (com.hihonor.ads.identifier, not served). There is
 * no Honor service on this machine, so getAdvertisingIdInfo answers null.
 */
package com.hihonor.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static class Info {
        public String id;
        public boolean isLimit;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }
}
