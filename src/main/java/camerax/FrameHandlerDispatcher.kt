package camerax

import android.graphics.Rect
import android.graphics.RectF
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.camera4.CameraPreviewMode
import app.camera4.ConditionalFrameHandler
import app.camera4.Frame
import io.gallero.sdk.ui.camera.GalleroCameraXView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The CameraX analyzer of a GalleroCameraXView: hands each analysis frame, as NV21 bytes with its
 * rotation, the finder's area and the part the preview shows, to the view's enabled frame handlers.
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
            // The finder overlay's area in pixels of the upright frame (null without a visible
            // finder), and the part of the upright frame the preview shows, 0..1.
            val rotation = it.imageInfo.rotationDegrees
            val width = if (rotation % 180 == 0) it.width else it.height
            val height = if (rotation % 180 == 0) it.height else it.width
            val finderRect = view.calculateFinderRect(width, height)?.let { r -> Rect((r.left * width).toInt(), (r.top * height).toInt(), (r.right * width).toInt(), (r.bottom * height).toInt()) }
            val frame = Frame(nv21(it), it.width, it.height, rotation, finderRect, visibleRect(width, height), 0, 0)
            handlers.forEach { handler -> handler.runIfEnabled { handler.handleFrame(frame) } }
        }
    }

    /**
     * FIT_IN shows the whole frame. Otherwise the frame is scaled to fill the view and cropped on
     * one axis: a 480x640 frame in a 480x1280 view is scaled to 960x1280, showing 0.25..0.75 of
     * its width.
     */
    private fun visibleRect(width: Int, height: Int): RectF {
        if (view.previewMode == CameraPreviewMode.FIT_IN) return RectF(0f, 0f, 1f, 1f)
        val heightRatio = view.measuredHeight / height.toDouble()
        val widthRatio = view.measuredWidth / width.toDouble()
        val scaledWidth = if (heightRatio > widthRatio) (width * heightRatio).toInt() else view.measuredWidth
        val scaledHeight = if (heightRatio > widthRatio) view.measuredHeight else (height * widthRatio).toInt()
        val offsetX = (scaledWidth - view.measuredWidth) / 2
        val offsetY = (scaledHeight - view.measuredHeight) / 2
        return RectF(
            offsetX / scaledWidth.toFloat(), offsetY / scaledHeight.toFloat(),
            (scaledWidth - offsetX) / scaledWidth.toFloat(), (scaledHeight - offsetY) / scaledHeight.toFloat(),
        )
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
