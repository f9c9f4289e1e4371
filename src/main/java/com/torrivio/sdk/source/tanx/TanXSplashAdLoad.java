/*
 * Splash loader of the tanx network (TANX); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.tanx;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class TanXSplashAdLoad extends BaseSourceAdLoad {

    public TanXSplashAdLoad() {
        super(AdPlatform.TANX, AdNetwork.SPLASH);
    }
}
