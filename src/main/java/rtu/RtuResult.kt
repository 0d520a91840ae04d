package rtu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A recognized licence plate as the licence plate screen returns it. */
@Parcelize
data class RtuResult(
    val rawResult: String,
    val countryCode: String,
    val licensePlate: String,
    val confidence: Double,
) : Parcelable
