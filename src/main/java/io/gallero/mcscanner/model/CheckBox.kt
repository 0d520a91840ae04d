/*
 * Holds one recognized checkbox: its type, whether it is marked, and a confidence value. The
 * secondary constructor accepts an integer type code and converts it with checkboxTypeFromInt. The
 * Parcelable methods write the type by enum name, the flag as an int and the confidence as a
 * double. CREATOR reads them back in that same order.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable

class CheckBox(
    val type: CheckBoxType,
    val hasContents: Boolean,
    val contentsValidationConfidenceValue: Double
) : Parcelable {

    /**
     * Any code outside 1 to 17, for example 0 or 18, yields McBoxUnknown rather than failing.
     */
    constructor(type: Int, hasContents: Boolean, contentsValidationConfidenceValue: Double) : this(
        checkboxTypeFromInt(type),
        hasContents,
        contentsValidationConfidenceValue
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is stored by enum name rather than by ordinal, so CREATOR's valueOf requires
        // that the name exist unchanged on the reading side, or it throws.
        parcel.writeString(type.name)
        // The Boolean travels as 1 or 0 and is restored with != 0, so any nonzero int reads back
        // as true.
        parcel.writeInt(if (hasContents) 1 else 0)
        parcel.writeDouble(contentsValidationConfidenceValue)
    }

    companion object {
        /**
         * Codes 1 to 17 follow CheckBoxType's declaration order, so each code equals the
         * constant's ordinal (14 gives McBoxSickPayWasClaimedNo, ordinal 14). Code 0 and any other
         * value fall to McBoxUnknown.
         */
        private fun checkboxTypeFromInt(intValue: Int): CheckBoxType {
            return when (intValue) {
                1 -> CheckBoxType.McBoxWorkAccident
                2 -> CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor
                3 -> CheckBoxType.McBoxInitialCertificate
                4 -> CheckBoxType.McBoxRenewedCertificate
                5 -> CheckBoxType.McBoxInsuredPayCase
                6 -> CheckBoxType.McBoxFinalCertificate
                7 -> CheckBoxType.McBoxRequiresCareYes
                8 -> CheckBoxType.McBoxRequiresCareNo
                9 -> CheckBoxType.McBoxAccidentYes
                10 -> CheckBoxType.McBoxAccidentNo
                11 -> CheckBoxType.McBoxOtherAccident
                12 -> CheckBoxType.McBoxEntitlementToContinuedPaymentYes
                13 -> CheckBoxType.McBoxEntitlementToContinuedPaymentNo
                14 -> CheckBoxType.McBoxSickPayWasClaimedNo
                15 -> CheckBoxType.McBoxSickPayWasClaimedYes
                16 -> CheckBoxType.McBoxSingleParentNo
                17 -> CheckBoxType.McBoxSingleParentYes
                else -> CheckBoxType.McBoxUnknown
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckBox> {
            override fun createFromParcel(parcel: Parcel): CheckBox {
                // The reads must mirror writeToParcel's order exactly. The !! throws if the stored
                // type string is null.
                return CheckBox(
                    type = CheckBoxType.valueOf(parcel.readString()!!),
                    hasContents = parcel.readInt() != 0,
                    contentsValidationConfidenceValue = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<CheckBox?> = arrayOfNulls(size)
        }
    }
}
