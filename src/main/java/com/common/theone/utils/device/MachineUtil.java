/*
 * Device identity: ids kept both in the SDK preferences (SpUtils) and in a file in the app's
 * files directory, the user agent, and the hashed device and advertising ids.
 */
package com.common.theone.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.SPConstants;
import com.common.theone.utils.encrypt.Md5Utils;
import com.taptap.infinite.ui.SpUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MachineUtil {

    /**
     * Whether an id is already kept under key.
     */
    public static boolean getSpAndSpId(String key) {
        return !TextUtils.isEmpty(getUniqueFromSpAndFile(key));
    }

    public static void saveIdToSpAndFile(String key, String id) {
        SpUtils.putString(key, id);
        try {
            Files.write(idFile(key).toPath(), id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    /**
     * The id kept under key, preferences first, then the file; null when neither holds it.
     */
    public static String getUniqueFromSpAndFile(String key) {
        String id = SpUtils.getString(key);
        if (TextUtils.isEmpty(id) && idFile(key).exists()) {
            try {
                id = new String(Files.readAllBytes(idFile(key).toPath()), StandardCharsets.UTF_8);
            } catch (IOException ignored) {
            }
        }
        return id;
    }

    private static File idFile(String key) {
        return new File(TheoneSDKApplication.getContext().getFilesDir(), key);
    }

    public static String getUa(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * MD5 of the device's ANDROID_ID ("" when the device has none).
     */
    public static String getMd5Udid() {
        String androidId = Settings.Secure.getString(TheoneSDKApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return Md5Utils.string2MD5(androidId == null ? "" : androidId);
    }

    /**
     * MD5 of the kept OAID, else the MD5 udid. The flag is part of the callers' signature and
     * changes nothing here.
     */
    public static String getMd5AdId(Context context, boolean flag) {
        String oaid = getUniqueFromSpAndFile(SPConstants.MIIT_OAID);
        return TextUtils.isEmpty(oaid) ? getMd5Udid() : Md5Utils.string2MD5(oaid);
    }
}
