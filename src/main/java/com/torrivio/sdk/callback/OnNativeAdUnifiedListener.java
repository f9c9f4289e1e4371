/*
 * Events of native feed ads: the ad views arrived (the host puts them in its feed), one is on
 * screen (attached to a window), or the request failed.
 */
package com.torrivio.sdk.callback;

import android.view.View;

import java.util.List;

public interface OnNativeAdUnifiedListener {

    void onAdLoaded(List<View> ads);

    void onAdShow();

    void onAdError(String msg);
}
