// Stand-in for XXPermissions (library not served here): checks and requests runtime permissions through the platform.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static boolean sDebugMode;

    /** In debug mode a request logs the permissions that the manifest does not declare. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    /**
     * Answers at once when all are granted; otherwise asks the user (the activity must be a
     * FragmentActivity) and answers when the user has chosen.
     */
    public void request(OnPermissionCallback callback) {
        if (sDebugMode) {
            logUndeclared();
        }
        String[] permissions = mPermissions.toArray(new String[0]);
        if (isGranted(mActivity, permissions)) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment.request((FragmentActivity) mActivity, permissions, callback);
    }

    private void logUndeclared() {
        try {
            String[] declared = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            List<String> list = declared == null ? Collections.emptyList() : Arrays.asList(declared);
            for (String permission : mPermissions) {
                if (!list.contains(permission)) {
                    Log.w("XXPermissions", permission + " is not declared in the manifest");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("XXPermissions", e);
        }
    }
}
