/*
 * Splash loader of the uc network (UC); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.uc;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class UcSplashAdLoad extends BaseSourceAdLoad {

    public UcSplashAdLoad() {
        super(AdPlatform.UC, AdNetwork.SPLASH);
    }
}
