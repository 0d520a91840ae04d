/*
 * Names each recognizer parameter field; the matching getIterator returns those whose field is
 * non-null, in this enum order.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

/**
 * Marks the fields of [JsonHealthInsuranceCardRecognizerParameters].
 */
internal enum class HealthInsuranceCardRecognizerParametersParameter {
    AcceptedCountries,
    MinBirthYear,
    MaxBirthYear,
    MinExpirationYear,
    MaxExpirationYear,
    MaxCountryDetectionAttempts,
    MaxAccumulatedFrameCount,
    MinEqualFrameCount
}
