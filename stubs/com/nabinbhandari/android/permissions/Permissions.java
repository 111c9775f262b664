// Stand-in for nabinbhandari's Android Permissions (not served here).
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

// Reports onGranted when every permission is held; otherwise asks the system for the missing ones through the
// calling Activity's ActivityResultRegistry. The system's answer comes back through the Activity's
// onRequestPermissionsResult: onGranted when every missing one was granted, else onDenied with the refused ones.
public final class Permissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private Permissions() {
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
            PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof ComponentActivity) {
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = ((ComponentActivity) context).getActivityResultRegistry()
                    .register("permissions#" + NEXT_KEY.getAndIncrement(),
                            new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                                launcher[0].unregister();
                                ArrayList<String> denied = new ArrayList<>();
                                for (String permission : missing) {
                                    if (!Boolean.TRUE.equals(granted.get(permission))) {
                                        denied.add(permission);
                                    }
                                }
                                if (denied.isEmpty()) {
                                    handler.onGranted();
                                } else {
                                    handler.onDenied(context, denied);
                                }
                            });
            launcher[0] = request;
            request.launch(missing.toArray(new String[0]));
        }
    }

    // The app passes no options (null); the type is all it names.
    public static final class Options {
        private Options() {
        }
    }
}
