package app.support

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

fun isSameValue(value: Int, other: Int): Boolean = value == other

@Composable
fun rememberPermissionState(permission: String): PermissionState {
    val onPermissionResult: (Boolean) -> Unit = {}
    val context = LocalContext.current
    // Rebuilt only when the permission string changes; the context and its Activity are captured
    // at that moment.
    val permissionState = remember(permission) {
        PermissionState(permission, context = context, activity = context.findActivity())
    }

    // Make sure the state stays up to date with the user changing permission
    // from e.g. the settings screen
    permissionLifecycleEffect(permissionState = permissionState)

    // Launcher that requests the permission and refreshes the state with its result
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        permissionState.checkSelfPermission()
        // The state is refreshed before the result callback runs, so the callback sees the updated
        // status.
        onPermissionResult(isGranted)
    }
    // Cleared on dispose so the state never keeps a launcher from a composition that has left.
    DisposableEffect(key1 = permissionState, key2 = launcher) {
        permissionState.launcher = launcher
        onDispose { permissionState.launcher = null }
    }
    return permissionState
}

// Walks the ContextWrapper chain until an Activity is found
private fun Context.findActivity(): Activity {
    var context = this
    while (true) {
        // A context that is not a wrapper ends the chain with no Activity, so this throws instead
        // of looping.
        if (context !is ContextWrapper) {
            throw IllegalStateException("Permissions should be called in the context of an Activity")
        }
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
}
