/*
 * One ad source's loader: asks the ad network for its platform's splash or feed ad and keeps the
 * ad view or the failure. Feed ads go to the native listener as they arrive. A splash ad goes into
 * the container given to showAd, at once or when it arrives; a failure known at showAd reaches the
 * splash listener then. Listeners hear "shown" when the ad view is attached to a window.
 */
package com.torrivio.sdk.source;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrivio.sdk.callback.OnNativeAdUnifiedListener;
import com.torrivio.sdk.callback.OnSplashAdEventListener;
import com.torrivio.sdk.data.entity.SourceBean;

import java.util.Collections;

import adnetwork.AdNetwork;

public abstract class BaseSourceAdLoad implements AdNetwork.Listener {

    private final String platform;
    private final String kind;
    private OnNativeAdUnifiedListener nativeListener;
    private OnSplashAdEventListener splashListener;
    private View ad;
    private String error;
    private ViewGroup container;

    /**
     * @param kind AdNetwork.SPLASH or AdNetwork.FEED
     */
    protected BaseSourceAdLoad(String platform, String kind) {
        this.platform = platform;
        this.kind = kind;
    }

    public void setOnNativeAdUnifiedListener(OnNativeAdUnifiedListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setOnSplashAdEventListener(OnSplashAdEventListener splashListener) {
        this.splashListener = splashListener;
    }

    public void loadAd(Activity activity, SourceBean sourceBean) {
        ad = null;
        error = null;
        container = null;
        AdNetwork.requestAd(activity, platform, kind, sourceBean.getAdUnitId(), this);
    }

    public void showAd(Activity activity, ViewGroup container) {
        this.container = container;
        if (ad != null) {
            putInContainer();
        } else if (error != null && splashListener != null) {
            splashListener.onAdError(error);
        }
    }

    @Override
    public void onAdLoaded(View ad) {
        this.ad = ad;
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (splashListener != null) {
                    splashListener.onAdShow();
                }
                if (nativeListener != null) {
                    nativeListener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (splashListener != null) {
            splashListener.onAdLoaded();
        }
        if (nativeListener != null) {
            nativeListener.onAdLoaded(Collections.singletonList(ad));
        }
        if (container != null) {
            putInContainer();
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        error = code + " " + msg;
        if (splashListener != null) {
            splashListener.onAdError(error);
        }
        if (nativeListener != null) {
            nativeListener.onAdError(error);
        }
    }

    private void putInContainer() {
        container.removeAllViews();
        container.addView(ad);
    }
}
