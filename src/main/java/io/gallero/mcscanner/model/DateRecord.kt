/*
 * Holds one recognized date string together with its kind and a confidence value. An integer-code
 * constructor maps the kind through dateRecordTypeFromInt. The Parcelable methods write and read
 * the string, the kind's enum name and the confidence in a fixed order.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable

class DateRecord(
    val dateString: String,
    val type: DateRecordType,
    var recognitionConfidenceValue: Double
) : Parcelable {

    constructor(dateString: String, dateRecordType: Int, recognitionConfidenceValue: Double) : this(
        dateString,
        dateRecordTypeFromInt(dateRecordType),
        recognitionConfidenceValue
    )

    override fun describeContents(): Int = 0

    /**
     * recognitionConfidenceValue is a var, so the parcel records whatever value it holds at the
     * moment of writing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateString)
        parcel.writeString(type.name)
        parcel.writeDouble(recognitionConfidenceValue)
    }

    companion object {
        /**
         * Codes 0 to 6 follow DateRecordType's declaration order, so each code equals the ordinal.
         * Any other value, such as -1 or 9, becomes DateRecordUndefined.
         */
        private fun dateRecordTypeFromInt(intValue: Int): DateRecordType {
            return when (intValue) {
                0 -> DateRecordType.DateRecordIncapableOfWorkSince
                1 -> DateRecordType.DateRecordIncapableOfWorkUntil
                2 -> DateRecordType.DateRecordDiagnosedOn
                3 -> DateRecordType.DateRecordDocumentDate
                4 -> DateRecordType.DateRecordBirthDate
                5 -> DateRecordType.DateRecordChildNeedsCareFrom
                6 -> DateRecordType.DateRecordChildNeedsCareUntil
                else -> DateRecordType.DateRecordUndefined
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DateRecord> {
            override fun createFromParcel(parcel: Parcel): DateRecord {
                // Reads the date string, the type name and the double in write order. valueOf
                // throws on an unrecognized name.
                return DateRecord(
                    dateString = parcel.readString()!!,
                    type = DateRecordType.valueOf(parcel.readString()!!),
                    recognitionConfidenceValue = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<DateRecord?> = arrayOfNulls(size)
        }
    }
}
