/*
 * Events of a splash ad: it arrived, it is on screen (its view attached to a window), or the
 * request failed (also when the placement has no source or no hook for its platform).
 */
package com.torrivio.sdk.callback;

public interface OnSplashAdEventListener {

    void onAdLoaded();

    void onAdShow();

    void onAdError(String msg);
}
