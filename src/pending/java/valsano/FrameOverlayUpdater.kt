package valsano

import android.graphics.Rect
import android.widget.FrameLayout
import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import app.camera4.Frame
import app.camera4.ConditionalFrameHandler

class FrameOverlayUpdater(val layout: FrameLayout, val kind: Int) : ConditionalFrameHandler() {
    // kind:
    // 0: passes the frame size and orientation to the TextDataCameraView
    // 1: BarcodePolygonsStaticView, nothing is stored
    // else: stores the frame size, orientation and finder rect in the BarcodePolygonsView
    override fun handleFrame(previewFrame: Frame): Boolean {
        when (kind) {
            0 -> {
                // Kind 0 passes only size and orientation; the finder rect is not forwarded.
                val view = layout as TextDataCameraView
                view.binding.h.setFrameWidth(previewFrame.width)
                view.binding.h.setFrameHeight(previewFrame.height)
                view.binding.h.setFrameOrientation(previewFrame.frameOrientation)
            }
            1 -> {
                layout as BarcodePolygonsStaticView
                if (previewFrame.finderRect == null) {
                    Rect()
                }
            }
            else -> {
                val view = layout as BarcodePolygonsView
                view.i = previewFrame.width
                view.v = previewFrame.height
                view.g = previewFrame.frameOrientation
                // A missing finder rect becomes an empty Rect, so h is never null.
                view.h = previewFrame.finderRect ?: Rect()
            }
        }
        // Every kind returns false.
        return false
    }

}
