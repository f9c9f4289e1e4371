/*
 * Loads native feed ads for one placement by choosing, for each ad source, a loader class that
 * matches that source. Every override follows the same steps. It looks up the loader cached in the
 * inherited loaders map under the bean's source id, and replaces it with a new instance when the
 * entry is missing or of another type. It then registers the inherited nativeListener and passes
 * loader and bean to the inherited loadAd. The map therefore holds at most one loader per source
 * id, and a source id served by a different loader class gets its old loader overwritten.
 */
package com.torrivio.sdk.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.source.BaseSourceAdLoad;
import com.torrivio.sdk.source.baidu.BaiduNativeCustomAdLoad;
import com.torrivio.sdk.source.sourceb.SourceBFeedAdLoad;
import com.torrivio.sdk.source.sourcec.SourceCFeedAdLoad;
import com.torrivio.sdk.source.sourced.SourceDFeedAdLoad;
import com.torrivio.sdk.source.sourcee.SourceEFeedAdLoad;
import com.torrivio.sdk.source.tanx.TanXFeedAdLoad;
import com.torrivio.sdk.source.uc.UcNativeFeedAdLoad;

/**
 * 信息流广告分发
 */
public class FeedAdDispatcher extends AdDispatcher {

	/**
	 * The placement id goes to the base class unchanged, and no feed-specific state is set up
	 * here.
	 */
	public FeedAdDispatcher( String posId) {
		super(posId);
	}

	@Override
	public void showAd(Activity activity, ViewGroup expressContainer) {

	}

	@Override
	protected void loadUcAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		// instanceof is false for null as well, so this one test covers both a first load for this
		// source id and an entry left by a different loader class.
		if (!(loader instanceof UcNativeFeedAdLoad)){
			loader = new UcNativeFeedAdLoad();
			loaders.put(sourceBean.getSourceId(),loader);
		}
		// The listener is set again on every call, including on a reused loader, so the loader
		// reports to the dispatcher's nativeListener before loading starts.
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd(loader, sourceBean);
	}

	@Override
	protected void loadBaiduAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof BaiduNativeCustomAdLoad)){
			loader = new BaiduNativeCustomAdLoad();
			loaders.put(sourceBean.getSourceId(),loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadTanxAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof TanXFeedAdLoad)) {
			loader = new TanXFeedAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceCAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceCFeedAdLoad)) {
			loader = new SourceCFeedAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceBAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceBFeedAdLoad)) {
			loader = new SourceBFeedAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceDAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceDFeedAdLoad)) {
			loader = new SourceDFeedAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}

	@Override
	protected void loadSourceEAd(SourceBean sourceBean) {
		BaseSourceAdLoad loader = loaders.get(sourceBean.getSourceId());
		if (!(loader instanceof SourceEFeedAdLoad)) {
			loader = new SourceEFeedAdLoad();
			loaders.put(sourceBean.getSourceId(), loader);
		}
		loader.setOnNativeAdUnifiedListener(nativeListener);
		loadAd (loader,sourceBean);
	}
}
