package app.camera3

import android.view.ScaleGestureDetector
import android.view.ViewGroup
import app.camera4.AutoFocusCameraView
import app.camera4.ScaleRunnable
import io.gallero.sdk.ui.camera.GalleroCameraXView

class PinchZoomListener(
    private val target: ViewGroup,
    private val mode: Int,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Mode 0 casts the target to GalleroCameraXView and any other mode to AutoFocusCameraView. A
     * target of the other type throws.
     */
    override fun onScale(detector: ScaleGestureDetector) =
        if (mode == 0) {
            with(target as GalleroCameraXView) {
                camera?.let { camera ->
                    val zoomState = camera.cameraInfo.zoomState.value
                    val zoomRatio = zoomState?.zoomRatio ?: 1f
                    val scaleFactor = detector.scaleFactor

                    // Skips when the ratio already sits at a bound and the pinch pushes further
                    // past it, or when the scale is exactly 1.
                    val shouldSkip = (zoomRatio <= (zoomState?.minZoomRatio ?: 1f) && scaleFactor < 1) ||
                        (zoomRatio >= (zoomState?.maxZoomRatio ?: 1f) && scaleFactor > 1) ||
                        scaleFactor == 1f

                    // A ratio of 2.0 with scale 1.1 requests 2.2, which the view clamps to the
                    // tighter of the camera's and its physical zoom range's bounds.
                    if (!shouldSkip) {
                        setPhysicalZoom(zoomRatio * scaleFactor)
                    }
                }
                // The gesture is always reported as handled, even when no zoom was applied.
                true
            }
        } else {
            with(target as AutoFocusCameraView) {
                handler?.post(ScaleRunnable(this, detector.scaleFactor))
                true
            }
        }
}
