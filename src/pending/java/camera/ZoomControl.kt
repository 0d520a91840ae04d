/*
 * Tracks a requested camera zoom ratio, writes it into capture options and completes the caller's
 * Completer once a capture result shows a request carrying that ratio. setZoomRatio and reset fail
 * any outstanding completer, so at most one waits at a time, and onCaptureCompleted clears it on a
 * match.
 */
package camera

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.util.Range
import app.camera.pipeline.ParseException
import compat.CameraCharacteristicsWrapper
import futures.Completer
import options.CaptureOptions

class ZoomControl(val characteristics: CameraCharacteristicsWrapper) : CameraZoom {
    private var zoomRatio = 1f
    private var completer: Completer<Void>? = null
    private var pendingZoomRatio = 1f
    /**
     * True only on API 34 or later when the device lists the zoom override; it gates the extra key
     * in applyToOptions.
     */
    private var overrideSupported = false
    val zoomRatioRange: Range<Float>

    override val sensorActiveArraySize: Rect
        get() = characteristics[CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE]!!

    override val maxZoomRatio: Float
        get() = zoomRatioRange.upper

    override val minZoomRatio: Float
        get() = zoomRatioRange.lower

    init {
        // Read once here with !!, so construction throws NullPointerException when the
        // characteristic is absent.
        zoomRatioRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)!!
        // The available overrides are read from the underlying platform characteristics.
        overrideSupported =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            (characteristics.impl.characteristics as CameraCharacteristics)
                .get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES)
                ?.contains(CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM) ?: false
    }

    override fun setZoomRatio(zoomRatio: Float, completer: Completer<Void>?) {
        this.zoomRatio = zoomRatio
        this.completer?.fail(ParseException("There is a new zoomRatio being set"))
        this.pendingZoomRatio = this.zoomRatio
        this.completer = completer
    }

    override fun reset() {
        zoomRatio = 1f
        // Fails the waiting completer but leaves pendingZoomRatio unchanged.
        completer?.fail(ParseException("Camera is not active."))
        completer = null
    }

    override fun applyToOptions(options: CaptureOptions) {
        options.set(
            CaptureRequest.CONTROL_ZOOM_RATIO,
            zoomRatio,
        )
        if (overrideSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                options.set(
                    CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                    CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM,
                )
            }
        }
    }

    /**
     * Matching uses exact float equality on the request's ratio; for example, after
     * setZoomRatio(2f), results whose request holds 1f are ignored and the first one holding 2f
     * completes. A missing request or key leaves the completer waiting.
     */
    override fun onCaptureCompleted(result: TotalCaptureResult) {
        completer?.let { completer ->
            result.request?.get(CaptureRequest.CONTROL_ZOOM_RATIO)?.let { zoomRatio ->
                if (pendingZoomRatio == zoomRatio) {
                    completer.complete(null)
                    this.completer = null
                }
            }
        }
    }
}
