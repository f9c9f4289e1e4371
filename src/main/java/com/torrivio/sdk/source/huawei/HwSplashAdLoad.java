/*
 * Splash loader of the huawei network (HUAWEI); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.huawei;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class HwSplashAdLoad extends BaseSourceAdLoad {

    public HwSplashAdLoad() {
        super(AdPlatform.HUAWEI, AdNetwork.SPLASH);
    }
}
