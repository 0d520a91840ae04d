package camerax

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera4.ConditionalFrameHandler
import app.camera4.Frame
import io.gallero.sdk.ui.camera.GalleroCameraXView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The CameraX analyzer of a GalleroCameraXView: hands each analysis frame, as NV21 bytes with its
 * rotation, to the view's enabled frame handlers.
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
            val frame = Frame(nv21(it), it.width, it.height, it.imageInfo.rotationDegrees, null, null, 0, 0)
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
