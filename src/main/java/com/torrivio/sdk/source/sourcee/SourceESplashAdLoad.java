/*
 * Splash loader of the source E network (Sigmob); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourcee;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceESplashAdLoad extends BaseSourceAdLoad {

    public SourceESplashAdLoad() {
        super(AdPlatform.Sigmob, AdNetwork.SPLASH);
    }
}
