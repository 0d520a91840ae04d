/*
 * Plays the bleep sound, then finishes the scanner activity with a RESULT_OK intent that holds the
 * scan result and any image paths.
 */
package app.barcode.scanning

import android.app.Activity.RESULT_OK
import android.content.Intent
import barcode.BarcodeScanResult
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

// Coroutine that plays the bleep sound and returns a RESULT_OK intent.
class ReturnResultCoroutine(
    private val activity: BarcodeScannerActivity,
    private val result: BarcodeScanResult,
    private val imagePath: String?,
    private val previewFramePath: String?,
) {
    suspend fun run() {
        activity.soundController.playBleepSound()

        val intent = Intent().apply {
            putExtra("rtuResult", result)
            // A null path adds no extra, so the receiver sees a missing key rather than a null
            // value.
            imagePath?.let { putExtra("scannedBarcodeImagePath", it) }
            previewFramePath?.let { putExtra("scannedBarcodePreviewFramePath", it) }
        }
        // The result is set before finish so that it reaches the caller.
        activity.setResult(RESULT_OK, intent)
        activity.finish()
    }
}
