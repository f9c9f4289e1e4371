/*
 * Splash loader of the source B network (CSJ); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourceb;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceBSplashAdLoad extends BaseSourceAdLoad {

    public SourceBSplashAdLoad() {
        super(AdPlatform.CSJ, AdNetwork.SPLASH);
    }
}
