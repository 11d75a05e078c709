package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UI kit's permission check: it reports at once whether the activity holds all
 * the permissions (granted) or lacks some (denied, with those it lacks). It asks the user nothing.
 */
public class AndPermissionCheck {
    public interface AndPermissionCheckListener {
        void onSucceed(int requestCode, List<String> grantPermissions);

        void onFailed(int requestCode, List<String> deniedPermissions);
    }

    private final AndPermissionCheckListener listener;

    public AndPermissionCheck(AndPermissionCheckListener listener) {
        this.listener = listener;
    }

    public void checkPermission(Activity activity, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
        } else {
            listener.onFailed(requestCode, denied);
        }
    }
}
