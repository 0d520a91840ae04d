package app.measurement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A VIN the VIN scanner read in a frame: its text, the recognition confidence, and whether it
 * passed the VIN validation.
 */
@Parcelize
data class Measurement(
    val vin: String,
    val details: Double,
    val isValid: Boolean,
) : Parcelable
