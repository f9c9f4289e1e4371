/*
 * Runtime-permission helper. request() asks through the activity's result registry and remembers
 * every permission it asked for; isApply() tells whether all the given ones were asked before.
 */
package com.common.theone.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * The SharedPreferences record only whether a permission was ever asked for, not whether the
 * system granted it.
 */
public class DmPermission {
    /**
     * Name of the preference file; it holds one boolean per permission name, set to true once that
     * permission has been asked for.
     */
    private static final String PREFS = "dm_permission";
    private final ComponentActivity activity;
    /**
     * Must be set with permissions() before request(), which loops over it.
     */
    private String[] permissions;
    private ActivityResultLauncher<String[]> launcher;

    private DmPermission(ComponentActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty permission list returns true, because the loop never runs.
     */
    public static boolean isApply(Activity activity, String... permissions) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            if (!sp.getBoolean(permission, false)) {
                return false;
            }
        }
        return true;
    }

    public static DmPermission init(ComponentActivity activity) {
        return new DmPermission(activity);
    }

    public DmPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions and reports the answer to the listener. The long argument (the caller
     * passes -1) is not used here.
     */
    public void request(long interval, PermissionListener listener) {
        // Permissions are marked as asked before the system prompt appears, so isApply() is true
        // for them even if the user dismisses the prompt.
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        // The nanoTime suffix gives each request its own registry key. Registering without a
        // lifecycle owner allows a call at any time, but the launcher must then be unregistered by
        // hand.
        launcher = activity.getActivityResultRegistry().register("DmPermission" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Unregisters as soon as the answer arrives, so the registry does not keep
                    // this callback.
                    launcher.unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    // A permission that is missing from the result map, or maps to false, is
                    // counted as denied.
                    for (String permission : permissions) {
                        (Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
                    }
                    // "all" is true only when nothing was denied.
                    listener.onResult(denied.isEmpty(), granted, denied);
                });
        launcher.launch(permissions);
    }
}
