// Stand-in for nabinbhandari Android-Permissions' Permissions: reports whether every permission is already granted; asks the user nothing.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {

    /**
     * The rationale and options are ignored; the library shows the rationale when the user has
     * denied a permission before.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !deniedPermissions.contains(permission)) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, deniedPermissions);
        }
    }

    public static class Options {
    }
}
