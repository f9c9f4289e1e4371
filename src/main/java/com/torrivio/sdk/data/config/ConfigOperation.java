/*
 * The ad config: each placement id with its ad source, fetched from the server's ad config with
 * the shared HTTP client and kept for the dispatchers (none kept when the fetch fails).
 * initSupportAdapter lists the platforms this SDK has adapters (loaders) for; initStartPre starts,
 * ahead of the first request, the networks of those platforms that the kept placements use.
 */
package com.torrivio.sdk.data.config;

import android.app.Activity;

import com.common.theone.interfaces.common.factory.BaseFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.easy.login.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrivio.sdk.data.entity.SourceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import adnetwork.AdNetwork;

public class ConfigOperation {

    public interface OnLoadConfigListener {
        void onLoaded();
    }

    private static final Map<String, SourceBean> CONFIG = new HashMap<>();
    private static final Set<String> ADAPTERS = new HashSet<>();

    public static void initSupportAdapter() {
        Collections.addAll(ADAPTERS, AdPlatform.UC, AdPlatform.BAIDU, AdPlatform.HUAWEI,
                AdPlatform.TANX, AdPlatform.CSJ, AdPlatform.GDT, AdPlatform.KW, AdPlatform.Sigmob);
    }

    public static void clearConfigCache() {
        CONFIG.clear();
    }

    public static void loadConfig(OnLoadConfigListener listener) {
        BaseFactory.getInstance().getAdConfig(data -> {
            CONFIG.clear();
            CONFIG.putAll(new Gson().<Map<String, SourceBean>>fromJson(data,
                    new TypeToken<Map<String, SourceBean>>() {}.getType()));
        }, new FactoryCallBack() {
            @Override
            public void onError() {
                LogUtils.showLogE("TorriVioSDK", "ad config not loaded");
                CONFIG.clear();
                listener.onLoaded();
            }

            @Override
            public void onSuccess() {
                listener.onLoaded();
            }
        });
    }

    public static SourceBean getSourceBean(String posId) {
        return CONFIG.get(posId);
    }

    public static void initStartPre(Activity activity) {
        Set<String> platforms = new HashSet<>();
        for (SourceBean sourceBean : CONFIG.values()) {
            if (ADAPTERS.contains(sourceBean.getPlatform())) {
                platforms.add(sourceBean.getPlatform());
            }
        }
        for (String platform : platforms) {
            AdNetwork.start(activity.getApplicationContext(), platform);
        }
    }
}
