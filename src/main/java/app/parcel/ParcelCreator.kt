/*
 * Rebuilds the scanner's parcelled states field by field, reading in the exact order their classes
 * write them. ScannerState's reader calls back into a type-5 creator for its nested
 * CameraSettingState, so both readers must stay in step with their writers.
 */
package app.parcel

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.camera2.CameraSettingState
import app.camera2.ScannerState
import document.SimpleDeleteState
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

/**
 * Parcelable.Creator shared by the scanner's states; [type] says which one it reads, in the order
 * that class's writeToParcel writes: 5 is CameraSettingState, 6 is ScannerState.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator<T>(val type: Int) : Parcelable.Creator<T> {
    /**
     * The unchecked cast to T holds only when type matches the T this creator was made for; an
     * unknown type throws.
     */
    override fun createFromParcel(source: Parcel): T = when (type) {
        // Booleans arrive as ints, where nonzero is true, and the detection status arrives by its
        // enum name, so a name with no matching constant makes valueOf throw.
        5 -> CameraSettingState(
            source.readInt() != 0,
            DocumentDetectionStatus.valueOf(source.readString()!!),
            source.readFloat(),
            source.readFloatOrNull(),
            source.readFloatOrNull(),
        )
        6 -> ScannerState(
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            DocumentDetectionStatus.valueOf(source.readString()!!),
            source.readInt(),
            source.readParcelable(Uri::class.java.classLoader),
            source.readParcelable(SimpleDeleteState::class.java.classLoader)!!,
            source.readInt() != 0,
            // CameraSettingState is written inline after a presence flag.
            if (source.readInt() != 0) ParcelCreator<CameraSettingState>(5).createFromParcel(source) else null,
        )
        else -> throw IllegalArgumentException("Unknown parcel type $type")
    } as T

    /**
     * A nullable float is a presence int, followed by the value only when that int is nonzero.
     */
    private fun Parcel.readFloatOrNull(): Float? = if (readInt() != 0) readFloat() else null

    override fun newArray(size: Int): Array<T?> = when (type) {
        5 -> arrayOfNulls<CameraSettingState>(size)
        6 -> arrayOfNulls<ScannerState>(size)
        else -> throw IllegalArgumentException("Unknown parcel type $type")
    } as Array<T?>
}
