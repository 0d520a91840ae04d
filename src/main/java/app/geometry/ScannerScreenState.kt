/*
 * Holds one immutable snapshot of what the scanner screen shows and which switches are on; as a
 * data class it compares by value, and copy() gives a changed snapshot.
 */
package app.geometry

import android.net.Uri
import app.camera2.CameraSettingState
import app.dialog.DeleteDialogState

data class ScannerScreenState(
    val isCameraActive: Boolean,
    val isControlEnabled: Boolean,
    val isAutoCaptureEnabled: Boolean,
    val isFlashEnabled: Boolean,
    val photoCount: String?,
    val previewUri: Uri?,
    val statusHint: String?,
    val deleteDialogState: DeleteDialogState?,
    val hasCameraPermission: Boolean,
    val cameraSettings: CameraSettingState?
)
