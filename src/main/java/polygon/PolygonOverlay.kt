package polygon

import app.camera4.ConditionalFrameHandler
import app.camera4.DetectionHandler

/** A barcode overlay: the camera feeds its frame handler, the barcode detector its result handler. */
interface PolygonOverlay {
    fun getFrameHandler(): ConditionalFrameHandler

    fun getBarcodesResultHandler(): DetectionHandler
}
