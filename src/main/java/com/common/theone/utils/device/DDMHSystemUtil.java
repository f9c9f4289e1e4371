/*
 * App facts from the package manager: manifest meta-data and the version.
 */
package com.common.theone.utils.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Each method reads facts about the app that owns the given context, asking the package manager
 * for that context's own package name.
 */
public class DDMHSystemUtil {

    /**
     * The application meta-data value under key as text (numbers too); "" when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf renders non-string meta-data as text, so a manifest value of 42,
                // stored as an Integer, comes back as "42".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Only a failed lookup yields ""; a package with no versionName passes null through.
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null tells both getters that the lookup failed.
            return null;
        }
    }
}
