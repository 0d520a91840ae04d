package io.gallero.mcscanner.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * This is the top level entity representing a scanned (recognized) medical certificate.
 */
@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
class MedicalCertificateRecognizerResultInfo(
    /**
     * This property is set to `true` if some useful information could be recognized,
     * and `false` otherwise.
     */
    @JvmField val recognitionSuccessful: Boolean,

    /**
     * A [PatientInfoBox] object containing information about all recognized fields in the
     * Patient Info Box.
     */
    @JvmField val patientInfoBox: PatientInfoBox,

    /**
     * A list of [CheckBox] objects for all recognized checkboxes.
     */
    @JvmField val checkboxes: List<CheckBox>,

    /**
     * A list of [DateRecord] objects for all recognized date fields.
     */
    @JvmField val dates: List<DateRecord>,

    /**
     * A [McFormType] representing the identified type of Medical Certificate.
     */
    @JvmField val mcFormType: McFormType)
    : Parcelable {

    /**
     * The cropped image, if one was passed in. It is not written to the parcel.
     */
    @JvmField
    var croppedImage: Bitmap? = null

    /**
     * Secondary constructor takes the form type as a raw int and also sets croppedImage, which the
     * primary constructor never does.
     */
    constructor(recognitionSuccessful: Boolean,
                patientInfoBox: PatientInfoBox,
                checkboxes: List<CheckBox>,
                dates : List<DateRecord>,
                mcFormType: Int,
                croppedImage: Bitmap?
    ) : this(recognitionSuccessful, patientInfoBox, checkboxes, dates, mcFormTypeFromInt(mcFormType)) {
        this.croppedImage = croppedImage
    }

    companion object {
        @JvmStatic
        private fun mcFormTypeFromInt(value: Int) : McFormType {
            // Codes 0 to 6 map in order, so 4 gives Form_21a. Any other value, including
            // negatives, gives Unknown instead of throwing.
            return when (value) {
                0 -> McFormType.Form_1a
                1 -> McFormType.Form_1b
                2 -> McFormType.Form_1c
                3 -> McFormType.Form_1d
                4 -> McFormType.Form_21a
                5 -> McFormType.Form_21a_back
                6 -> McFormType.Form_1b_Custom
                else -> McFormType.Unknown
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MedicalCertificateRecognizerResultInfo> = object : Parcelable.Creator<MedicalCertificateRecognizerResultInfo> {
            override fun createFromParcel(source: Parcel): MedicalCertificateRecognizerResultInfo {

                // Fields are read in exactly the order writeToParcel writes them, so both sides
                // must change together. croppedImage is not parceled and is always null on the
                // result. valueOf throws if the stored name matches no McFormType constant.
                return MedicalCertificateRecognizerResultInfo(
                    (source.readInt() != 0),
                    PatientInfoBox.CREATOR.createFromParcel(source),
                    (0 until source.readInt()).mapTo(ArrayList()) { CheckBox.CREATOR.createFromParcel(source) },
                    (0 until source.readInt()).mapTo(ArrayList()) { DateRecord.CREATOR.createFromParcel(source) },
                    McFormType.valueOf(source.readString()!!)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<MedicalCertificateRecognizerResultInfo>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Stored as 1 or 0. The reader treats any nonzero value as true.
        out.writeInt((if (recognitionSuccessful) 1 else 0))
        patientInfoBox.writeToParcel(out, flags)
        // Each list is written as its size followed by its items, so the reader knows how many to
        // read. An empty list writes only 0.
        out.writeInt(checkboxes.size)
        checkboxes.forEach { it.writeToParcel(out, flags) }
        out.writeInt(dates.size)
        dates.forEach { it.writeToParcel(out, flags) }

        // croppedImage is not written to the parcel
        out.writeString(mcFormType.name)
    }
}
