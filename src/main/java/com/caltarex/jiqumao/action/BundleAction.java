/*
 * Typed readers over whatever Bundle the implementer supplies. When getBundle() returns null, each
 * one falls back to a default: 0 for numbers, false for booleans, and null for strings and
 * parcelables.
 */
package com.caltarex.jiqumao.action;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 *    desc   : 参数意图（Activity 的 Intent extras，Fragment 的 arguments）
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    default int getInt(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? 0 : bundle.getInt(name);
    }

    default long getLong(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? 0 : bundle.getLong(name);
    }

    default boolean getBoolean(String name) {
        Bundle bundle = getBundle();
        // The short-circuit keeps a null bundle from being dereferenced and yields false, the same
        // value Bundle.getBoolean gives for a missing key.
        return bundle != null && bundle.getBoolean(name);
    }

    @Nullable
    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @Nullable
    default <P extends Parcelable> P getParcelable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getParcelable(name);
    }
}
