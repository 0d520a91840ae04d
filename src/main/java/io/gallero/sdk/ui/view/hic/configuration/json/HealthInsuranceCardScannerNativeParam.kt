/*
 * Sealed wrapper for scanner settings carried as native values: an integer cancel icon or prebuilt
 * EhicRecognizerParameters.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import ehic.EhicRecognizerParameters

sealed class HealthInsuranceCardScannerNativeParam {
    class CancelButtonIcon(val value: Int) : HealthInsuranceCardScannerNativeParam()
    class RecognitionParameters(val recognitionParameters: EhicRecognizerParameters) : HealthInsuranceCardScannerNativeParam()
}
