package controller

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.ui.BarcodeScannerView

/** The barcode scanner view's finder: its overlay sits in the view it wraps. */
class FinderController(val target: Any) {
    fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
        (target as BarcodeScannerView).binding.finderOverlay.setRequiredAspectRatios(aspectRatios)
    }
}
