package app.barcode.ui

import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import android.widget.FrameLayout

/**
 * The kind decides which layout type is expected. A layout of the other type makes the cast throw
 * ClassCastException.
 */
internal class BarcodeResultListener(private val layout: FrameLayout, private val kind: Int) : je.g {

    override fun a(result: S6.m5): Boolean {
        when (kind) {
            0 -> {
                val view = layout as BarcodePolygonsView
                // Runs only when i and v are nonzero and the result has the expected type;
                // otherwise the frame is ignored.
                if (view.i != 0 && view.v != 0 && result is app.camera4.B) {
                    view.f.setRotation(view.g)
                    val barcodeItems: Iterable<le.f> =
                        (result.a as le.l?)?.a ?: emptyList()
                    val now = System.currentTimeMillis()

                    view.c.entries.removeAll { it.key in barcodeItems }

                    // Each detected item gets an expiry 700 ms ahead, and expired entries are
                    // pruned. An item seen at 1000 stays drawn until 1700 unless it is seen again.
                    barcodeItems.forEach {
                        view.c[it] = now + 700
                    }
                    view.c.entries.removeAll { it.value < now }
                    val barcodeItems2 = view.c.keys.toList()
                    view.post(io.sentry.android.core.q(view, 20, barcodeItems2))
                }
            }

            else -> {
                val root = layout as BarcodeCameraView
                val viewModel = root.a
                    ?: throw UninitializedPropertyAccessException("lateinit property viewModel has not been initialized")
                yh.I.A(androidx.lifecycle.f0.k(viewModel), null, null, zf.h(viewModel, result, null), 3)
            }
        }

        // Always returns false, whichever branch ran.
        return false
    }
}
