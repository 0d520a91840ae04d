/*
 * Turns scanner events into activity actions. A finished scan returns its barcodes to the caller
 * and closes the activity, a DismissAction plays the bleep, and any other event is ignored.
 */
package app.barcode

import android.app.Activity
import android.content.Intent
import app.barcode.scanning.BarcodesScanFinished
import app.barcode.scanning.DismissAction
import app.savedstate.ScannerEvent
import barcode.BarcodeScanResult
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

internal suspend fun handleScanEvent(event: ScannerEvent, activity: BatchBarcodeScannerActivity) {
    when (event) {
        is BarcodesScanFinished -> {
            val intent = Intent()
            // The caller reads the result from the rtuResult extra.
            intent.putExtra("rtuResult", BarcodeScanResult(event.barcodes))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
        DismissAction.INSTANCE -> {
            activity.soundController.playBleepSound()
        }
        else -> {
        }
    }
}
