package app.camera.ui

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import app.support.rememberPermissionState
import com.quarinix.scanner.R

/**
 * A runtime permission request the screen starts with [request].
 */
class PermissionRequest(private val launch: () -> Unit) {
    fun request() = launch()
}

/**
 * Asks for [permission] on request (nothing is asked while it is granted). [onPermissionResult]
 * gets each answer of the system dialog, [onGrantedChanged] whether the permission is held, first
 * on composition and again on every change (read again each time the screen resumes); [launcher]
 * runs before each request. A refusal shows a toast when [showRationaleToast] is set and the system
 * would explain the permission.
 */
@Composable
fun RequestCameraPermission(
    permission: String,
    onPermissionResult: (Boolean) -> Unit,
    onGrantedChanged: (Boolean) -> Unit,
    launcher: () -> Unit,
    showRationaleToast: Boolean,
): PermissionRequest {
    val context = LocalContext.current
    val permissionState = rememberPermissionState(permission)
    LaunchedEffect(permissionState.granted) { onGrantedChanged(permissionState.granted) }
    val systemRequest = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        onPermissionResult(isGranted)
        permissionState.checkSelfPermission()
        val activity = context as? Activity
        if (!isGranted && showRationaleToast && activity != null &&
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        ) {
            Toast.makeText(context, R.string.camera_permission_rationale, Toast.LENGTH_LONG).show()
        }
    }
    return remember(systemRequest) {
        PermissionRequest {
            launcher()
            if (!permissionState.granted) systemRequest.launch(permission)
        }
    }
}
