/*
 * Holds the patient info fields and a contents flag, and writes them to a Parcel as a count, then
 * each field's own data, then the flag as an int. CREATOR reads them back in that same order.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A class representing the "Patient Info" box on the certificate.
 */
class PatientInfoBox(@JvmField val fields: List<McPatientInfoField>, @JvmField val hasContents: Boolean) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientInfoBox> = object : Parcelable.Creator<PatientInfoBox> {
            // The count is read first, so the field CREATOR runs exactly that many times, and a
            // count of zero gives an empty list.
            override fun createFromParcel(source: Parcel) = PatientInfoBox(
                    (0 until source.readInt()).mapTo(ArrayList(), { McPatientInfoField.CREATOR.createFromParcel(source) }),
                    source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<PatientInfoBox>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fields.size)
        fields.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (hasContents) 1 else 0)
    }
}
