package camerax

import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera4.ConditionalFrameHandler
import app.camera4.Frame
import io.gallero.sdk.ui.camera.GalleroCameraXView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The CameraX analyzer of a GalleroCameraXView: hands each analysis frame, as NV21 bytes with its
 * rotation and the finder's area, to the view's enabled frame handlers.
 */
class FrameHandlerDispatcher(private val view: GalleroCameraXView) : ImageAnalysis.Analyzer {
    val handlers = CopyOnWriteArrayList<ConditionalFrameHandler>()

    fun addHandler(handler: ConditionalFrameHandler) {
        handlers.addIfAbsent(handler)
    }

    fun removeHandler(handler: ConditionalFrameHandler) {
        handlers.remove(handler)
    }

    override fun analyze(image: ImageProxy) {
        image.use {
            if (handlers.isEmpty()) return
            // The finder overlay's area as the display shows the frame: 0..1 of the upright frame
            // and in its pixels (null without a visible finder).
            val rotation = it.imageInfo.rotationDegrees
            val width = if (rotation % 180 == 0) it.width else it.height
            val height = if (rotation % 180 == 0) it.height else it.width
            val visibleRect = view.calculateFinderRect(width, height)
            val finderRect = visibleRect?.let { r -> Rect((r.left * width).toInt(), (r.top * height).toInt(), (r.right * width).toInt(), (r.bottom * height).toInt()) }
            val frame = Frame(nv21(it), it.width, it.height, rotation, finderRect, visibleRect, 0, 0)
            handlers.forEach { handler -> handler.runIfEnabled { handler.handleFrame(frame) } }
        }
    }

    /** The YUV_420_888 planes as NV21: the Y plane, then V and U interleaved. */
    private fun nv21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        val out = ByteArray(width * height * 3 / 2)
        val y = image.planes[0]
        var pos = 0
        for (row in 0 until height) {
            for (col in 0 until width) {
                out[pos++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
            }
        }
        val u = image.planes[1]
        val v = image.planes[2]
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                out[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                out[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        return out
    }
}
