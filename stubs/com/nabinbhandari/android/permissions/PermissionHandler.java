// Stand-in for nabinbhandari's Android Permissions (not served here).
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

// What Permissions.check reports.
public abstract class PermissionHandler {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
