// Stand-in for XXPermissions' request fragment (library not served here): a headless fragment that asks for permissions and passes the user's answer on.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static int sNextRequestCode = 1;

    static void request(FragmentActivity activity, String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // Fragments may only use the lower 16 bits of a request code.
        fragment.mRequestCode = sNextRequestCode;
        sNextRequestCode = sNextRequestCode % 0xFFFF + 1;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    private String[] mPermissions;
    private OnPermissionCallback mCallback;
    private int mRequestCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system without a request to make.
            remove();
            return;
        }
        requestPermissions(mPermissions, mRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            int index = Arrays.asList(permissions).indexOf(permission);
            if (index >= 0 && index < grantResults.length && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Right after a refusal, no rationale means the user chose "don't ask again".
                if (!shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        remove();
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
