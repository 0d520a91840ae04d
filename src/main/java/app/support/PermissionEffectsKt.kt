/*
 * Keeps a PermissionState current by re-checking the permission on a chosen lifecycle event of the
 * composition's lifecycle owner. It also turns small integer codes into localized permission
 * labels. One observer is remembered per PermissionState. It is attached to the current lifecycle
 * and detached when the effect leaves composition or its keys change.
 */
package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * A side-effect that listens to the given lifecycle event (ON_RESUME by default) and checks
 * whether the permission has changed.
 */
@Composable
fun permissionLifecycleEffect(
    permissionState: PermissionState,
    event: Lifecycle.Event = Lifecycle.Event.ON_RESUME
) {
    permissionState.run {
        // Only a new permissionState builds a new observer. The event captured when it was built
        // stays in use.
        val observer = remember(permissionState) {
            LifecycleEventObserver { _, lifecycleEvent ->
                if (lifecycleEvent == event) {
                    checkSelfPermission()
                }
            }
        }

        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // A change of lifecycle owner or observer disposes the old registration before adding the
        // new one, so at most one observer per effect stays attached.
        DisposableEffect(key1 = lifecycle, key2 = observer) {
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
}

@Composable
fun permissionLabel(it: Int): String {
    // Read so the label is recomposed on configuration changes
    LocalConfiguration.current
    // Codes 0 through 6 each select one string resource, and any other code gives an empty string.
    return LocalContext.current.resources.let { res ->
        when (it) {
            0 -> res.getString(2131886987)
            1 -> res.getString(2131886163)
            2 -> res.getString(2131886164)
            3 -> res.getString(2131886199)
            4 -> res.getString(2131886212)
            5 -> res.getString(2131887083)
            6 -> res.getString(2131887082)
            else -> ""
        }
    }
}
