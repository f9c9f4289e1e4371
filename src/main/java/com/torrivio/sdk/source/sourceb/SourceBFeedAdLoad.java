/*
 * Native feed loader of the source B network (CSJ); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourceb;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceBFeedAdLoad extends BaseSourceAdLoad {

    public SourceBFeedAdLoad() {
        super(AdPlatform.CSJ, AdNetwork.FEED);
    }
}
