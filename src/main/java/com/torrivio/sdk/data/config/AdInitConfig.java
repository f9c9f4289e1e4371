/*
 * Per-process flags of the ad networks' start-up: PLATFORM_KS_INIT is set once TorriVioSDK.initKs
 * has started the kw network.
 */
package com.torrivio.sdk.data.config;

public class AdInitConfig {

    public static boolean PLATFORM_KS_INIT = false;
}
