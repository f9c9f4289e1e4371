/*
 * The ad SDK's jobs against the stub server's ad config: set-up, config load and preload, a splash
 * ad shown in a container, a feed ad delivered; then loader reuse, unsupported platforms, a failed
 * network request and the kw network started once.
 */
package com.torrivio.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.common.theone.TestServer;
import com.common.theone.base.TheoneSDKApplication;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.callback.OnNativeAdUnifiedListener;
import com.torrivio.sdk.callback.OnSplashAdEventListener;
import com.torrivio.sdk.data.config.AdInitConfig;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.source.baidu.BaiduSplashAdLoad;
import com.torrivio.sdk.source.uc.UcSplashAdLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final List<String> events = new ArrayList<>();
    private final Events listener = new Events();
    private Activity activity;

    private class Events implements OnSplashAdEventListener, OnNativeAdUnifiedListener {
        List<View> ads;

        public void onAdLoaded() { events.add("loaded"); }

        public void onAdLoaded(List<View> ads) { this.ads = ads; events.add("loaded"); }

        public void onAdShow() { events.add("shown"); }

        public void onAdError(String msg) { events.add("error " + msg); }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.ensureRunning();
        TheoneSDKApplication.preInitSdk(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorriVioSDK.init(activity);
        boolean[] loaded = {false};
        TorriVioSDK.loadAdConfig(() -> loaded[0] = true);
        waitFor(() -> loaded[0]);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void setUpKeepsApplicationContextClearsConfigAndStartsCsj() {
        TorriVioSDK.init(null);
        assertNotNull(ConfigOperation.getSourceBean("splash_main"));
        TorriVioSDK.init(activity);
        assertSame(RuntimeEnvironment.getApplication(), TorriVioSDK.getContext());
        assertNull(ConfigOperation.getSourceBean("splash_main"));
        int csjStarts = AdNetwork.startCount("csj");
        TorriVioSDK.initCsj(activity, "csj-app");
        assertEquals(csjStarts + 1, AdNetwork.startCount("csj"));
    }

    @Test
    public void configKeepsPlacementSourcesAndPreloadStartsTheirNetworks() {
        assertEquals("uc", ConfigOperation.getSourceBean("splash_main").getPlatform());
        int ucStarts = AdNetwork.startCount("uc");
        TorriVioSDK.preloadAd(activity);
        assertEquals(ucStarts + 1, AdNetwork.startCount("uc"));
        assertEquals(0, AdNetwork.startCount("dm"));
    }

    @Test
    public void splashAdIsShownInContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashAdDispatcher dispatcher = new SplashAdDispatcher("splash_main");
        dispatcher.setOnSplashAdEventListener(listener);
        dispatcher.loadAd(activity);
        dispatcher.showAd(activity, container);
        waitFor(() -> events.contains("shown"));
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(List.of("loaded", "shown"), events);
    }

    @Test
    public void feedAdsReachNativeListener() throws Exception {
        FeedAdDispatcher dispatcher = new FeedAdDispatcher("feed_main");
        dispatcher.setOnNativeAdUnifiedListener(listener);
        dispatcher.loadAd(activity);
        waitFor(() -> listener.ads != null);
        assertEquals(1, listener.ads.size());
    }

    @Test
    public void loaderIsReusedPerSourceIdAndReplacedWhenAnotherTypeHeldIt() {
        SplashAdDispatcher dispatcher = new SplashAdDispatcher("splash_main");
        dispatcher.loadAd(activity);
        UcSplashAdLoad first = (UcSplashAdLoad) dispatcher.loaders.get("1001");
        dispatcher.loadAd(activity);
        assertSame(first, dispatcher.loaders.get("1001"));
        dispatcher.loaders.put("1001", new BaiduSplashAdLoad());
        dispatcher.loadAd(activity);
        assertTrue(dispatcher.loaders.get("1001") instanceof UcSplashAdLoad);
        assertNotSame(first, dispatcher.loaders.get("1001"));
        assertSame(dispatcher.loader, dispatcher.loaders.get("1001"));
    }

    @Test
    public void platformWithoutHookIsAnError() {
        for (String posId : new String[]{"feed_other", "splash_huawei"}) {
            FeedAdDispatcher dispatcher = new FeedAdDispatcher(posId);
            dispatcher.setOnNativeAdUnifiedListener(listener);
            dispatcher.loadAd(activity);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("error platform dm"));
        assertTrue(events.get(1).startsWith("error platform huawei"));
    }

    @Test
    public void emptyAdUnitIdFailsFeedAtOnceAndSplashAtShow() throws Exception {
        FeedAdDispatcher feed = new FeedAdDispatcher("empty_unit");
        feed.setOnNativeAdUnifiedListener(listener);
        feed.loadAd(activity);
        SplashAdDispatcher splash = new SplashAdDispatcher("empty_unit");
        splash.setOnSplashAdEventListener(listener);
        splash.loadAd(activity);
        waitFor(() -> events.size() == 1);
        FrameLayout container = new FrameLayout(activity);
        splash.showAd(activity, container);
        assertEquals(2, events.size());
        assertTrue(events.stream().allMatch(e -> e.contains("empty ad unit id")));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void kwNetworkStartsOncePerProcess() {
        AdInitConfig.PLATFORM_KS_INIT = false;
        int kwStarts = AdNetwork.startCount("kw");
        TorriVioSDK.initKs(activity, "kw-app");
        TorriVioSDK.initKs(activity, "kw-app");
        assertEquals(kwStarts + 1, AdNetwork.startCount("kw"));
    }
}
