package io.gallero.vin

/**
 * Returned by NativeTorlaRix.scanNv21, which may also return null instead of a result.
 */
data class NativeVinScanResult(
        val rawString: String,
        val confidenceValue: Double,
        val validationSuccessful: Boolean
)
