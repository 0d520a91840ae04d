/*
 * Bundles the recognized fields with a detection status and an optional debug bitmap. The
 * Int-status constructor maps a numeric code through ehicDetectionStatusFromInt, then sets
 * debugImage after the primary constructor has run. Parcelling writes the field count, each field
 * inline, and then the status name.
 */
package io.gallero.ehicscanner.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Bundled detection result storage of the EHIC scanner.
 *
 * @property fields List of {@link EhicField} recognized on scanned document.
 * @property debugImage optional debug image.
 */
data class EhicRecognitionResult(
    val fields: List<EhicField>,
    val status: EhicDetectionStatus,
) : Parcelable {

    /**
     * Declared in the body, so it takes no part in the data class's equals, hashCode, toString or
     * copy; it is not parcelled, so a result read from a Parcel has it null.
     */
    var debugImage: Bitmap? = null

    constructor(fields: List<EhicField>, status: Int, debugImage: Bitmap?) : this(
        fields = fields,
        status = ehicDetectionStatusFromInt(status),
    ) {
        this.debugImage = debugImage
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fields.size)
        fields.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(status.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EhicRecognitionResult> = object : Parcelable.Creator<EhicRecognitionResult> {

            override fun createFromParcel(parcel: Parcel): EhicRecognitionResult {
                val fields = mutableListOf<EhicField>().apply {
                    // The count written first tells how many fields to read; a count of 2 reads
                    // two EhicField records before the status string.
                    repeat(parcel.readInt()) { add(EhicField.CREATOR.createFromParcel(parcel)) }
                }
                return EhicRecognitionResult(
                    fields = fields,
                    status = EhicDetectionStatus.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<EhicRecognitionResult?> = arrayOfNulls(size)
        }

        @JvmStatic
        private fun ehicDetectionStatusFromInt(value: Int): EhicDetectionStatus {
            // Codes 0, 1 and 2 map to the three statuses in order; any other code becomes
            // FAILED_DETECTION.
            return when(value) {
                0 -> EhicDetectionStatus.SUCCESS
                1 -> EhicDetectionStatus.FAILED_DETECTION
                2 -> EhicDetectionStatus.INCOMPLETE_VALIDATION
                else -> EhicDetectionStatus.FAILED_DETECTION
            }
        }
    }
}
