/*
 * Loads and shows splash ads for one placement, choosing a splash loader class for each ad source.
 * Each load override reuses the loader cached in the inherited loaders map under the bean's source
 * id when it has the matching type. Otherwise it stores a new one there, and then it calls the
 * inherited loadAd. Unlike the feed dispatcher, no listener is attached at load time. The splash
 * listener is attached only in showAd, just before display, on the inherited loader field.
 */
package com.torrivio.sdk.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.source.BaseSourceAdLoad;
import com.torrivio.sdk.source.baidu.BaiduSplashAdLoad;
import com.torrivio.sdk.source.huawei.HwSplashAdLoad;
import com.torrivio.sdk.source.sourceb.SourceBSplashAdLoad;
import com.torrivio.sdk.source.sourcec.SourceCSplashAdLoad;
import com.torrivio.sdk.source.sourced.SourceDSplashAdLoad;
import com.torrivio.sdk.source.sourcee.SourceESplashAdLoad;
import com.torrivio.sdk.source.tanx.TanXSplashAdLoad;
import com.torrivio.sdk.source.uc.UcSplashAdLoad;
import com.easy.login.utils.LogUtils;

/**
 * 开屏广告分发
 */
public class SplashAdDispatcher extends AdDispatcher {

	public SplashAdDispatcher(String posId) {
		super(posId);
	}

	@Override
	protected void loadUcAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		// A null entry also fails instanceof, so a first request and a source id previously served
		// by another loader class both end with a new instance cached.
		if (!(loader instanceof UcSplashAdLoad)){
			loader = new UcSplashAdLoad();
			loaders.put(sourceBean.getSourceId(),loader);
		}
		loadAd(loader, sourceBean);
	}

	@Override
	protected void loadBaiduAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof BaiduSplashAdLoad)){
			loader = new BaiduSplashAdLoad();
			loaders.put(sourceBean.getSourceId(),loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadHuaweiAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		// Huawei has a splash loader only: this class overrides loadHuaweiAd, while the feed
		// dispatcher does not.
		if (!(loader instanceof HwSplashAdLoad)) {
			loader = new HwSplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadTanxAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof TanXSplashAdLoad)) {
			loader = new TanXSplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceCAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceCSplashAdLoad)) {
			loader = new SourceCSplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceBAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceBSplashAdLoad)) {
			loader = new SourceBSplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceDAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceDSplashAdLoad)) {
			loader = new SourceDSplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceEAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceESplashAdLoad)) {
			loader = new SourceESplashAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loadAd (loader,sourceBean);
	}

	@Override
	public void showAd(Activity activity, ViewGroup expressContainer) {

		// Both arguments are required. If either is null, an error is logged and the method
		// returns before the activity is stored, so a previously stored activity stays in place.
		if (activity == null || expressContainer == null) {
			LogUtils.showLogE("TorriVioSDK", " showAd---> activity or expressContainer is null ");
			return;
		} else {
			this.activity = activity;
		}

		// Nothing is shown while loader is null. The listener is set before showAd so that events
		// raised during display reach splashListener.
		if (loader != null){
			loader.setOnSplashAdEventListener(splashListener);
			loader.showAd(activity,expressContainer);
		}
	}

}
