// Stand-in for XXPermissions (com.hjq.permissions), not served here: only the members this app calls.
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static int requests;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> ask = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : permissions) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(p)) {
                // The install-packages permission is only checked here and never requested, while
                // XXPermissions sends the user to the system settings page to grant it.
                if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) denied.add(p);
            } else if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) ask.add(p);
        }
        Context c = context;
        while (!(c instanceof ComponentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (ask.isEmpty() || !(c instanceof ComponentActivity)) {
            denied.addAll(ask);
            report(callback, denied);
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> l = ((ComponentActivity) c).getActivityResultRegistry().register("XXPermissions" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    for (String p : ask) if (!Boolean.TRUE.equals(result.get(p))) denied.add(p);
                    report(callback, denied);
                });
        launcher[0] = l;
        l.launch(ask.toArray(new String[0]));
    }

    private void report(OnPermissionCallback callback, List<String> denied) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        // This stub always passes false for doNotAskAgain, whereas the library sets it when the
        // user has chosen not to be asked again.
        if (!denied.isEmpty()) callback.onDenied(denied, false);
    }
}
