/*
 * Holds one recognized patient-info field: its kind, its text and a confidence value. As a data
 * class, it compares equal and hashes by all three values. An integer-code constructor maps the
 * kind through patientInfoFieldTypeFromInt. Parceling writes the kind's enum name, then the text,
 * then the double, and CREATOR reads them back in that order.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable

data class McPatientInfoField(
    val patientInfoFieldType: McPatientInfoFieldType,
    val value: String,
    val confidenceValue: Double
) : Parcelable {

    /**
     * Any code outside 0 to 10 yields Undefined, so an unexpected code never throws here.
     */
    constructor(patientInfoFieldType: Int, value: String, confidenceValue: Double) : this(
        patientInfoFieldTypeFromInt(patientInfoFieldType),
        value,
        confidenceValue
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The kind is written by name rather than ordinal, so reading requires the same enum
        // constant name on the other side.
        parcel.writeString(patientInfoFieldType.name)
        parcel.writeString(value)
        parcel.writeDouble(confidenceValue)
    }

    companion object {
        /**
         * Codes 0 to 10 follow McPatientInfoFieldType's declaration order, so each code equals the
         * ordinal (5 gives Diagnose). Code 11, or any other value, falls to Undefined.
         */
        private fun patientInfoFieldTypeFromInt(intValue: Int): McPatientInfoFieldType {
            return when (intValue) {
                0 -> McPatientInfoFieldType.InsuranceProvider
                1 -> McPatientInfoFieldType.FirstName
                2 -> McPatientInfoFieldType.LastName
                3 -> McPatientInfoFieldType.AddressString1
                4 -> McPatientInfoFieldType.AddressString2
                5 -> McPatientInfoFieldType.Diagnose
                6 -> McPatientInfoFieldType.HealthInsuranceNumber
                7 -> McPatientInfoFieldType.InsuredPersonNumber
                8 -> McPatientInfoFieldType.Status
                9 -> McPatientInfoFieldType.PlaceOfOperationNumber
                10 -> McPatientInfoFieldType.DoctorNumber
                else -> McPatientInfoFieldType.Undefined
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<McPatientInfoField> {
            override fun createFromParcel(parcel: Parcel): McPatientInfoField {
                // The !! calls throw if either string is null, and valueOf throws on an unknown
                // type name.
                return McPatientInfoField(
                    patientInfoFieldType = McPatientInfoFieldType.valueOf(parcel.readString()!!),
                    value = parcel.readString()!!,
                    confidenceValue = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<McPatientInfoField?> = arrayOfNulls(size)
        }
    }
}
