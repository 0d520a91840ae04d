/*
 * Holds settings-overlay visibility, a detection status and score, and two optional accepted
 * scores, and writes them to a Parcel in declaration order.
 */
package app.camera2

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import app.parcel.ParcelCreator

data class CameraSettingState(
    val visibleSettingsOverlay: Boolean,
    val detectionStatus: DocumentDetectionStatus,
    val detectionScore: Float,
    val acceptedAngleScore: Float?,
    val acceptedSizeScore: Float?,
) : Parcelable {
    /**
     * No file descriptors or other special contents are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visibleSettingsOverlay) 1 else 0)
        // The status is written by enum name, so renaming a constant changes what gets parceled.
        dest.writeString(detectionStatus.name)
        dest.writeFloat(detectionScore)
        // Nullable floats go through writeFloatNull, so each one takes a presence int before its
        // value.
        dest.writeFloatNull(acceptedAngleScore)
        dest.writeFloatNull(acceptedSizeScore)
    }

    // Writes a presence flag, followed by the value when it is present.
    private fun Parcel.writeFloatNull(value: Float?) {
        if (value == null) writeInt(0)
        else {
            writeInt(1)
            writeFloat(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraSettingState> = ParcelCreator(5)
    }
}
