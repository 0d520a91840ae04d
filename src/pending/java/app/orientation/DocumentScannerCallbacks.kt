/*
 * Routes orientation, finder-inset and polygon-visibility settings from three callback interfaces
 * onto child views of a single DocumentScannerView, and keeps no state of its own.
 */
package app.orientation

import android.view.View
import cameramode.CameraOrientationMode
import io.gallero.sdk.docdetection.ui.DocumentScannerView

/**
 * Forwards orientation, polygon and finder settings to a [DocumentScannerView].
 */
internal class DocumentScannerCallbacks(
    private val scannerView: DocumentScannerView,
) : OrientationCallback, CameraRunnable, ScannerViewCallback {

    /**
     * Each side, null included, goes unchanged to the finder view's setInsets.
     */
    override fun setPolygonCoordinates(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        scannerView.d.finderView.setInsets(left, top, right, bottom)
    }

    fun onCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        scannerView.apply {
            // Only PORTRAIT and LANDSCAPE lock the camera; any other mode does nothing, so an
            // earlier lock stays in place.
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> d.cameraView.lockToPortrait()
                CameraOrientationMode.LANDSCAPE -> d.cameraView.lockToLandscape()
                else -> {}
            }
        }
    }

    fun setPolygonVisible(visible: Boolean) {
        scannerView.apply {
            // GONE rather than INVISIBLE, so a hidden polygon also gives up its layout space.
            d.polygonView.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
