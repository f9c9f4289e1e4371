/*
 * Told by TorriVioSDK.loadAdConfig when the ad config fetch has ended (also when it failed).
 */
package com.torrivio.sdk.callback;

public interface OnLoadAdConfigCallback {

    void onLoaded();
}
