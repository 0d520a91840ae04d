/*
 * Turns one frame result into a view model event: a valid, non-blank measurement sets isScanning
 * and sends VinScanned, a failure clears isScanning and sends ScanFrontEvent, and any other result
 * is ignored.
 */
package torlarix

import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.measurement.Measurement
import app.savedstate.ScanFrontEvent
import app.util2.ScanResult
import kotlinx.coroutines.CoroutineScope

/**
 * Turns a scan result into a scanner event
 */
class VinResultHandler(
    private val source: ScanResult,
    private val viewModel: TorlaRixViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (source is SuccessResult) {
            val result = source.value as Measurement?

            // Only a valid, non-blank VIN is reported
            val scannedVin = result?.run { if (isValid && vin.isNotBlank()) this else null }
            scannedVin?.let { scanned ->
                viewModel.isScanning.value = true
                // A new Measurement is built from the scanned fields, so the event holds its own
                // instance.
                viewModel.limiter.send(VinScanned(Measurement(scanned.vin, scanned.details, scanned.isValid)))
            }

        } else if (source is FailureResult) {
            viewModel.isScanning.value = false
            viewModel.limiter.send(ScanFrontEvent)
        }
    }
}
