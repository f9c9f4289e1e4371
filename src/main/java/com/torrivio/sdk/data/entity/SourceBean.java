/*
 * A placement's ad source from the ad config: its id (the key of the dispatcher's loader cache),
 * the platform (an AdPlatform id) and the platform's ad unit id.
 */
package com.torrivio.sdk.data.entity;

public class SourceBean {

    private String sourceId;
    private String platform;
    private String adUnitId;

    public String getSourceId() {
        return sourceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
