package io.gallero.vin

/**
 * Sent as-is to native code; the default values are in NativeTorlaRix's companion object.
 */
data class NativeTorlaRixConfig(
        val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
        val maximumNumberOfAccumulatedFrames: Int,
        val ocrResolutionLimit: Int
)
