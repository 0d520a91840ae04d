package app.camera3

import android.view.ScaleGestureDetector
import android.view.ViewGroup
import app.camera4.AutoFocusCameraView
import app.camera4.ScaleRunnable
import io.gallero.sdk.ui.camera.GalleroCameraXView
import kotlin.math.max
import kotlin.math.min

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
                with(X0) {
                    if (this != null) {
                        with(c) {
                            val zoomRatio = B0.n().d()?.c() ?: 1f
                            val scaleFactor = detector.scaleFactor

                            // Skips when the ratio already sits at a bound and the pinch pushes
                            // further past it, or when the scale is exactly 1.
                            val shouldSkip = (zoomRatio <= N0.a && scaleFactor < 1) ||
                                (zoomRatio >= N0.b && scaleFactor > 1) ||
                                scaleFactor == 1f

                            if (!shouldSkip) {
                                // A ratio of 2.0 with scale 1.1 requests 2.2, which is then
                                // clamped. Each bound takes the tighter of the camera-reported
                                // limit and N0's limit, with 1f when the camera reports none.
                                val applyZoomRatio = zoomRatio * scaleFactor
                                val upperBound = min(
                                    B0.n().d()?.a() ?: 1f,
                                    N0.b,
                                )
                                val lowerBound = max(
                                    B0.n().d()?.b() ?: 1f,
                                    N0.a,
                                )

                                A0_3.run {
                                    when {
                                        applyZoomRatio < lowerBound -> {
                                            J(lowerBound)
                                        }

                                        applyZoomRatio > upperBound -> {
                                            J(upperBound)
                                        }

                                        else -> {
                                            J(applyZoomRatio)
                                        }
                                    }
                                }

                                pinchToZoomListener
                            }
                        }
                    }
                    // The gesture is always reported as handled, even when no zoom was applied.
                    true
                }
            }
        } else {
            with(target as AutoFocusCameraView) {
                handler?.post(ScaleRunnable(this, detector.scaleFactor))
                true
            }
        }
}
