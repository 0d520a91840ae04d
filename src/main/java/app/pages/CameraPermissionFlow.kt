/*
 * Checks the camera permission once against the checker's context and emits a single Boolean,
 * which is true only when the result equals PERMISSION_GRANTED.
 */
package app.pages

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector

internal class CameraPermissionFlow(private val checker: CameraPermissionChecker) {
    suspend fun collect(collector: FlowCollector<Boolean>) {
        val hasPermission = ContextCompat.checkSelfPermission(
            checker.context,
            Manifest.permission.CAMERA
        )
        collector.emit(hasPermission == PackageManager.PERMISSION_GRANTED)
    }
}
