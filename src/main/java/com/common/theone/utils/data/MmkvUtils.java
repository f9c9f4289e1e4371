/*
 * Entry to the SDK's MMKV store (config values such as the filing number and service phone).
 */
package com.common.theone.utils.data;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    public static MMKV getInstance() {
        return MMKV.defaultMMKV();
    }
}
