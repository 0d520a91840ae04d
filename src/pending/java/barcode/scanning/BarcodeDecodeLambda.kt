package barcode.scanning

import io.gallero.barcodescanner.BarcodeScanner
import kotlin.jvm.internal.Lambda

private class BarcodeDecodeLambda(
    private val scanner: BarcodeScanner,
    private val bytes: ByteArray,
    private val width: Int,
    private val height: Int,
    private val rotation: Int,
) : Lambda<DocumentDetectionAndParsingResult>(1), Function1<Long, DocumentDetectionAndParsingResult> {
    /**
     * Fixed at true, so invoke always takes the first branch.
     */
    private val startDetection: Boolean = true

    override fun invoke(handle: Long): DocumentDetectionAndParsingResult {
        if (startDetection)  {
            BarcodeScanner.h(scanner, handle)
        } else {
            BarcodeScanner.i(scanner, handle)
        }
        return BarcodeScanner.f(
            scanner,
            handle,
            bytes,
            width , height ,
            if (scanner.f.coreEngineMode == CoreEngineMode.NEXT_GEN) 0 else rotation
        )
    }
}
