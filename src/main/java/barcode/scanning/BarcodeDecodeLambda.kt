/*
 * Wraps one whole-frame barcode recognition as a function of an engine handle: invoking it applies
 * the scanner's configured engine mode to that handle, then recognizes the stored image bytes at
 * their stored size.
 */
package barcode.scanning

import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import kotlin.jvm.internal.Lambda

internal class BarcodeDecodeLambda(
    private val scanner: BarcodeScanner,
    private val bytes: ByteArray,
    private val width: Int,
    private val height: Int,
    private val rotation: Int,
) : Lambda<BarcodeScannerResult>(1), Function1<Long, BarcodeScannerResult> {
    private val startDetection: Boolean = true

    override fun invoke(handle: Long): BarcodeScannerResult {
        if (startDetection)  {
            BarcodeScanner.setEngineModeFromConfig(scanner, handle)
        } else {
            BarcodeScanner.setLiveEngineModeFromConfig(scanner, handle)
        }
        // The rotation sent is 0 when the core engine mode is NEXT, and the stored rotation
        // otherwise.
        return with(BarcodeScanner) { scanner.recognizeDefault(
            handle,
            bytes,
            width , height ,
            if (scanner.config.coreEngineMode == CoreEngineMode.NEXT) 0 else rotation
        ) }
    }
}
