/*
 * Processes one preview frame. From the rotation it works out the preview's size on the frame
 * plane, then the preview-to-frame mapping for the view's preview mode and the finder rectangle
 * from the overlay. It then offers a Frame to the enabled frame handlers in order until one
 * consumes it. availableFrameCount is decremented both on the normal path and on the early return
 * taken when the finder does not fit.
 */
package app.camera3

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import app.camera.pipeline.FrameAnalyzer
import app.camera4.CameraPreviewMode
import app.camera4.Frame
import io.gallero.sdk.ui.camera.GalleroCameraXView

class PreviewFrameDispatcher(
    private val rotation: Int,
    private val frameWidth: Int,
    private val frameHeight: Int,
    private val cameraView: GalleroCameraXView,
    private val frameCallbacks: FrameAnalyzer,
    private val frameData: ByteArray,
) : Runnable {
    override fun run() {
        with(cameraView) {
            with(frameCallbacks) {
                RectF(0f, 0f, 1f, 1f)
                val rotation = this@PreviewFrameDispatcher.rotation
                val previewWidthOnFramePlane: Int
                val previewHeightOnFramePlane: Int
                // At 0 or 180 degrees the longer side becomes the width, otherwise the shorter one
                // does: a 480x640 frame gives 640x480 at rotation 0 and 480x640 at rotation 90.
                if (rotation == 0 || rotation == 180) {
                    previewWidthOnFramePlane = if (frameWidth < frameHeight) frameHeight else frameWidth
                    previewHeightOnFramePlane = if (frameWidth < frameHeight) frameWidth else frameHeight
                } else {
                    previewWidthOnFramePlane = if (frameWidth > frameHeight) frameHeight else frameWidth
                    previewHeightOnFramePlane = if (frameWidth > frameHeight) frameWidth else frameHeight
                }
                // The result is used as fractions of the preview size, since it is multiplied by
                // that size below; null means there is no finder rectangle.
                val overlayRect = GalleroCameraXView.y(
                    cameraView,
                    previewWidthOnFramePlane,
                    previewHeightOnFramePlane,
                    c1,
                )
                // FIT_IN maps the whole frame. Any other mode scales the frame by the larger of
                // the two view-to-frame ratios and splits the overflow equally on both sides.
                val pvMapping: RectF = if (c1 == CameraPreviewMode.FIT_IN) {
                    RectF(0f, 0f, 1f, 1f)
                } else {
                    val pvWidthOnDeviceView = measuredWidth
                    val pvHeightOnDeviceView = measuredHeight
                    val heightRatio = pvHeightOnDeviceView / previewHeightOnFramePlane.toDouble()
                    val widthRatio = pvWidthOnDeviceView / previewWidthOnFramePlane.toDouble()
                    val pvWidthOnFramePlane: Int
                    val pvHeightOnFramePlane: Int
                    // A 1080x1920 view over a 480x640 plane gives heightRatio 3.0 and widthRatio
                    // 2.25, so the scaled size is 1440x1920 and offsetX is 180. The mapping is
                    // then 0.125, 0, 0.875, 1.
                    if (heightRatio > widthRatio) {
                        pvWidthOnFramePlane = (previewWidthOnFramePlane * heightRatio).toInt()
                        pvHeightOnFramePlane = pvHeightOnDeviceView
                    } else {
                        pvHeightOnFramePlane = (previewHeightOnFramePlane * widthRatio).toInt()
                        pvWidthOnFramePlane = pvWidthOnDeviceView
                    }
                    val pvOffsetXOnPvDeviceView = (pvWidthOnFramePlane - pvWidthOnDeviceView) / 2
                    val pvOffsetYOnPvDeviceView = (pvHeightOnFramePlane - pvHeightOnDeviceView) / 2
                    // Offsets are divided by the scaled size, so the edges are fractions, and each
                    // edge goes through r first.
                    RectF(
                        GalleroCameraXView.r(pvOffsetXOnPvDeviceView / pvWidthOnFramePlane.toFloat()),
                        GalleroCameraXView.r(pvOffsetYOnPvDeviceView / pvHeightOnFramePlane.toFloat()),
                        GalleroCameraXView.r((pvWidthOnFramePlane - pvOffsetXOnPvDeviceView) / pvWidthOnFramePlane.toFloat()),
                        GalleroCameraXView.r((pvHeightOnFramePlane - pvOffsetYOnPvDeviceView) / pvHeightOnFramePlane.toFloat()),
                    )
                }
                val finderRect = overlayRect?.let {
                    // Fractions become pixels by truncation: a left of 0.1 on a 640-wide plane is
                    // 64.
                    val rectOnFramePlane = Rect(
                        (it.left * previewWidthOnFramePlane).toInt(),
                        (it.top * previewHeightOnFramePlane).toInt(),
                        (it.right * previewWidthOnFramePlane).toInt(),
                        (it.bottom * previewHeightOnFramePlane).toInt(),
                    )
                    // An edge outside the plane or an empty rectangle drops the frame. The frame
                    // is logged, the count is released and no handler sees it.
                    if (rectOnFramePlane.left < 0 || rectOnFramePlane.left > previewWidthOnFramePlane ||
                        rectOnFramePlane.top < 0 || rectOnFramePlane.top > previewHeightOnFramePlane ||
                        rectOnFramePlane.right < 0 || rectOnFramePlane.right > previewWidthOnFramePlane ||
                        rectOnFramePlane.bottom < 0 || rectOnFramePlane.bottom > previewHeightOnFramePlane ||
                        rectOnFramePlane.width() <= 0 || rectOnFramePlane.height() <= 0
                    ) {
                        B0.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                        availableFrameCount.decrementAndGet()
                        return
                    }
                    // h1 keeps the overlay corners as fractions, clockwise from the top left; it
                    // is emptied when there is no overlay.
                    h1 = listOf(
                        PointF(it.left, it.top), // TL
                        PointF(it.right, it.top), // TR
                        PointF(it.right, it.bottom), // BR
                        PointF(it.left, it.bottom), // BL
                    )
                    rectOnFramePlane
                } ?: run {
                    h1 = emptyList()
                    null
                }
                // Once an enabled handler has consumed the frame, the remaining handlers are skipped.
                frameHandlers.fold(false) { result, frameHandlers ->
                    result ||
                        if (!frameHandlers.isEnabled) {
                            // A disabled handler counts as not having consumed the frame.
                            false
                        } else {
                            // Every handler gets the same byte array and the frame's own width,
                            // height and rotation, not the rotated preview size.
                            frameHandlers.handleFrame(
                                Frame(
                                    data = frameData,
                                    width = frameWidth,
                                    height = frameHeight,
                                    rotation = rotation,
                                    finderRect = finderRect,
                                    pvMapping = pvMapping,
                                    focusIndicatorInset = f1,
                                    focusIndicatorRadius = g1,
                                ),
                            )
                        }
                }
                // The count is released whether or not a handler consumed the frame.
                availableFrameCount.decrementAndGet()
            }
        }
    }
}
