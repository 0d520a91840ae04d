package app.barcode.ui

import androidx.lifecycle.viewModelScope
import app.barcode.scanning.CheckPendingResultCoroutine
import app.barcode2.SensorListenerBase
import app.util2.ScanResult
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import android.widget.FrameLayout
import kotlinx.coroutines.launch

/**
 * The kind decides which layout type is expected. A layout of the other type makes the cast throw
 * ClassCastException.
 */
internal class BarcodeResultListener(private val layout: FrameLayout, private val kind: Int) : SensorListenerBase {

    override fun onResult(result: ScanResult): Boolean {
        when (kind) {
            0 -> {
                // WAITS: the polygon overlay (io.gallero.sdk.barcode.ui.BarcodePolygonsView, pending).
                // val view = layout as BarcodePolygonsView
                // // Runs only when i and v are nonzero and the result has the expected type;
                // // otherwise the frame is ignored.
                // if (view.i != 0 && view.v != 0 && result is app.camera4.B) {
                //     view.f.setRotation(view.g)
                //     val barcodeItems: Iterable<le.f> =
                //         (result.a as le.l?)?.a ?: emptyList()
                //     val now = System.currentTimeMillis()
                //
                //     view.c.entries.removeAll { it.key in barcodeItems }
                //
                //     // Each detected item gets an expiry 700 ms ahead, and expired entries are
                //     // pruned. An item seen at 1000 stays drawn until 1700 unless it is seen again.
                //     barcodeItems.forEach {
                //         view.c[it] = now + 700
                //     }
                //     view.c.entries.removeAll { it.value < now }
                //     val barcodeItems2 = view.c.keys.toList()
                //     view.post(io.sentry.android.core.q(view, 20, barcodeItems2))
                // }
            }

            else -> {
                val root = layout as BarcodeCameraView
                val viewModel = root.viewModel
                viewModel.viewModelScope.launch { CheckPendingResultCoroutine(viewModel, result).run() }
            }
        }

        // Always returns false, whichever branch ran.
        return false
    }
}
