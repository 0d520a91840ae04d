/*
 * Turns a scanner event into the activity's result. run picks the event type by kind and launches
 * ReturnResultCoroutine in the activity's lifecycle scope, so the work ends with the activity.
 */
package app.barcode.scanning

import androidx.lifecycle.lifecycleScope
import barcode.BarcodeScanResult
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import kotlinx.coroutines.launch
import app.savedstate.ScannerEvent

// Runnable that turns a ScannerEvent into the activity's result and finishes the activity.
class ScanEventTask(
    private val activity: BarcodeScannerActivity,
    private val event: ScannerEvent,
    private val kind: Int, // 0 = BarcodeScanned, otherwise BarcodesSelected
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // If kind does not match the event's real type, this cast throws
                // ClassCastException.
                val e = event as BarcodeScanned
                activity.lifecycleScope.launch {
                    ReturnResultCoroutine(activity, e.result, e.barcodeImagePath, e.barcodePreviewFramePath).run()
                }
            }
            else -> {
                val e = event as BarcodesSelected
                activity.lifecycleScope.launch {
                    // The selected barcodes are wrapped in a new BarcodeScanResult, and no image
                    // paths are passed.
                    ReturnResultCoroutine(activity, BarcodeScanResult(e.selected), null, null).run()
                }
            }
        }
    }
}
