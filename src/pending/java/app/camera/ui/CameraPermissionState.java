/*
 * Holds the inputs for a camera permission request: a requester, dismiss and rationale callbacks,
 * a rationale flag, a context and a result launcher, with the permission string fixed to the
 * camera permission.
 */
package app.camera.ui;

import android.content.Context;

import permissions.PermissionRequester;
import permissions.PermissionRequesterImpl;

import result.ActivityResultLauncher;

import kotlin.jvm.functions.Function0;

public final class CameraPermissionState implements PermissionHost {

    public final PermissionRequester permissionAccess;

    public final Function0 onDismiss;

    public final boolean shouldShowRationale;

    public final Context context;

    public final Function0 onRationale;

    public final ActivityResultLauncher launcher;

    public final String permission;

    /**
     * The requester arrives as the concrete implementation but is stored under its interface type.
     * The permission is not a parameter, so every instance targets the camera.
     */
    public CameraPermissionState(PermissionRequesterImpl permissionAccess, Function0 onDismiss, boolean shouldShowRationale, Context context, Function0 onRationale, ActivityResultLauncher launcher) {
        this.permissionAccess = permissionAccess;
        this.onDismiss = onDismiss;
        this.shouldShowRationale = shouldShowRationale;
        this.context = context;
        this.onRationale = onRationale;
        this.launcher = launcher;
        this.permission = "android.permission.CAMERA";
    }
}
