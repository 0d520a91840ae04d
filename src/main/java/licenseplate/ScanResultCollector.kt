/*
 * Translates one scan result into events on the view model's pipeline: a valid plate read becomes
 * a LicensePlateScanned event, a failure becomes ScanFrontEvent, and other results are ignored.
 */
package licenseplate

import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.util2.ScanResult
import app.savedstate.ScanFrontEvent
import kotlinx.coroutines.CoroutineScope
import app.licenseplate.LicensePlateScanResult
import rtu.RtuResult

internal class ScanResultCollector(
    private val resultState: ScanResult,
    private val viewModel: LicensePlateViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        resultState.run {
            when (this) {
                is SuccessResult -> {
                    // A success only counts when the value is a non-null plate that passed
                    // validation and has a non-blank raw string; otherwise nothing is sent and
                    // isRecognizing keeps its value.
                    val licensePlate = value as LicensePlateScanResult?
                    if (licensePlate != null && licensePlate.validationSuccessful && licensePlate.rawString.isNotBlank()) {
                        viewModel.isRecognizing.value = true
                        val result = RtuResult(
                            rawResult = licensePlate.rawString,
                            countryCode = licensePlate.countryCode,
                            licensePlate = licensePlate.licensePlate,
                            confidence = licensePlate.confidenceValue,
                        )
                        viewModel.pipeline.send(LicensePlateScanned(result))
                    }
                }
                is FailureResult -> {
                    // A failure clears isRecognizing before the event is sent.
                    viewModel.isRecognizing.value = false
                    viewModel.pipeline.send(ScanFrontEvent)
                }
                else -> {}
            }
        }
    }
}
