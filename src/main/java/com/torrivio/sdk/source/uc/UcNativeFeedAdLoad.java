/*
 * Native feed loader of the uc network (UC); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.uc;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class UcNativeFeedAdLoad extends BaseSourceAdLoad {

    public UcNativeFeedAdLoad() {
        super(AdPlatform.UC, AdNetwork.FEED);
    }
}
