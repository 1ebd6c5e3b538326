// Stand-in for MMKV (its native library cannot load here): the same key-value calls, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {

    private static String sRootDir;

    /** Returns rootDir. The values live in the app's SharedPreferences, not under rootDir. */
    public static String initialize(String rootDir) {
        sRootDir = rootDir;
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        if (sRootDir == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first");
        }
        return new MMKV(application().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /** The process's application as the framework knows it now (initialize() is given no Context). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean encode(String key, String value) {
        // encode here always returns true, and apply() writes to disk in the background, whereas
        // MMKV reports a failed write by returning false.
        mPreferences.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException here,
        // which MMKV's decode calls do not do.
        return mPreferences.getString(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public void clearAll() {
        mPreferences.edit().clear().apply();
    }
}
