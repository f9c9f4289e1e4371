/*
 * Native feed loader of the baidu network (BAIDU); BaseSourceAdLoad does the work.
 */
package com.torrivio.sdk.source.baidu;

import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import adnetwork.AdNetwork;

public class BaiduNativeCustomAdLoad extends BaseSourceAdLoad {

    public BaiduNativeCustomAdLoad() {
        super(AdPlatform.BAIDU, AdNetwork.FEED);
    }
}
