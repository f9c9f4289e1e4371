/*
 * Base of the splash and feed dispatchers for one placement (posId). The public loadAd takes the
 * placement's source from the kept ad config and routes it by platform to a hook (uc, baidu,
 * huawei, tanx; B csj, C gdt, D kw, E Sigmob). A hook the subclass does not override, an unknown
 * platform or a placement without a source reach the listeners as an error. A subclass hook picks
 * a loader, caches it in loaders under the source id and calls loadAd(loader, sourceBean), which
 * makes it the current loader and asks it to load.
 */
package com.torrivio.sdk.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.callback.OnNativeAdUnifiedListener;
import com.torrivio.sdk.callback.OnSplashAdEventListener;
import com.torrivio.sdk.data.config.AdPlatform;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.source.BaseSourceAdLoad;

import java.util.HashMap;
import java.util.Map;

public abstract class AdDispatcher {

    protected final String posId;
    protected final Map<String, BaseSourceAdLoad> loaders = new HashMap<>();
    protected OnNativeAdUnifiedListener nativeListener;
    protected OnSplashAdEventListener splashListener;
    protected BaseSourceAdLoad loader;
    protected Activity activity;

    public AdDispatcher(String posId) {
        this.posId = posId;
    }

    public void setOnNativeAdUnifiedListener(OnNativeAdUnifiedListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setOnSplashAdEventListener(OnSplashAdEventListener splashListener) {
        this.splashListener = splashListener;
    }

    public void loadAd(Activity activity) {
        this.activity = activity;
        SourceBean sourceBean = ConfigOperation.getSourceBean(posId);
        if (sourceBean == null) {
            onError("no ad source for " + posId);
            return;
        }
        switch (sourceBean.getPlatform()) {
            case AdPlatform.UC: loadUcAd(sourceBean); break;
            case AdPlatform.BAIDU: loadBaiduAd(sourceBean); break;
            case AdPlatform.HUAWEI: loadHuaweiAd(sourceBean); break;
            case AdPlatform.TANX: loadTanxAd(sourceBean); break;
            case AdPlatform.CSJ: loadSourceBAd(sourceBean); break;
            case AdPlatform.GDT: loadSourceCAd(sourceBean); break;
            case AdPlatform.KW: loadSourceDAd(sourceBean); break;
            case AdPlatform.Sigmob: loadSourceEAd(sourceBean); break;
            default: unsupported(sourceBean);
        }
    }

    protected void loadAd(BaseSourceAdLoad loader, SourceBean sourceBean) {
        this.loader = loader;
        loader.loadAd(activity, sourceBean);
    }

    protected void loadUcAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadBaiduAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadHuaweiAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadTanxAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadSourceBAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadSourceCAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadSourceDAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    protected void loadSourceEAd(SourceBean sourceBean) {
        unsupported(sourceBean);
    }

    public abstract void showAd(Activity activity, ViewGroup expressContainer);

    private void unsupported(SourceBean sourceBean) {
        onError("platform " + sourceBean.getPlatform() + " not supported for " + posId);
    }

    private void onError(String msg) {
        if (splashListener != null) {
            splashListener.onAdError(msg);
        }
        if (nativeListener != null) {
            nativeListener.onAdError(msg);
        }
    }
}
