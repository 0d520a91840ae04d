/*
 * Handles each scan result in one of two ways, chosen by kind. Kind 0 treats the layout as a
 * polygons view and keeps a map from barcode items to expiry times. It then posts the items that
 * have not yet expired for drawing on the UI thread. Any other kind treats the layout as a camera
 * view and launches a pending-result check in its view model's scope.
 */
package app.barcode.ui

import androidx.lifecycle.viewModelScope
import app.barcode.scanning.CheckPendingResultCoroutine
import app.barcode2.SensorListenerBase
import app.util2.ScanResult
import app.camera4.SuccessResult
import barcode.BarcodeScanResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import android.widget.FrameLayout
import kotlinx.coroutines.launch

internal class BarcodeResultListener(private val layout: FrameLayout, private val kind: Int) : SensorListenerBase {

    override fun onResult(result: ScanResult): Boolean {
        when (kind) {
            0 -> {
                val view = layout as BarcodePolygonsView
                // Runs only once the frame size is known and for a success result; otherwise the
                // result is ignored.
                if (view.frameWidth != 0 && view.frameHeight != 0 && result is SuccessResult) {
                    view.viewHelper.rotation = view.frameOrientation.toFloat()
                    val barcodeItems = (result.value as BarcodeScanResult?)?.barcodeItems ?: emptyList()
                    val now = System.currentTimeMillis()

                    // Keys that match a new item by format and text are removed before the new
                    // items are added, so the latest item object replaces the old key.
                    view.barcodeExpiry.keys.removeAll { key ->
                        barcodeItems.any { it.format == key.format && it.text == key.text }
                    }

                    barcodeItems.forEach {
                        // Each seen item stays for 700 ms. Seen at 1000, it is kept until 1700 and
                        // is dropped on a frame at 1800 that no longer contains it.
                        view.barcodeExpiry[it] = now + 700
                    }
                    view.barcodeExpiry.entries.removeAll { it.value < now }
                    // The keys are copied into a list so that the posted UI task works on a fixed
                    // snapshot.
                    val barcodeItems2 = view.barcodeExpiry.keys.toList()
                    view.post { view.showBarcodes(barcodeItems2) }
                }
            }

            else -> {
                val root = layout as BarcodeCameraView
                val viewModel = root.viewModel
                viewModel.viewModelScope.launch { CheckPendingResultCoroutine(viewModel, result).run() }
            }
        }

        // The result is always reported as not consumed.
        return false
    }
}
