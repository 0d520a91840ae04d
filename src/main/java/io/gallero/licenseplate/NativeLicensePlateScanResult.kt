/*
 * Value type returned by the native plate scan, with a country code, strings, confidence,
 * validation flag and nullable cropped Bitmap.
 */
package io.gallero.licenseplate

import android.graphics.Bitmap

data class NativeLicensePlateScanResult(
    val countryCode: String,
    val licensePlate: String,
    val rawString: String,
    val confidenceValue: Double,
    val validationSuccessful: Boolean,
    val croppedImage: Bitmap?,
)
