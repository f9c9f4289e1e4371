/*
 * Native feed loader of the source D network (KW); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourced;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceDFeedAdLoad extends BaseSourceAdLoad {

    public SourceDFeedAdLoad() {
        super(AdPlatform.KW, AdNetwork.FEED);
    }
}
