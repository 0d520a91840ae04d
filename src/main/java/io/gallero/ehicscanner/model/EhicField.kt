/*
 * Holds one recognized EHIC field (its type, text and confidence) and makes it Parcelable. The Int
 * constructor turns a numeric type code into the enum through ehicFieldTypeFromInt. Parcelling
 * writes the type's enum name, then the value, then the confidence. CREATOR reads them back in
 * that same order.
 */
package io.gallero.ehicscanner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Data representation of the individual EHIC card result item
 *
 * @property type type of field
 * @property value value of field
 * @property confidence confidence of field
 */
data class EhicField(val type: EhicFieldType, val value: String, val confidence: Double) : Parcelable {

    constructor(type: Int, value: String, confidence: Double) : this(ehicFieldTypeFromInt(type), value, confidence)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(value)
        parcel.writeDouble(confidence)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EhicField> = object : Parcelable.Creator<EhicField> {

            // Reads must follow the order used by writeToParcel; the non-null assertions throw if
            // a string slot reads back null.
            override fun createFromParcel(parcel: Parcel) = EhicField(
                type = EhicFieldType.valueOf(parcel.readString()!!),
                value = parcel.readString()!!,
                confidence = parcel.readDouble()
            )

            override fun newArray(size: Int): Array<EhicField?> = arrayOfNulls(size)
        }

        @JvmStatic
        private fun ehicFieldTypeFromInt(value: Int): EhicFieldType {
            // Codes 0 to 8 follow the declaration order of EhicFieldType; any other code, such as
            // -1 or 9, falls back to SURNAME.
            return when(value) {
                0 -> EhicFieldType.SURNAME
                1 -> EhicFieldType.GIVEN_NAME
                2 -> EhicFieldType.DATE_OF_BIRTH
                3 -> EhicFieldType.PERSONAL_IDENTIFICATION_NUMBER
                4 -> EhicFieldType.INSTITUTION_NUMBER
                5 -> EhicFieldType.INSTITUTION_NAME
                6 -> EhicFieldType.CARD_NUMBER
                7 -> EhicFieldType.CARD_EXPIRATION_DATE
                8 -> EhicFieldType.COUNTRY
                else -> EhicFieldType.SURNAME
            }
        }
    }
}
