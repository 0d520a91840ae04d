/*
 * Maps each LicensePlateType to its JSON scan strategy and back; both when blocks are exhaustive,
 * so the mapping is one to one in each direction.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import platescanner.LicensePlateType

fun LicensePlateType.toJson() = when (this) {
    LicensePlateType.LicensePlateClassic -> JsonLicensePlateScanStrategy.CLASSIC
    LicensePlateType.LicensePlateML -> JsonLicensePlateScanStrategy.ML_BASED
}

fun JsonLicensePlateScanStrategy.toSdk() = when (this) {
    JsonLicensePlateScanStrategy.CLASSIC -> LicensePlateType.LicensePlateClassic
    JsonLicensePlateScanStrategy.ML_BASED -> LicensePlateType.LicensePlateML
}
