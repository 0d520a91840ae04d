package app.support

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat

/**
 * One runtime permission as [rememberPermissionState] keeps it: whether it is held (read again by
 * [checkSelfPermission]) and the launcher that asks for it while the composition holds one.
 */
class PermissionState(val permission: String, private val context: Context, val activity: Activity) {
    var granted by mutableStateOf(isGranted())
        private set

    var launcher: ActivityResultLauncher<String>? = null

    fun checkSelfPermission() {
        granted = isGranted()
    }

    private fun isGranted() = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
