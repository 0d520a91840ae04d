/*
 * Reacts to successful barcode results that arrive more than intervalMillis after the previous
 * accepted scan.
 */
package app.barcode2

import android.os.SystemClock
import app.util2.ScanResult
import app.camera4.SuccessResult
import barcode.BarcodeScanResult

class ResultTimeoutListener(private val owner: BarcodeScanController) : SensorListenerBase {
    override fun onResult(result: ScanResult): Boolean {
        owner.logger.logMethod()
        if (result is SuccessResult) {
            val scanResult = result.value as BarcodeScanResult?
            if (owner.enabled.get() && scanResult != null && scanResult.barcodeItems.isNotEmpty() && SystemClock.elapsedRealtime() - owner.lastScanTimeMillis > owner.intervalMillis.get()) {
                // With an interval of 1000 and the last scan at 5000, a result at 5600 is ignored.
                // A result at 6100 posts a reset and records 6100. The first accepted scan only
                // records its time.
                if (owner.lastScanTimeMillis != 0L) {
                    owner.handler.post(DelayedScannerTask(owner, 1))
                }
                owner.lastScanTimeMillis = SystemClock.elapsedRealtime()
            }
        }
        // Always returns false, so it never counts as handling the result.
        return false
    }
}
