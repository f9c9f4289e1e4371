/*
 * Starts the csj ad network with the app id and tells the callback (may be null) that it is done.
 */
package com.torrivio.sdk.source.csj;

import android.content.Context;

import com.common.theone.base.InitCallback;
import com.torrivio.sdk.data.config.AdPlatform;

import adnetwork.AdNetwork;

public class CsjInitHelper {

    public static void init(Context context, String appId, InitCallback callback) {
        AdNetwork.start(context, AdPlatform.CSJ);
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}
