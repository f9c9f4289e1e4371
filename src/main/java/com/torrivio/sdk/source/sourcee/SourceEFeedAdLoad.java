/*
 * Native feed loader of the source E network (Sigmob); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.sourcee;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class SourceEFeedAdLoad extends BaseSourceAdLoad {

    public SourceEFeedAdLoad() {
        super(AdPlatform.Sigmob, AdNetwork.FEED);
    }
}
