/*
 * Stand-in for the kw network's SDK entry point (not rebuilt): init starts that network in the
 * ad-network stand-in.
 */
package com.kwad.sdk.api;

import android.content.Context;

import adnetwork.AdNetwork;

public class KsAdSDK {

    public static boolean init(Context context, SdkConfig config) {
        AdNetwork.start(context, "kw");
        return true;
    }
}
