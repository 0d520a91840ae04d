/*
 * Lets a frame processor run without a real decoder.
 */
package app.barcode2

import android.graphics.Rect
import barcode.BarcodeScanResult
import features.DetectionFeature
import io.gallero.sap.SapManager
import settings.ConfigMutator

// Never detects barcodes; it only queries the SAP manager for the barcode feature.
class SapOnlyBarcodeDetector(private val sapManager: SapManager?) : FrameDecoder {
    /**
     * Config changes are dropped, since nothing here uses a config.
     */
    override fun setCallback(mutatingFunc: ConfigMutator) {
        // ignore
    }

    override fun decodeFrame(
        width: Int,
        nv21: ByteArray,
        height: Int,
        rotation: Int
    ): BarcodeScanResult? {
        // The call is skipped when no manager was given; its answer is discarded and no result is
        // produced.
        sapManager?.a(DetectionFeature.Barcode)
        return null
    }

    override fun decodeRegion(
        nv21: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        croppingRect: Rect?
    ): BarcodeScanResult? {
        sapManager?.a(DetectionFeature.Barcode)
        return null
    }
}
