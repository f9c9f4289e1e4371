/*
 * Static wrapper over one private SharedPreferences file, giving the app typed key-value storage.
 * init must run with a Context before any other method, because every accessor uses the shared
 * mPreferences field. Every write goes through commit(), which writes synchronously and returns
 * whether it succeeded. The is_into flag records that the user agreed in the privacy dialog.
 */
package com.taptap.infinite.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Null until init runs; there is no lazy fallback, so any call before init throws
     * NullPointerException.
     */
    private static SharedPreferences mPreferences;
    private static final String FILE_NAME = "weight_share_date";

    private static String IS_INTO = "is_into";

    private SpUtils() {
        // Blocks instantiation, even through reflection, because every member is static.
        throw new AssertionError();
    }


    public static void init(Context mContext) {
        // Calling init again just replaces the handle; MODE_PRIVATE limits the file to this app.
        mPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes and returns false if it
        // failed.
        return editor.commit();
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        // -1 is returned for an absent key, so a stored -1 cannot be told apart from a missing
        // value; the long and float getters behave the same way.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        return getLong(key, -1);
    }

    public static long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public static boolean putFloat(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(String key) {
        return getFloat(key, -1);
    }

    public static float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }


    public static void clearAll() {
        // Removes every key in the file, including is_into, so isInto returns false afterwards.
        mPreferences.edit().clear().commit();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean isInto() {
        // False until setInto(true) has been committed, which includes the first launch.
        return getBoolean(IS_INTO, false);
    }

    public static boolean setInto(boolean isInto) {
        return putBoolean(IS_INTO, isInto);
    }
}
