/*
 * The SDK's settings cache: string values in a private SharedPreferences file of the SDK's
 * context, with a fall-back to the app manifest's meta-data.
 */
package com.common.theone.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.string.StringUtils;

public class ACacheUtil {

    private static SharedPreferences cache() {
        return TheoneSDKApplication.getContext().getSharedPreferences("theone_acache", Context.MODE_PRIVATE);
    }

    public static String getKeyValue(String key) {
        return cache().getString(key, null);
    }

    public static void putKeyValue(String key, String value) {
        cache().edit().putString(key, value).commit();
    }

    /**
     * The cached value, else the manifest meta-data value under metaKey, which is then cached.
     */
    public static String getKeyValueOrMetaWithPut(String key, String metaKey) {
        String value = getKeyValue(key);
        if (StringUtils.isNotEmpty(value)) {
            return value;
        }
        value = DDMHSystemUtil.getMetaValue(TheoneSDKApplication.getContext(), metaKey);
        putKeyValue(key, value);
        return value;
    }
}
