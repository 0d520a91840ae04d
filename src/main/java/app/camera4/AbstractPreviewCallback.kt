/*
 * Forwards each frame to scanFrame with the orientation and preview flag packed into a
 * CaptureInfo, and drops the finder rectangle.
 */
package app.camera4

abstract class AbstractPreviewCallback : FrameListener {
    final override fun onFrame(image: ByteArray, orientation: Int, finderRect: List<*>, isPreview: Boolean) {
        scanFrame(image, CaptureInfo(orientation, isPreview))
    }

    abstract fun scanFrame(data: ByteArray, captureInfo: CaptureInfo)
}
