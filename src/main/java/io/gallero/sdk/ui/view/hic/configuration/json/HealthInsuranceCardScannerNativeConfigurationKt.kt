package io.gallero.sdk.ui.view.hic.configuration.json

import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam.CancelButtonIcon
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeParam.RecognitionParameters

/**
 * An iterator for all [HealthInsuranceCardScannerNativeConfiguration] fields.
 */
internal fun HealthInsuranceCardScannerNativeConfiguration.getIterator(): List<HealthInsuranceCardScannerNativeParam> = listOfNotNull(
    cancelButtonIcon?.let { CancelButtonIcon(it) },
    recognizerParameters?.let { RecognitionParameters(it) }
)
