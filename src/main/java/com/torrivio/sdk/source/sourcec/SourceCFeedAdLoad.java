/*
 * Native feed loader of the source C network (GDT); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourcec;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceCFeedAdLoad extends BaseSourceAdLoad {

    public SourceCFeedAdLoad() {
        super(AdPlatform.GDT, AdNetwork.FEED);
    }
}
