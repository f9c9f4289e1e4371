/*
 * Native feed loader of the tanx network (TANX); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.tanx;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class TanXFeedAdLoad extends BaseSourceAdLoad {

    public TanXFeedAdLoad() {
        super(AdPlatform.TANX, AdNetwork.FEED);
    }
}
