package com.pelverix.permission;

import android.support.annotation.NonNull;

/**
 * Hears the answer to one PermissionsUtil.requestPermission call: exactly one of the two
 * methods is called, with the permissions that were asked for.
 */
public interface PermissionListener {
    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
