/*
 * Holds the scanner screen's camera, control, auto-capture, flash, detection, photo count,
 * preview, delete and permission state. It writes everything to a Parcel field by field in
 * declaration order, so any reader has to follow that same order.
 */
package app.camera2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import document.SimpleDeleteState
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import app.parcel.ParcelCreator

data class ScannerState(
    val isCameraActive: Boolean,
    val isControlEnabled: Boolean,
    val isAutoCaptureEnabled: Boolean,
    val isAutoCaptureIgnored: Boolean,
    val isFlashEnabled: Boolean,
    val detectionStatus: DocumentDetectionStatus,
    val photoCount: Int,
    val latestImagePreviewUri: Uri?,
    val deleteState: SimpleDeleteState,
    val hasCameraPermission: Boolean,
    val cameraSettings: CameraSettingState?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is encoded as an int, 1 for true and 0 for false.
        dest.writeInt(if (isCameraActive) 1 else 0)
        dest.writeInt(if (isControlEnabled) 1 else 0)
        dest.writeInt(if (isAutoCaptureEnabled) 1 else 0)
        dest.writeInt(if (isAutoCaptureIgnored) 1 else 0)
        dest.writeInt(if (isFlashEnabled) 1 else 0)
        // Detection status is stored by enum name.
        dest.writeString(detectionStatus.name)
        dest.writeInt(photoCount)
        // writeParcelable also accepts a null Uri when there is no preview yet.
        dest.writeParcelable(latestImagePreviewUri, flags)
        dest.writeParcelable(deleteState, flags)
        dest.writeInt(if (hasCameraPermission) 1 else 0)
        // Optional camera settings get a presence int: 1 followed by their own fields written
        // inline, or only 0 when null.
        cameraSettings?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannerState> = ParcelCreator(6)
    }
}
