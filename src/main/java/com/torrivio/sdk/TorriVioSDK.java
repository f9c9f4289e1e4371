/*
 * Static entry point for the aggregated ad SDK: init records the application context and prepares
 * ad configuration through ConfigOperation, initCsj and initKs start the individual ad networks,
 * and loadAdConfig and preloadAd hand work to ConfigOperation. The custom controller, segment user
 * info, dev mode and direct-download flag are held in static fields, so all callers share one
 * value and the last setter wins. getContext returns null until init has run with a non-null
 * context.
 */
package com.torrivio.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.common.theone.base.TheoneSDKApplication;
import com.torrivio.sdk.callback.GatherCustomController;
import com.torrivio.sdk.callback.OnLoadAdConfigCallback;
import com.torrivio.sdk.data.config.AdInitConfig;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.source.csj.CsjInitHelper;
import com.easy.login.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class TorriVioSDK {


    private static MediationConfigUserInfoForSegment configUserInfoForSegment;

    /**
     * Stays null until setCustomController is called, so callers of getCustomController must
     * handle null.
     */
    private static GatherCustomController customController = null;

    private static Context mApplicationContext;

    private static boolean isDevModel = false;

    private static boolean isAllowDirectDownloadAd = true;//是否允许直接下载广告

    /**
     * 聚合广告SDK 初始化
     */
    public static void init(Context context) {
        init(context, false);
    }

    /**
     * 初始化穿山甲SDK
     */
    public static void initCsj(Context context, String appId) {
        CsjInitHelper.init(context, appId, null);
    }

    public static void initKs(Context context, String appId) {

        // AdInitConfig.PLATFORM_KS_INIT makes this run once per process; the flag is set before
        // KsAdSDK.init and cleared again if that call throws, so a later call tries again.
        try {
            if (!AdInitConfig.PLATFORM_KS_INIT) {
                AdInitConfig.PLATFORM_KS_INIT = true;

                KsAdSDK.init(context.getApplicationContext(),
                        new SdkConfig.Builder()
                                .appId(appId)
                                .showNotification(true)
                                .build());
            }
        } catch (Exception e) {
            AdInitConfig.PLATFORM_KS_INIT = false;
        }
    }

    public static void preloadAd(Activity activity) {
        ConfigOperation.initStartPre(activity);
    }

    /**
     * 加载广告配置
     */
    public static void loadAdConfig(OnLoadAdConfigCallback callback) {
        ConfigOperation.loadConfig(new ConfigOperation.OnLoadConfigListener() {
            @Override
            public void onLoaded() {
                // A null callback is allowed: the config is still loaded and only the notification
                // is skipped.
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
    }

    public static void setCustomController(GatherCustomController customController) {
        TorriVioSDK.customController = customController;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    public static GatherCustomController getCustomController() {
        return customController;
    }

    public static MediationConfigUserInfoForSegment getConfigUserInfoForSegment() {
        return configUserInfoForSegment;
    }

    /**
     * 设置穿山甲聚合联盟条件化设置功能
     */
    public void setConfigUserInfoForSegment(MediationConfigUserInfoForSegment configUserInfoForSegment) {
        // This is an instance method, but it writes the shared static field that
        // getConfigUserInfoForSegment reads.
        TorriVioSDK.configUserInfoForSegment = configUserInfoForSegment;
    }

    /**
     * 设置是否是开发者模式
     *
     * @param devModel true---开发者模式， false---非开发者模式 默认为非开发者模式
     */
    public static void setIsDevModel(boolean devModel) {
        // The message is logged only when dev mode is turned on, not when it is turned off.
        if (devModel) {
            LogUtils.showLogE("TorriVioSDK", "广告SDK已开启调试模式");
        }
        isDevModel = devModel;
    }

    /**
     * 获取是否是开发者模式
     *
     * @return isDevModel true---开发者模式， false---非开发者模式 默认为非开发者模式
     */
    public static boolean isIsDevModel() {
        return isDevModel;
    }

    public static void setAllowDirectDownloadAd(boolean allowDirectDownloadAd) {
        TorriVioSDK.isAllowDirectDownloadAd = allowDirectDownloadAd;
    }

    public static boolean getAllowDirectDownloadAd(){
        return TorriVioSDK.isAllowDirectDownloadAd;
    }
    /**
     * 聚合广告SDK 初始化---老版本两种可调用
     */
    @Deprecated
    public static void init(Context context, boolean isOnlyCsjInit) {
        // With a null context nothing is initialized and mApplicationContext keeps whatever value
        // it had before.
        if (context == null) {
            LogUtils.showLogE("TorriVioSDK", "===init context is null===");
            return;
        }
        LogUtils.showLogE("TorriVioSDK", "聚合广告SDK 穿山甲M版本初始化---> 当前广告SDK版本：5.1.4-beta，请更新公共SDK版本到1.7.1.45版本及以上");
        TheoneSDKApplication.getComSDKVersion();
        // The application context is stored instead of the one passed in, so an Activity given
        // here is not held; ConfigOperation then runs initSupportAdapter before clearConfigCache
        // on every call.
        mApplicationContext = context.getApplicationContext();
        ConfigOperation.initSupportAdapter();
        ConfigOperation.clearConfigCache();
    }
}
