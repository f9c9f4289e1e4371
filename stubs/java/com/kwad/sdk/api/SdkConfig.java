/*
 * Stand-in for the kw network's SDK settings (not rebuilt): the Builder takes the app id and the
 * notification flag; nothing reads them back.
 */
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
