package valsano

import android.graphics.Rect
import android.widget.FrameLayout
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import app.camera4.Frame
import app.camera4.ConditionalFrameHandler

class FrameOverlayUpdater(val layout: FrameLayout, val kind: Int) : ConditionalFrameHandler() {
    // kind:
    // 0: passes the frame size and orientation to the TextDataCameraView
    // 1: BarcodePolygonsStaticView (pending), nothing is stored
    // else: stores the frame size, orientation and finder rect in the BarcodePolygonsView
    override fun handleFrame(previewFrame: Frame): Boolean {
        when (kind) {
            0 -> {
                // Kind 0 passes only size and orientation; the finder rect is not forwarded.
                val view = layout as TextDataCameraView
                view.binding.wordboxPreview.setFrameWidth(previewFrame.width)
                view.binding.wordboxPreview.setFrameHeight(previewFrame.height)
                view.binding.wordboxPreview.setFrameOrientation(previewFrame.frameOrientation)
            }
            1 -> {
            }
            else -> {
                val view = layout as BarcodePolygonsView
                view.frameWidth = previewFrame.width
                view.frameHeight = previewFrame.height
                view.frameOrientation = previewFrame.frameOrientation
                // A missing finder rect becomes an empty Rect, so finderRect is never null.
                view.finderRect = previewFrame.finderRect ?: Rect()
            }
        }
        // Every kind returns false.
        return false
    }

}
