/*
 * Maps each group to the Android permission strings it covers. LOCATION and BLUETOOTH request two
 * permissions at once; the other groups request one each.
 */
package com.brivitra.patientengagement.core.permissions;

import android.Manifest;

/**
 * Groups of permissions that a caller may request together.
 */
public enum PermissionGroup {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PHONE(Manifest.permission.CALL_PHONE),
    BLUETOOTH(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
    NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS);

    private final String[] permissions;

    PermissionGroup(String... permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        // Returns a copy, so a caller that edits the array cannot change the group for everyone.
        return permissions.clone();
    }
}
