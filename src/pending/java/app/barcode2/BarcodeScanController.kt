/*
 * Connects a camera controller to a barcode frame processor and holds the state shared with its
 * callbacks. init attaches the processor, registers state, picture and focus callbacks, and adds a
 * ResultTimeoutListener. That listener reads the timing fields and posts DelayedScannerTask on the
 * main-thread handler.
 */
package app.barcode2

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.camera3.CameraController
import app.orientation.ImageCaptureCallback
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public class BarcodeScanController(
    public val cameraView: CameraController,
    barcodeDetectorFrameHandler: BarcodeFrameProcessor
) {
    /**
     * Holds the SystemClock.elapsedRealtime of the last accepted scan; 0 means no scan has been
     * accepted yet.
     */
    var lastScanTimeMillis: Long = 0L

    val intervalMillis = AtomicLong(1000L)

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Starts false, so ResultTimeoutListener ignores results until this is set.
     */
    val enabled: AtomicBoolean = AtomicBoolean(false)

    val handler: Handler = Handler(Looper.getMainLooper())

    val legacyApi: Boolean = Build.VERSION.SDK_INT < 24

    /**
     * Set when a reset is posted and cleared by resetTask when inactive, so at most one reset is
     * queued.
     */
    val resetPending: AtomicBoolean = AtomicBoolean(false)

    var active: Boolean = true

    val resetTask = DelayedScannerTask(this, 0)

    init {
        cameraView.attachView(barcodeDetectorFrameHandler)
        cameraView.addStateCallback(ImageCaptureCallback(this, 3))
        cameraView.addPictureCallback(ShutterCallback(this, 0))
        cameraView.addFocusListener(FocusCallback(this, 0))
        barcodeDetectorFrameHandler.addHandler(ResultTimeoutListener(this))
    }
}
